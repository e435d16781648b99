/*
 * Redraws a stored source bitmap at a size bounded by free heap, ignoring the pixels of the bitmap
 * it is given. apply shrinks maxSize until the output fits and recycles the input. It returns a
 * new bitmap of maxSize times the width and height factors, with the source stretched into it.
 */
package com.weldedex.common.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public final class InstaFitEffect extends ImageFilter {
    private int maxSize;
    private Bitmap source;
    private float widthScale, heightScale;

    public InstaFitEffect(Context context, Bitmap bitmap, float widthScale, float heightScale) {
        super(EffectType.INSTAFIT, context);
        maxSize = 2048;
        this.source = bitmap;
        this.widthScale = widthScale;
        this.heightScale = heightScale;
    }

    @Override
    public final Bitmap apply(Bitmap bitmap) {
        long maxMemory = Runtime.getRuntime().maxMemory();
        long usedMemory = Runtime.getRuntime().totalMemory();

        // Halve the output size until an ARGB bitmap of it fits in half the free heap
        for (long availableMemory = maxMemory - usedMemory; availableMemory / 2L < (long) (maxSize * maxSize * 4); ) {
            // Example: 20 MiB free gives 10 MiB against 2048² × 4 = 16 MiB, so maxSize halves to
            // 1024, whose 4 MiB fits. The reduced size stays for later calls until onAdjust sets
            // it again.
            maxSize = maxSize / 2;
        }

        // For example, maxSize 1024 with factors 1.0 and 0.75 gives a 1024×768 output.
        int fitWidth = (int) ((float) maxSize * widthScale);
        int fitHeight = (int) ((float) maxSize * heightScale);
        bitmap.recycle();
        Bitmap fittedImage = Bitmap.createBitmap(fitWidth, fitHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(fittedImage);
        drawScaled(canvas, fitWidth, fitHeight);
        return fittedImage;
    }

    private void drawScaled(Canvas canvas, int targetWidth, int targetHeight) {
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAntiAlias(true);
        paint.setDither(true);
        canvas.drawBitmap(source, new Rect(0, 0, source.getWidth(), source.getHeight()), new Rect(0, 0, targetWidth, targetHeight), paint);
    }

    @Override
    public final void release() {
        super.release();
        if (source != null && !source.isRecycled()) {
            source.recycle();
            source = null;
        }
    }

    @Override
    public final void onAdjust(int size) {
        maxSize = size;
    }
}
