/*
 * Applies a contrast adjustment. SafeImageProcessing fills two new ARGB_8888 buffers from the
 * input, the sign of alpha picks one, and that buffer is drawn over the input in place with an
 * opacity taken from alpha's size. Both buffers stay in fields until release recycles them.
 */
package com.weldedex.common.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.weldedex.common.SafeImageProcessing;

public final class ContrastFilter extends ImageFilter {
    /**
     * These four values go unchanged to procBrighContrast on every apply; only code in this
     * package can change them.
     */
    float brightness = 0;
    float contrast = 100;
    float saturation = 0;
    float tint = -40;
    /**
     * A signed percentage: the sign picks the positive or negative buffer, and the size sets the
     * opacity.
     */
    private float alpha;
    private Bitmap positiveBitmap;
    private Bitmap negativeBitmap;
    private Bitmap overlayBitmap;

    public ContrastFilter(Context context, float alpha) {
        super(EffectType.CONTRAST, context);
        this.alpha = alpha;
    }

    @Override
    public final Bitmap apply(Bitmap bitmap) {
        // create positive/negative bitmap
        this.positiveBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        this.negativeBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);

        // process contrast
        SafeImageProcessing.procBrighContrast(bitmap, positiveBitmap, negativeBitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), this.brightness, this.contrast,
                this.saturation, this.tint);

        // apply contrast to result bitmap
        Canvas canvas = new Canvas(bitmap);
        // With a null paint the overlay is drawn fully opaque, which happens when the scaled alpha
        // is 1 or more.
        Paint paint = null;
        // the stored alpha is scaled in place to the 0..1 range
        if (this.alpha >= 0) {
            this.alpha /= 100;
            this.overlayBitmap = this.positiveBitmap;
        } else {
            // Example: -30 becomes 0.3 and selects the negative buffer, giving a paint alpha of
            // (int)(0.3 * 255) = 76.
            this.alpha = -this.alpha / 100;
            this.overlayBitmap = this.negativeBitmap;
        }

        if (this.alpha < 1) {
            paint = new Paint();
            paint.setAlpha((int) (this.alpha * 255));
        }

        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect dest = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawBitmap(overlayBitmap, src, dest, paint);

        // The input itself is drawn on and returned, so it must be mutable for the Canvas.
        return bitmap;
    }

    @Override
    public final void release() {
        super.release();

        if (positiveBitmap != null) {
            if (!positiveBitmap.isRecycled()) {
                positiveBitmap.recycle();
                positiveBitmap = null;
            }
        }
        if (negativeBitmap != null) {
            if (!negativeBitmap.isRecycled()) {
                negativeBitmap.recycle();
                negativeBitmap = null;
            }
        }
        // overlayBitmap is one of the two buffers above, so the isRecycled check stops a second
        // recycle.
        if (overlayBitmap != null) {
            if (!overlayBitmap.isRecycled()) {
                overlayBitmap.recycle();
                overlayBitmap = null;
            }
        }
    }
}
