package com.weldedex.zalremex.render.editor.deco;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.editor.ImageCache;
import com.weldedex.zalremex.render.editor.ImageEditView;

import java.util.ArrayList;

/**
 * Records brush strokes as mask paths in buffer 0 of the image cache. Touch input queues changes
 * under this lock, and applyUndoRedo applies them to the bitmap.
 */
public final class BrushStrokeManager {
    // Undo support
    StrokeHistoryListener historyListener = null;
    boolean eraserMode;                     // true if in eraser mode.
    private int historyIndex = 0;                           // index of current stroke in the list
    private ArrayList<Stroke> strokes;          // maintains the list of all drawn strokes on the image.
    private static PorterDuffXfermode eraseXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    private boolean undoRequested;              // indicates that undo button has been pressed.
    private boolean redoRequested;              // indicates that redo button has been pressed.
    /**
     * Static and shared by all instances; each constructor replaces it, and the static draw
     * helpers use whichever one was set last.
     */
    private static Paint mPaint;                        // Paint specifically for drawing strokes
    private ImageEditView coordinateMapper;     // Object that provides screen - image coordinate mapping.
    private ImageCache bitmapBuffers;      // Bitmap buffer used for drawing.
    private Path path;                            // accumulating path, used for drawing temporary stroke.
    private float lastX;                                    // x coordinate of last touch pos, in image coordinates
    private float lastY;                                    // y coordinate of last touch pos, in image coordinates
    private float strokeWidth;                              // width of current brush stroke (in image coords)
    private int currentColor;                               // color of current brush stroke
    private Canvas canvas;
    /**
     * Index 0 marks a live stroke waiting to be drawn, 1 marks a finished stroke, and 2 marks a
     * completed full redraw waiting for upload.
     */
    private boolean[] dirtyFlags = {false, false, false};   // dirty flags they indicate the necessity of bitmap update
    private boolean moved = false;                          // set to true if we have already moved from starting point

	private static final class Stroke {
		public float width;     // brush stroke width
		public int color;       // brush stroke color
		public Path path;       // path of the stroke

		public Stroke(float width, int color, Path path) {
			this.width = width;
			this.color = color;
			this.path = new Path(path);
		}
	}
	
	public interface StrokeHistoryListener {
		void onHistoryChanged(int strokeCount, int maxCount);
	}

	public void setStrokeWidth(float value) {
		if (value > 0)
			this.strokeWidth = value;
	}

	public BrushStrokeManager(ImageEditView coordinateMapper, RenderView renderView) {
		this.bitmapBuffers = ImageCache.getInstance(renderView);
		this.undoRequested = false;
		this.redoRequested = false;
		this.coordinateMapper = coordinateMapper;
		this.setStrokeWidth(20);
		this.canvas = new Canvas();
		this.path = new Path();
		this.currentColor = Color.WHITE;
		this.eraserMode = false;

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
        mPaint.setDither(true);
		mPaint.setColor(Color.WHITE);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(strokeWidth);
		mPaint.setXfermode(null);

		this.strokes = new ArrayList<Stroke>();
		this.historyIndex = 0;
	}

	private void clearDirtyFlags() {
		dirtyFlags[0] = false;
		dirtyFlags[1] = false;
		dirtyFlags[2] = false;
	}

    /**
     * Redraw the strokes up to the current one and mark the buffer dirty.
     */
    public synchronized void resetCanvas() {
	    redrawAll();
	    bitmapBuffers.markDirty(0);
	    clearDirtyFlags();
    }

    /**
     * An undo is processed before a redo. The request methods allow only one request to be
     * pending, so each call moves at most one step.
     */
    public synchronized void applyUndoRedo() {
	    // Process redo/undo request
	    if (undoRequested) {
		    if (historyIndex > 0) {
			    --historyIndex;
			    redrawAll();
		    }
		    undoRequested = false;
	    }

	    if (redoRequested) {
		    if (historyIndex < strokes.size()) {
			    ++historyIndex;
			    redrawAll();
		    }
		    redoRequested = false;
	    }

	    // Process pending stroke update
	    if (dirtyFlags[0] && (bitmapBuffers.getBufferBitmap(0) != null)) {
		    // Eraser strokes are drawn white and others black on the white buffer. currentColor
		    // set here is the colour that endStroke stores.
		    if (eraserMode) {
			    dirtyFlags[0] = false;
			    canvas.setBitmap(bitmapBuffers.getBufferBitmap(0));
			    currentColor = Color.WHITE;
			    // The whole accumulated path is redrawn each time. This is harmless because the
			    // paint is opaque over the same pixels.
			    drawStroke(canvas, path, strokeWidth, Color.WHITE);
			    bitmapBuffers.markDirty(0);
		    }
		    else {
			    dirtyFlags[0] = false;
			    currentColor = Color.BLACK;
			    canvas.setBitmap(bitmapBuffers.getBufferBitmap(0));
			    drawStroke(canvas, path, strokeWidth, Color.BLACK);
			    bitmapBuffers.markDirty(0);
		    }
	    }

	    // Process redraw update
	    if (dirtyFlags[2] && (bitmapBuffers.getBufferBitmap(0) != null)) {
		    dirtyFlags[2] = false;
		    bitmapBuffers.markDirty(0);
	    }
    }

	private synchronized void beginStroke(float x, float y) {
		lastX = x;
		lastY = y;
		moved = false;
		path.reset();
		path.moveTo(x, y);
	}

	private void continueStroke(float x, float y) {
		// Moves under 4 image units in both axes are ignored. A tap with no movement therefore
		// never becomes a stroke.
		if (Math.abs(x - lastX) >= 4 || Math.abs(y - lastY) >= 4) {
			moved = true;

			synchronized(this) {
				// Curves toward the midpoint, with the previous point as control, to smooth the
				// line. From (0,0) to (10,0) the curve ends at (5,0).
				path.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);

				dirtyFlags[0] = true;
			}
			lastX = x;
			lastY = y;
		}
	}

	private synchronized void endStroke() {
		if (moved) {
			// The curves stop at midpoints, so this line reaches the last recorded point.
			path.lineTo(lastX, lastY);

			// remove all strokes that follow current position.
			while (strokes.size() > historyIndex) {
				strokes.remove(historyIndex);
			}

			// add the path to the list
			strokes.add(new Stroke(strokeWidth, currentColor, path));
			historyIndex++;
			if (historyListener != null) historyListener.onHistoryChanged(historyIndex, strokes.size());

			dirtyFlags[0] = true;
			dirtyFlags[1] = true;
		}
		moved = false;
	}

	public final boolean dispatchTouchEvent(MotionEvent event)
	{
		// Stored in image coordinates, so strokes do not depend on the current zoom or pan.
		final float x = coordinateMapper.viewToImageX(event.getX());
		final float y = coordinateMapper.viewToImageY(event.getY());

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			beginStroke(x, y);
			break;

		case MotionEvent.ACTION_MOVE:
			continueStroke(x, y);
			break;

		case MotionEvent.ACTION_UP:
			endStroke();
			break;
		}

		return true;
	}

    // draw a stroke path with the given width and color
    private static void drawStroke(Canvas c, Path p, float width, int color) {
        drawStrokeOrErase(c, p, width, color, false);
    }

    private static void drawStrokeOrErase(Canvas c, Path p, float width, int color, boolean erase) {
        // Only here, with erase set, do white strokes cut the mask through DST_OUT. On-screen
        // drawing only paints white over black.
        if (erase && color == Color.WHITE) {
            mPaint.setColor(Color.WHITE);
            mPaint.setXfermode(eraseXfermode);
            mPaint.setStrokeWidth(width);
            c.drawPath(p, mPaint);
            mPaint.setXfermode(null);
        }
        else {
            mPaint.setColor(color);
            mPaint.setStrokeWidth(width);
            c.drawPath(p, mPaint);
        }
    }

    /**
     * redraw all strokes on the image, from the beginning to the current stroke.
     */
    private void redrawAll() {
        if (bitmapBuffers.getBufferBitmap(0) != null) {
            canvas.setBitmap(bitmapBuffers.getBufferBitmap(0));
            // The buffer is cleared to white, then strokes 0 to historyIndex-1 are replayed.
            canvas.drawColor(Color.WHITE);

            for (int i = 0; i < historyIndex; ++i) {
                if (i < strokes.size()) {
                    Stroke stroke = strokes.get(i);

                    // draw the path on the buffer bitmap
                    canvas.setBitmap(bitmapBuffers.getBufferBitmap(0));
                    drawStroke(canvas, stroke.path, stroke.width, stroke.color);
                }
            }

            if (historyListener != null) {
                historyListener.onHistoryChanged(historyIndex, strokes.size());
            }

            dirtyFlags[2] = true;
        }
    }

	public static Bitmap renderToBitmap(
		BrushStrokeManager brush,
		int width, int height,
		int maskWidth, int maskHeight)
	{
        float scale = 1.0f;
        Matrix matrix = null;
        // Paths stretch per axis, but the width uses the smaller ratio. For example, 480x640 to
        // 960x1920 gives sx 2, sy 3 and width times 2.
        if (width != maskWidth || height != maskHeight) {
            float sx = (float)width / (float)maskWidth;
            float sy = (float)height / (float)maskHeight;

            scale = Math.min(sx, sy);

            matrix = new Matrix();
            matrix.setScale(sx, sy);
        }

		Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(newBitmap);
		c.setBitmap(newBitmap);
		// Starts fully transparent. Black strokes make the mask opaque and white strokes clear it
		// again.
		c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		for (int i = 0; i < brush.historyIndex; ++i) {
            if (i < brush.strokes.size()) {
                Stroke stroke = brush.strokes.get(i);

                Path drawPath = stroke.path;
                if (matrix != null) {
                    drawPath = new Path();
                    stroke.path.transform(matrix, drawPath);
                }
                drawStrokeOrErase(c, drawPath, stroke.width*scale, stroke.color, true);
            }
		}

		return newBitmap;
	}

	/**
	 * Ignored while any request is pending, so repeated taps before the next applyUndoRedo count
	 * once.
	 */
	public final void requestUndo() {
		if (!undoRequested && !redoRequested) {
			undoRequested = true;
		}
	}

	public final void requestRedo() {
		if (!undoRequested && !redoRequested) {
			redoRequested = true;
		}
	}
}
