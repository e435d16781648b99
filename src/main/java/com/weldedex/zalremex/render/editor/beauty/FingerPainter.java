/*
 * Records finger strokes in image coordinates as smoothed paths and paints them onto a bitmap
 * through a Canvas. It keeps an undo/redo list in which pathIndex counts the applied paths.
 * onTouchEvent starts, extends and finishes a stroke, previewing each move straight onto the
 * canvas. undo, redo and setBitmap instead clear the alpha of buffer bitmap 0 from ImageCache and
 * replay the applied paths, so the canvas is expected to wrap that buffer. The canvas is set only
 * by attachBitmap or setBitmap, so one of them must run before a stroke is drawn; while paused
 * nothing is drawn.
 */
package com.weldedex.zalremex.render.editor.beauty;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.weldedex.common.SafeImageProcessing;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.editor.ImageCache;
import com.weldedex.zalremex.render.editor.ImageEditView;
import com.weldedex.zalremex.permission.ErrorReporter;

import java.util.ArrayList;

public final class FingerPainter {
	private Canvas canvas;
	private RectF bounds;

	private Path path;
	private Paint mPaint;
	private float lastX;
	private float lastY;
	private int strokeWidth;
    private ArrayList<Path> paths;

    public boolean paused = false;

    /**
     * Undo cursor: paths 0..pathIndex-1 are applied, the rest can be redone.
     */
    private int pathIndex = 0;
    /**
     * Set once the finger moves past the tolerance; strokes that never do are neither drawn nor
     * stored.
     */
    private boolean dirty = false;
    private RenderView renderView;
    private ImageEditView coordinateMapper;
    public interface RedrawListener{
        void onRedraw();
    }

    public RedrawListener redrawListener = null;


    public interface PathCountListener {

        void onPathCountChanged(int pathIndex, int pathCount);

    }

    /**
     * Given the cursor and the list size after each stored stroke and each replay.
     */
    PathCountListener pathCountListener = null;

    public FingerPainter(int width, int height, RectF originalRect,
                       int strokeWidth, ImageEditView imageViewRenderer, RenderView renderView) {
        init(width, height, originalRect, strokeWidth, imageViewRenderer, renderView);
    }

    public void attachBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas = new Canvas(bitmap);
        } else {
            ErrorReporter.logMessage("warning : FingerPainter has not worker0 bitmap on starting BeautyMosaic");
            canvas = new Canvas();
        }
    }

	private void init(int width, int height, RectF originalRect, int strokeWidth, ImageEditView imageViewRenderer, RenderView renderView) {
        this.renderView = renderView;
        float centerX, centerY;
        centerX = originalRect.left + originalRect.width() / 2.0f;
		centerY = originalRect.top + originalRect.height() / 2.0f;

		path = new Path();
        this.strokeWidth = strokeWidth;

		mPaint = new Paint();
		mPaint.setAntiAlias(false);
        mPaint.setDither(false);
		// Opaque black under SCREEN leaves colour channels unchanged (0 + d − 0·d) and sets alpha
		// to 1. A stroke therefore only raises the alpha mask, and drawing the same path again
		// changes nothing.
		mPaint.setColor(0xff000000);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(strokeWidth);
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));

        float newWidth, newHeight;
        // Fits the image's aspect into originalRect, centred: a 1000×500 rect and a 400×400 image
        // give scale 1.25 and 500×500 bounds.
        float hRatio = ((float)originalRect.width()) / width;
        float vRatio = ((float)originalRect.height()) / height;
        float scale = hRatio < vRatio ? hRatio : vRatio;
        newWidth = width * scale;
        newHeight = height * scale;
        bounds = new RectF();
        bounds.left = centerX - newWidth / 2.0f;
        bounds.right = centerX + newWidth / 2.0f;
        bounds.top = centerY - newHeight / 2.0f;
        bounds.bottom = centerY + newHeight / 2.0f;

        this.coordinateMapper = imageViewRenderer;

        paths = new ArrayList<Path>();
        pathIndex = 0;
	}

    public void setBitmap(Bitmap bitmap) {
        canvas = new Canvas(bitmap);

        // Rebuilt with the same settings as in init.
        mPaint = new Paint();
        mPaint.setAntiAlias(false);
        mPaint.setDither(false);
        mPaint.setColor(0xff000000);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));

        paused = false;
        redrawAll();
    }

	private void drawPreview() {
        if (!paused) {
            // The whole current path is redrawn on each move; the blend above makes the overlap
            // harmless.
            canvas.drawPath(path, mPaint);
            if(redrawListener != null)
                redrawListener.onRedraw();
        }
    }

    private void startStroke(float x, float y) {
    	path.reset();
		path.moveTo(x, y);
		lastX = x;
		lastY = y;
		dirty = false;
    }
    /**
     * In image units, checked per axis.
     */
    private static final float TOUCH_TOLERANCE = 4;

    private void extendStroke(float x, float y) {
		float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            dirty = true;
        	// The last point is the control and the midpoint the end, so the curve follows the
        	// finger smoothly while trailing by half a step.
        	path.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
            lastX = x;
            lastY = y;
        }
	}

    private void finishStroke() {
    	path.lineTo(lastX, lastY);
    	// A new stroke drops redo history: with 5 paths and pathIndex 3, the last two go, the copy
    	// lands at index 3 and pathIndex becomes 4.
    	while (paths.size() > pathIndex) {
            paths.remove(pathIndex);
        }
    	// Stored as a copy because path is reset and reused for the next stroke.
    	paths.add(new Path(path));
        pathIndex++;
    	if (pathCountListener != null)
            pathCountListener.onPathCountChanged(pathIndex, paths.size());
	}

    public boolean onTouchEvent(MotionEvent event) {
		// Mapped from view to image space so strokes line up with bitmap pixels.
		float x = coordinateMapper.viewToImageX(event.getX());
		float y = coordinateMapper.viewToImageY(event.getY());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startStroke(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			extendStroke(x, y);
			if (dirty) {
                drawPreview();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dirty) {
                finishStroke();
                drawPreview();
			}
			// Reset whether or not the stroke was stored, so a tap leaves nothing behind.
			path.reset();
			dirty = false;
			break;
		}
		// Every event is reported as consumed, including actions not handled above.
		return true;
	}

    // Clears the buffer's alpha and replays the strokes up to the current undo position.
    private void redrawAll() {
        if (!paused) {
            ImageCache imageCache = ImageCache.getInstance(renderView);
            // Without the buffer nothing is replayed and no listener is told.
            Bitmap b = imageCache.getBufferBitmap(0);
            if (b == null)
                return;

            SafeImageProcessing.procClearAlphaChannel(b, coordinateMapper.imageWidth, coordinateMapper.imageHeight);
            for (int i = 0; i < pathIndex; ++i) {
                // Guards a cursor beyond the list size.
                if (i >= paths.size())
                    continue;
                Path path = paths.get(i);
                canvas.drawPath(path, mPaint);
            }
            if(redrawListener != null)
                redrawListener.onRedraw();
            if (pathCountListener != null)
                pathCountListener.onPathCountChanged(pathIndex, paths.size());
        }
    }

	public void undo() {
		// Stops at zero, as redo stops at the list size; each call moves one step and replays.
		if(pathIndex > 0) {
			--pathIndex;
            redrawAll();
		}
	}

	public void redo() {
		if(pathIndex < paths.size()) {
			++pathIndex;
            redrawAll();
		}
	}
}
