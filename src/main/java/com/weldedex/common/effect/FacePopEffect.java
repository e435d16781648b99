/*
 * Pastes enlarged copies of faces back onto a bitmap, then hands the bitmap to a bubble sticker
 * filter. Each RotaryDial in the copied list carries a mask frame measured in preview coordinates.
 * apply rescales that geometry to the bitmap and builds a transform from the dial's scale, angle
 * and position. It cuts the face out with TextBubbleView.makeScaledBitmap and draws it through
 * that transform onto the same bitmap. The chained filter's output is what apply returns.
 */
package com.weldedex.common.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.weldedex.zalremex.render.meme.OvalMask;
import com.weldedex.zalremex.render.meme.RotaryDial;
import com.weldedex.zalremex.render.meme.TextBubbleView;

import java.util.ArrayList;
import java.util.Iterator;

public final class FacePopEffect extends ImageFilter {
    private Bitmap    faceBitmap;
    private Rect faceRect;
    private ArrayList<RotaryDial> faces;
    private BubbleStickerFilter   nextFilter;

    /**
     * The list is copied so later changes to the caller's list do not reach this filter, and a
     * null list gives no faces. The RotaryDial objects themselves are shared, and apply rescales
     * their fields in place. faceRect is the preview area the face geometry was measured in.
     */
    public FacePopEffect(Context context, Rect rect, ArrayList<RotaryDial> list, BubbleStickerFilter nextFilter) {
        super(EffectType.FACEPOP, context);
        faceRect = rect;
        faces = new ArrayList();
        if (list != null) {
            faces.addAll(list);
        }
        this.nextFilter = nextFilter;
    }

    @Override
    public final Bitmap apply(Bitmap bitmap) {
        Bitmap filteredBitmap;
        if (faces != null) {
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            Canvas canvas = new Canvas(bitmap);
            Matrix matrix = new Matrix();
            float halfSize, scaleX;
            // halfSize is half the longer side, using integer division; a 1080×1920 bitmap gives
            // 960.
            if (bitmap.getWidth() > bitmap.getHeight()) {
                halfSize = (float) (bitmap.getWidth() / 2);
            } else {
                halfSize = (float) (bitmap.getHeight() / 2);
            }
            // These are preview-to-bitmap factors; a 540×960 faceRect on a 1080×1920 bitmap gives
            // 2 on both axes.
            scaleX = (float) bitmap.getWidth() / (float) faceRect.width();
            float scaleY = (float) bitmap.getHeight() / (float) faceRect.height();
            for (Iterator iterator = faces.iterator(); iterator.hasNext(); ) {
                RotaryDial rotarydial = (RotaryDial) iterator.next();
                if (rotarydial != null) {
                    matrix.reset();
                    // Map the face geometry from preview coordinates to the bitmap's size
                    OvalMask.MaskFrame maskframe = rotarydial.config;
                    float scaledX = maskframe.x * scaleX;
                    maskframe.x = scaledX;
                    maskframe.centerX = maskframe.centerX * scaleX;
                    maskframe.width = maskframe.width * scaleX;
                    maskframe.shiftX = maskframe.shiftX * scaleX;
                    rotarydial.posX = rotarydial.posX * scaleX;
                    rotarydial.width = rotarydial.width * scaleX;
                    maskframe.y = maskframe.y * scaleY;
                    maskframe.centerY = maskframe.centerY * scaleY;
                    maskframe.height = maskframe.height * scaleY;
                    maskframe.shiftY = maskframe.shiftY * scaleY;
                    // The margin is a single length rather than one per axis, so it uses the
                    // smaller of the two factors.
                    maskframe.margin = maskframe.margin * Math.min(scaleX, scaleY);
                    rotarydial.posY = rotarydial.posY * scaleY;
                    rotarydial.height = rotarydial.height * scaleY;
                    int spriteHeight = (int) rotarydial.getSprite().height;
                    // Faces taller than half the image are shifted to stay centred
                    float yOffset = 0.0F;
                    // Example: halfSize 500 and a mask height of 800 give ((800 − 500) × 500/800)
                    // / 2 = 93.75, which reduces the upward offset in the translation below.
                    if (maskframe.height > halfSize) {
                        yOffset = ((maskframe.height - halfSize) * (halfSize / maskframe.height)) / 2.0F;
                    }
                    // The order of these matrix steps matters. The face's anchor (its shift plus
                    // half its width, and half the scaled sprite height) moves to the origin
                    // first. The face is then scaled, rotated about that anchor and moved to the
                    // dial's position.
                    matrix.setTranslate(-(maskframe.shiftX + rotarydial.width / 2.0F), -((float) spriteHeight * scaleY / 2.0F + maskframe.shiftY - yOffset));
                    float drawScale = rotarydial.scale * rotarydial.getScale() * (1.0F / maskframe.scale);
                    matrix.postScale(drawScale, drawScale);
                    matrix.postRotate(rotarydial.angle);
                    matrix.postTranslate(rotarydial.posX, rotarydial.posY);
                    // The field keeps only the last face extracted; earlier ones are recycled here
                    // and release recycles the last.
                    if (faceBitmap != null && !faceBitmap.isRecycled()) {
                        faceBitmap.recycle();
                    }
                    faceBitmap = TextBubbleView.makeScaledBitmap(bitmap, maskframe, halfSize);
                    if (faceBitmap != null) {
                        canvas.drawBitmap(faceBitmap, matrix, paint);
                    }
                }
            }

            // The bubble sticker filter runs after the faces are drawn and its output is the
            // result, so nextFilter must not be null.
            filteredBitmap = nextFilter.apply(bitmap);
        } else {
            filteredBitmap = nextFilter.apply(bitmap);
        }
        return filteredBitmap;
    }

    @Override
    public final void release() {
        super.release();
        if (faceBitmap != null && !faceBitmap.isRecycled()) {
            faceBitmap.recycle();
            faceBitmap = null;
        }
    }
}
