/*
 * Replaces the incoming image with the stored source bitmap stretched to a square. The side of the
 * square is halved until it fits in memory. onAdjust sets the starting side length, and release
 * recycles the source.
 */
package com.weldedex.common.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public final class MirrorEffect extends ImageFilter {
    private Bitmap sourceBitmap;

    private int maxSize = 2048;

    public MirrorEffect(Context ctx, Bitmap bitmap) {
        super(EffectType.MIRROR, ctx);
        sourceBitmap = bitmap;
    }

    @Override
    public final Bitmap apply(Bitmap bitmap) {
        // This is free memory measured as the heap limit minus the heap currently allocated.
        long freeMem = Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory();

        // Halves the side until a 4-byte-per-pixel square uses at most half the free memory. For
        // example, 2048 needs 16 MiB; with 20 MiB free the limit is 10 MiB, so the side drops to
        // 1024, which needs 4 MiB.
        while (freeMem / 2 < maxSize * maxSize * 4) {
            maxSize /= 2;
        }

        int originWidth = maxSize;
        int originHeight = maxSize;

        // The incoming bitmap is not used for drawing; it is recycled before the result is
        // allocated.
        bitmap.recycle();

        Bitmap result = Bitmap.createBitmap(originWidth, originHeight, Config.ARGB_8888);

        Canvas canvas = new Canvas(result);
        drawSource(canvas, originWidth, originHeight);

        return result;
    }

    private void drawSource(Canvas canvas, int originWidth, int originHeight) {
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAntiAlias(true);
        paint.setDither(true);

        // The source is scaled to the full square whatever its aspect ratio.
        canvas.drawBitmap(sourceBitmap, new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                new Rect(0, 0, originWidth, originHeight), paint);
    }

    @Override
    public final void release() {
        super.release();

        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
    }

    @Override
    public final void onAdjust(int size) {
        // The reduced size from the loop above persists between calls, and only this method raises
        // it again.
        maxSize = size;
    }
}
