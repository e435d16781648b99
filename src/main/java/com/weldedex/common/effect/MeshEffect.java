/*
 * Warps an image through a bitmap mesh. The constructor copies a vertex grid given in
 * reference-rectangle coordinates. apply scales that grid to the input size and draws the input
 * through drawBitmapMesh into a new bitmap. For the ONETOUCH type it also fills mask and overlay
 * bitmaps with SafeImageProcessing.procCoverSpots and draws the mask through the same mesh on top.
 * Both branches recycle the input, and release frees the mask and overlay.
 */
package com.weldedex.common.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.weldedex.common.SafeImageProcessing;

public final class MeshEffect extends ImageFilter {
    private float[] vertices;

    private Rect referenceRect;

    private int meshWidth;

    private int meshHeight;

    private Paint paint;

    private Bitmap maskBitmap;

    private Bitmap overlayBitmap;

    private float alpha;

    public MeshEffect(Context ctx, Rect r, int meshWidth, int meshHeight, float[] vertices, Paint paint) {
        this(ctx, r, meshWidth, meshHeight, vertices, paint, EffectType.MESH_DATA);
    }

    public MeshEffect(Context ctx, Rect r, int meshWidth, int meshHeight, float[] vertices, Paint paint, EffectType type) {
        super(type, ctx);

        this.meshWidth = meshWidth;
        this.meshHeight = meshHeight;
        // Copying means that the scaling done in apply never changes the caller's array.
        this.vertices = new float[vertices.length];

        System.arraycopy(vertices, 0, this.vertices, 0, vertices.length);

        this.referenceRect = r;
        this.paint = paint;

        this.alpha = 1f;
    }

    @Override
    public final Bitmap apply(Bitmap inputBmp) {
        float widthRate = (float) inputBmp.getWidth() / referenceRect.width();
        float heightRate = (float) inputBmp.getHeight() / referenceRect.height();

        // Even indices are x and odd indices are y. For example, with a reference width of 500 and
        // an input width of 1000, x 250 becomes 500. The scaled values are kept, so each call
        // multiplies them again.
        for (int i = 0; i < vertices.length; i++) {
            if (i % 2 == 0) {
                vertices[i] = vertices[i] * widthRate;
            } else {
                vertices[i] = vertices[i] * heightRate;
            }

        }

        Bitmap result = Bitmap.createBitmap(inputBmp.getWidth(), inputBmp.getHeight(), Config.ARGB_8888);

        if (type == EffectType.ONETOUCH) {
            maskBitmap = Bitmap.createBitmap(inputBmp.getWidth(), inputBmp.getHeight(), Config.ARGB_8888);
            overlayBitmap = Bitmap.createBitmap(inputBmp.getWidth(), inputBmp.getHeight(), Config.ARGB_8888);

            SafeImageProcessing.procCoverSpots(inputBmp, maskBitmap, overlayBitmap, 0, 0, inputBmp.getWidth(), inputBmp.getHeight());

            Paint overlayPaint = null;
            // alpha stays at the constructor's value of 1, so the paint remains null and the mask
            // is drawn at full opacity.
            if (alpha < 1f) {
                overlayPaint = new Paint();
                overlayPaint.setAlpha((int) (alpha * 255));
            }

            Canvas canvas = new Canvas();

            canvas.setBitmap(result);
            // drawBitmapMesh reads (meshWidth + 1) × (meshHeight + 1) vertex pairs, so the array
            // must hold at least twice that many floats.
            canvas.drawBitmapMesh(inputBmp, meshWidth, meshHeight, vertices, 0, null, 0, paint);

            canvas.setBitmap(result);
            // The mask goes through the same vertices, so it lines up with the warped picture
            // beneath it.
            canvas.drawBitmapMesh(maskBitmap, meshWidth, meshHeight, vertices, 0, null, 0,
                    overlayPaint);

            inputBmp.recycle();
        } else {
            Canvas canvas = new Canvas(result);
            canvas.drawBitmapMesh(inputBmp, meshWidth, meshHeight, vertices, 0, null, 0, paint);

            inputBmp.recycle();
        }

        return result;
    }

    @Override
    public final void release() {
        super.release();

        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
            maskBitmap = null;
        }

        if (overlayBitmap != null && !overlayBitmap.isRecycled()) {
            overlayBitmap.recycle();
            overlayBitmap = null;
        }
    }
}
