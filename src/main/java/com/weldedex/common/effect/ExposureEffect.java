/*
 * Applies a brightness and contrast adjustment to a bitmap in place. apply has
 * SafeImageProcessing.procBrighContrast fill two new full-size ARGB bitmaps from the input, using
 * the brightness and contrast limits. It then draws one of them back over the input, faded by the
 * alpha strength. release recycles those bitmaps.
 */
package com.weldedex.common.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.weldedex.common.SafeImageProcessing;

public final class ExposureEffect extends ImageFilter {
    /**
     * Signed strength in percent, as passed to the constructor; apply overwrites it with the 0 to
     * 1 fraction it derives from it.
     */
    private float alpha;
    float maxBrightness = 127.0F;
    float maxContrast = 50.0F;
    float minBrightness = -127.0F;
    float minContrast = -50.0F;

    private Bitmap negativeBitmap;
    private Bitmap positiveBitmap;
    private Bitmap selectedBitmap;

    public ExposureEffect(Context context, float alpha) {
        super(EffectType.EXPOSURE, context);
        this.alpha = alpha;
    }

    @Override
    public final Bitmap apply(Bitmap image) {
        positiveBitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        negativeBitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        // Both output bitmaps are filled over the whole image on every call, using the max and min
        // brightness and contrast limits.
        SafeImageProcessing.procBrighContrast(image, positiveBitmap, negativeBitmap, 0, 0, image.getWidth(), image
                .getHeight(), maxBrightness, maxContrast, minBrightness, minContrast);

        Canvas canvas = new Canvas(image);
        Paint paint = null;
        // The sign of alpha picks the brightened or darkened result; its magnitude is a percentage
        if (alpha >= 0.0F) {
            alpha /= 100.0F;
            selectedBitmap = positiveBitmap;
        } else {
            alpha = -alpha / 100.0F;
            selectedBitmap = negativeBitmap;
        }
        // At full strength no Paint is made, so the chosen bitmap is drawn opaque. Example: alpha
        // -40 becomes 0.4, selects negativeBitmap and gives a paint alpha of (int)(255 × 0.4) =
        // 102.
        if (alpha < 1.0F) {
            paint = new Paint();
            paint.setAlpha((int) (255.0F * alpha));
        }
        canvas.drawBitmap(selectedBitmap, new Rect(0, 0, image.getWidth(), image.getHeight()), new Rect(0, 0, image
                .getWidth(), image.getHeight()), paint);
        return image;
    }

    @Override
    public final void release() {
        super.release();
        if (positiveBitmap != null && !positiveBitmap.isRecycled()) {
            positiveBitmap.recycle();
            positiveBitmap = null;
        }
        if (negativeBitmap != null && !negativeBitmap.isRecycled()) {
            negativeBitmap.recycle();
            negativeBitmap = null;
        }
        if (selectedBitmap != null && !selectedBitmap.isRecycled()) {
            selectedBitmap.recycle();
            selectedBitmap = null;
        }
    }
}
