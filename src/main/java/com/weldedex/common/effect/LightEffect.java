/*
 * Lays an overlay image from a BrushManager item set over a bitmap, then draws the composite back
 * onto the input at the alpha strength. The blend mode and layout come from BlendSettings. apply
 * builds the composite in the result field. It picks the overlay and may rotate or mirror it for
 * landscape input, and may draw the input underneath. The overlay is then drawn as border slices,
 * through a SafeImageProcessing blend, or stretched whole. The overlay and result bitmaps stay in
 * fields until release recycles them.
 */
package com.weldedex.common.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.weldedex.common.SafeImageProcessing;
import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.render.editor.deco2.BlendSettings;

import java.util.ArrayList;

public final class LightEffect extends ImageFilter {
    private float            alpha;
    private BlendSettings    blendParams;
    private BrushManager.ItemEntry imageSet;
    private Bitmap           overlay        = null;
    private Bitmap           result;

    public LightEffect(Context context, BlendSettings blendsettings, BrushManager.ItemEntry itementry, float alpha) {
        super(EffectType.LIGHT, context);
        blendParams = blendsettings;
        imageSet = itementry;
        this.alpha = alpha;
        // setId is the inherited field; it gets the item set's numeric id as a string.
        setId = Integer.toString(itementry.getSetId());
    }

    @Override
    public final Bitmap apply(Bitmap bitmap) {
        result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Object xfermode;
        ArrayList imageFiles;
        Paint paint;
        // blendType 0, and any value other than 1 to 4, leaves xfermode null, so drawing uses
        // normal source-over. Types 5 to 7 are handled further down by SafeImageProcessing.
        if (blendParams.blendType == 0) {
            xfermode = null;
        } else if (blendParams.blendType == 1) {
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
        } else if (blendParams.blendType == 2) {
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.SCREEN);
        } else if (blendParams.blendType == 3) {
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.DARKEN);
        } else if (blendParams.blendType == 4) {
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN);
        } else {
            xfermode = null;
        }
        // At least one file name is expected; an empty list makes get(0) throw.
        imageFiles = imageSet.getImageFileList();
        // Landscape images may have a dedicated second overlay
        if (bitmap.getWidth() > bitmap.getHeight() && blendParams.rotate == 5 && imageFiles.size() > 1) {
            // rotate 5 means a landscape input uses the second file when the set has one, and it
            // also skips the rotation step below.
            overlay = imageSet.getBitmapByName(context, (String) imageFiles.get(1));
        }
        // Falls back to the first file when no second one was loaded.
        if (overlay == null) {
            overlay = imageSet.getBitmapByName(context, (String) imageFiles.get(0));
        }
        if (overlay != null) {
            // Rotate or mirror the overlay to fit a landscape image
            if (bitmap.getWidth() > bitmap.getHeight() && blendParams.rotate != 0 && blendParams.rotate != 5) {
                // The new canvas swaps width and height, so a 400×600 overlay becomes 600×400.
                Bitmap rotated = Bitmap.createBitmap(overlay.getHeight(), overlay.getWidth(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(rotated);
                Matrix matrix = new Matrix();
                // Moving the overlay's centre to the origin makes the turn and mirror happen about
                // it; the final translate then centres it on the swapped canvas. rotate 3 and 4
                // add a horizontal mirror after turning. Any other value reaching the switch
                // applies only the two translates.
                matrix.postTranslate(-overlay.getWidth() / 2, -overlay.getHeight() / 2);
                switch (blendParams.rotate) {
                    case 1:
                        matrix.postRotate(90F);
                        break;

                    case 2:
                        matrix.postRotate(-90F);
                        break;

                    case 3:
                        matrix.postRotate(90F);
                        matrix.postScale(-1F, 1.0F);
                        break;

                    case 4:
                        matrix.postRotate(-90F);
                        matrix.postScale(-1F, 1.0F);
                        break;
                }
                matrix.postTranslate(overlay.getHeight() / 2, overlay.getWidth() / 2);
                canvas.drawBitmap(overlay, matrix, null);
                overlay.recycle();
                overlay = rotated;
                System.gc();
            }
            Canvas resultCanvas = new Canvas(result);
            resultCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            // For types 5 to 7 the result starts empty, and the input is only passed to the
            // SafeImageProcessing call below. Other types draw the input first so the xfermode
            // blends the overlay onto it.
            if (blendParams.blendType != 5 && blendParams.blendType != 6 && blendParams.blendType != 7) {
                resultCanvas.drawBitmap(bitmap, rect, rect, null);
            }
            paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            paint.setXfermode(((android.graphics.Xfermode) (xfermode)));
            // Each slice is a third of the overlay's size. Corners are copied at that size into
            // the result's corners. Top and bottom strips stretch across the width between them,
            // and side strips stretch down the height between them. The centre third is not drawn,
            // so the middle shows what lies beneath. A 300×300 overlay gives 100×100 corners on an
            // image of any size.
            if (blendParams.cut) {
                // Draw the overlay as nine slices: corners keep their size, edges stretch
                int width = overlay.getWidth();
                int height = overlay.getHeight();
                Rect rect1 = new Rect();
                Rect rect2 = new Rect();
                rect1.set(0, 0, width / 3, height / 3);
                rect2.set(rect);
                rect2.right = width / 3 + rect2.left;
                rect2.bottom = height / 3 + rect2.top;
                resultCanvas.drawBitmap(overlay, rect1, rect2, paint);
                rect1.set(width - width / 3, 0, width, height / 3);
                rect2.set(rect);
                rect2.left = rect2.right - width / 3;
                rect2.bottom = rect2.top + height / 3;
                resultCanvas.drawBitmap(overlay, rect1, rect2, paint);
                rect1.set(0, height - height / 3, width / 3, height);
                rect2.set(rect);
                rect2.right = rect2.left + width / 3;
                rect2.top = rect2.bottom - height / 3;
                resultCanvas.drawBitmap(overlay, rect1, rect2, paint);
                rect1.set(width - width / 3, height - height / 3, width, height);
                rect2.set(rect);
                rect2.left = rect2.right - width / 3;
                rect2.top = rect2.bottom - height / 3;
                resultCanvas.drawBitmap(overlay, rect1, rect2, paint);
                rect1.set(width / 3, 0, width - width / 3, height / 3);
                rect2.set(rect);
                rect2.left += width / 3;
                rect2.right -= width / 3;
                rect2.bottom = rect2.top + height / 3;
                resultCanvas.drawBitmap(overlay, rect1, rect2, paint);
                rect1.set(width / 3, height - height / 3, width - width / 3, height);
                rect2.set(rect);
                rect2.left += width / 3;
                rect2.right -= width / 3;
                rect2.top = rect2.bottom - height / 3;
                resultCanvas.drawBitmap(overlay, rect1, rect2, paint);
                rect1.set(0, height / 3, width / 3, height - height / 3);
                rect2.set(rect);
                rect2.right = rect2.left + width / 3;
                rect2.top += height / 3;
                rect2.bottom -= height / 3;
                resultCanvas.drawBitmap(overlay, rect1, rect2, paint);
                rect1.set(width - width / 3, height / 3, width, height - height / 3);
                rect2.set(rect);
                rect2.left = rect2.right - width / 3;
                rect2.top += height / 3;
                rect2.bottom -= height / 3;
                resultCanvas.drawBitmap(overlay, rect1, rect2, paint);
            } else if (blendParams.blendType == 5) {
                // Types 5 to 7 stretch the overlay over the whole result without a paint. They
                // then pass the input and the result to the matching SafeImageProcessing blend for
                // the full rect.
                resultCanvas.drawBitmap(overlay, null, rect, null);
                SafeImageProcessing.blendOverlay(bitmap, result, rect.left, rect.top, rect.width(), rect.height(), result.hasAlpha());
            } else if (blendParams.blendType == 6) {
                resultCanvas.drawBitmap(overlay, null, rect, null);
                SafeImageProcessing.blendAdd(bitmap, result, rect.left, rect.top, rect.width(), rect.height());
            } else if (blendParams.blendType == 7) {
                resultCanvas.drawBitmap(overlay, null, rect, null);
                SafeImageProcessing.blendHardLight(bitmap, result, rect.left, rect.top, rect.width(), rect.height(), result.hasAlpha());
            } else {
                // Any other type stretches the overlay over the whole result through the xfermode
                // paint.
                resultCanvas.drawBitmap(overlay, null, rect, paint);
            }
        }
        // If no overlay was loaded, the result is still transparent and drawing it leaves the
        // input unchanged. Example: alpha 0.6 draws the composite at (int)(255 × 0.6) = 153 over
        // the input.
        Canvas outputCanvas = new Canvas(bitmap);
        Paint alphaPaint = null;
        if (alpha < 1.0F) {
            alphaPaint = new Paint();
            alphaPaint.setAlpha((int) (255F * alpha));
        }
        outputCanvas.drawBitmap(result, rect, rect, alphaPaint);
        return bitmap;
    }

    @Override
    public final void release() {
        super.release();
        if (overlay != null && !overlay.isRecycled()) {
            overlay.recycle();
            overlay = null;
        }
        if (result != null && !result.isRecycled()) {
            result.recycle();
            result = null;
        }
    }
}
