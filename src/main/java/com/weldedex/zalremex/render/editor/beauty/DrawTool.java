/*
 * Free-hand stroke tool that turns touches, mapped into image coordinates, into a smoothed Path
 * and paints it into buffer 0 of the shared ImageCache. The touch helpers only change the path and
 * raise pending flags. applyPending does the bitmap work and marks the buffer dirty, while commit
 * drops any queued work. The path, the last point and the flags are shared between these calls,
 * and every method that touches them is synchronized on the tool.
 */
package com.weldedex.zalremex.render.editor.beauty;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.view.MotionEvent;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.editor.ImageCache;
import com.weldedex.zalremex.render.editor.ImageEditView;

public final class DrawTool {
    private Paint mPaint;
    private ImageCache surface;
    private Canvas drawCanvas;
    private Path path;
    private float lastX;
    private float lastY;
    private float strokeWidth;
    private int color;
    private ImageEditView editorView;
    Listener listener = null;
    /**
     * Queued work for applyPending: index 0 draws the current path, index 1 clears the buffer, and
     * index 2 only marks it dirty.
     */
    private boolean[] pendingFlags = new boolean[]{false, false, false};
    private boolean hasMoved = false;

    public interface Listener {
    }

    public DrawTool(ImageEditView editorView, RenderView view) {
        this.editorView = editorView;
        initPaint(view);
    }

    private void initPaint(RenderView view) {
        this.surface = ImageCache.getInstance(view);
        if (this.drawCanvas == null) {
            this.drawCanvas = new Canvas();
        }
        // Round-joined, round-capped 20-pixel stroke in color -1, which as an ARGB int is opaque
        // white.
        this.strokeWidth = 20.0f;
        this.path = new Path();
        this.color = -1;
        this.mPaint = new Paint();
        this.mPaint.setAntiAlias(true);
        this.mPaint.setDither(true);
        this.mPaint.setColor(this.color);
        this.mPaint.setStyle(Paint.Style.STROKE);
        this.mPaint.setStrokeJoin(Paint.Join.ROUND);
        this.mPaint.setStrokeCap(Paint.Cap.ROUND);
        this.mPaint.setStrokeWidth(this.strokeWidth);
        this.mPaint.setXfermode(null);
    }

    private void clearPending() {
        this.pendingFlags[0] = false;
        this.pendingFlags[1] = false;
        this.pendingFlags[2] = false;
    }

    /**
     * Marks the buffer dirty and drops any queued draw or clear without running them.
     */
    public final synchronized void commit() {
        this.surface.markDirty(0);
        clearPending();
    }

    /**
     * Flags are handled in order, so when a draw and a clear are both queued the path is painted
     * and then wiped in the same call. A flag stays set while buffer 0 is missing.
     */
    public final synchronized void applyPending() {
        if (this.pendingFlags[0] && this.surface.getBufferBitmap(0) != null) {
            this.pendingFlags[0] = false;
            this.drawCanvas.setBitmap(this.surface.getBufferBitmap(0));
            this.drawCanvas.drawPath(this.path, this.mPaint);
            this.surface.markDirty(0);
        }
        if (this.pendingFlags[1] && this.surface.getBufferBitmap(0) != null) {
            this.pendingFlags[1] = false;
            this.drawCanvas.setBitmap(this.surface.getBufferBitmap(0));
            this.drawCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            this.surface.markDirty(0);
        }
        if (this.pendingFlags[2] && this.surface.getBufferBitmap(0) != null) {
            this.pendingFlags[2] = false;
            this.surface.markDirty(0);
        }
    }

    /**
     * Starts a new stroke. hasMoved stays false until a move passes the threshold in extendPath.
     */
    private synchronized void startPath(float x, float y) {
        this.lastX = x;
        this.lastY = y;
        this.path.reset();
        this.hasMoved = false;
        this.path.moveTo(x, y);
    }

    private synchronized void extendPath(float x, float y) {
        float dx = Math.abs(x - this.lastX);
        float dy = Math.abs(y - this.lastY);
        // Moves under 4 pixels on both axes are dropped without updating lastX and lastY, so small
        // steps add up until one axis reaches 4. Example: from (10,10), a move to (12,11) is
        // skipped, and a move to (16,12) adds a curve ending at (13,11).
        if (dx >= 4.0f || dy >= 4.0f) {
            this.hasMoved = true;
            // Curving through the previous point to the midpoint of each step smooths the line
            // between touch samples.
            this.path.quadTo(this.lastX, this.lastY, (this.lastX + x) / 2.0f, (this.lastY + y) / 2.0f);
            this.pendingFlags[0] = true;
            this.lastX = x;
            this.lastY = y;
        }
    }

    /**
     * Only a stroke that actually moved queues a clear, so a tap leaves the buffer untouched.
     */
    private synchronized void endPath() {
        if (this.hasMoved) {
            this.pendingFlags[1] = true;
        }
        this.hasMoved = false;
    }

    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Coordinates are converted before the switch so every helper works in image space. Other
        // actions fall through, and the event is still reported as consumed.
        float absx = this.editorView.viewToImageX(event.getX());
        float absy = this.editorView.viewToImageY(event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN :
                startPath(absx, absy);
                break;
            case MotionEvent.ACTION_UP :
                endPath();
                break;
            case MotionEvent.ACTION_MOVE :
                extendPath(absx, absy);
                break;
        }
        return true;
    }
}
