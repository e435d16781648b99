/*
 * Live wallpaper service whose engine draws one bitmap stretched to fill the surface. Visibility,
 * surface and offset changes all call drawFrame. Once a frame has been posted, the drawn flag
 * makes later calls return at once, and a surface change clears the flag so the image is redrawn
 * at the new size. While the canvas cannot be locked and the wallpaper is visible, drawFrame
 * reposts itself every 40 ms through the shared handler until it succeeds.
 */
package com.weldedex.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.weldedex.xui.R;

public class Wallpaper extends WallpaperService {
    /**
     * Bound to the thread that creates the service, so posted redraws run on that thread.
     */
    private final Handler mHandler = new Handler();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() { super.onDestroy(); }

    @Override
    public Engine onCreateEngine() {
        return new WallpaperEngine();
    }

    final class WallpaperEngine extends Engine {
        private boolean visible;
        private final Paint mPaint = new Paint();

        Bitmap background;

        WallpaperEngine() {
            final Paint paint = mPaint;
            paint.setColor(0xffffffff);
            paint.setAntiAlias(true);
            paint.setStrokeWidth(2);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStyle(Paint.Style.STROKE);
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);

            // Decoded once per engine; scaling happens at draw time, so a size change needs no new
            // decode.
            background = BitmapFactory.decodeResource(getResources(), R.drawable.zalremex_bg);

            setTouchEventsEnabled(true);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();

            // Removes pending redraws so none run after the engine is gone.
            mHandler.removeCallbacks(drawRunnable);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;

            if (visible) {
                drawFrame();
            } else {
                mHandler.removeCallbacks(drawRunnable);
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);

            // Clearing drawn forces a redraw, so the bitmap is rescaled to the new width and
            // height.
            drawn = false;

            drawFrame();
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);

            // Marked invisible so drawFrame posts no further retry for the destroyed surface.
            visible = false;

            mHandler.removeCallbacks(drawRunnable);
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            drawFrame();
        }

        // set once the background has been drawn on the current surface
        private boolean drawn;

        final void drawFrame() {
            // Returning here, before any posting, means no retry is queued once a frame has
            // succeeded.
            if (drawn) return;

            final SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = null;

            try {
                // If lockCanvas throws or returns null while the surface is not ready, canvas
                // stays null, drawn stays false and a retry follows.
                canvas = holder.lockCanvas();
            } catch (Exception ignored) {

            }

            try {
                synchronized (holder) {
                    if (canvas != null) {
                        final Rect srcRect = new Rect();
                        final Rect dstRect = new Rect();

                        // The source is the whole bitmap and the destination the whole canvas, so
                        // a 1000x2000 image on a 1080x1920 canvas is scaled 1.08 wide and 0.96
                        // high, without keeping the aspect ratio.
                        srcRect.set(0, 0, background.getWidth(), background.getHeight());
                        dstRect.set(0, 0, canvas.getWidth(), canvas.getHeight());

                        canvas.drawBitmap(background, srcRect, dstRect, mPaint);

                        drawn = true;
                    }
                }
            } catch (Exception ignored) {

            } finally {
                if (canvas != null) {
                    // Posting in finally hands the canvas back even if drawing threw.
                    holder.unlockCanvasAndPost(canvas);
                }
            }

            // Any queued retry is cleared before deciding whether to post one, so at most one is
            // pending.
            mHandler.removeCallbacks(drawRunnable);

            if (visible) {
                mHandler.postDelayed(drawRunnable, 40);
            }
        }

        private final Runnable drawRunnable = this::drawFrame;
    }
}
