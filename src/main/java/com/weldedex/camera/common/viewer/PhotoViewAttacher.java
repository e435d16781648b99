/*
 * Gives an ImageView zoom and pan by drawing it through a matrix made of two parts: baseMatrix
 * fits the drawable by scaleType, and suppMatrix holds the user's zoom and drags in view pixels.
 * Touches go to a GestureDetector for taps and to a TouchGestureHandler for pinches and drags.
 * Zoom and drag changes end in checkAndApply, which keeps the photo in bounds and pushes the
 * combined matrix to the view. A global-layout listener refits when the view is resized, and
 * cleanup detaches the view, after which the null checks keep later calls off the screen.
 */
package com.weldedex.camera.common.viewer;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

/**
 * Zoom and pan for a PhotoView: the drawable is fitted to the view by a base matrix, and pinches,
 * drags and double taps change a second matrix on top of it. The parent may take the drag back
 * once the photo's edge is reached, so a pager can still swipe.
 */
public class PhotoViewAttacher implements View.OnTouchListener, TouchGestureHandler.TouchListener,
		ViewTreeObserver.OnGlobalLayoutListener {

	public interface OnMatrixChangeListener {
		void onMatrixChanged(RectF rect);
	}

	public interface OnPhotoTapListener {
		/** x and y are fractions of the photo's width and height. */
		void onPhotoTap(View view, float x, float y);
	}

	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}

	/**
	 * Scales of suppMatrix, so 1 is the fitted photo; double taps cycle through all three.
	 */
	float minScale = 1.0f;
	float midScale = 1.75f;
	float maxScale = 3.0f;
	ScaleType scaleType = ScaleType.FIT_CENTER;
	boolean allowParentInterceptOnEdge = true;
	OnMatrixChangeListener matrixChangeListener;
	View.OnLongClickListener longClickListener;
	OnPhotoTapListener photoTapListener;
	OnViewTapListener viewTapListener;

	private ImageView imageView;
	private final TouchGestureHandler touchHandler;
	private final GestureDetector gestureDetector;
	/**
	 * Reset and rebuilt whenever the drawable is fitted again, and each refit also drops the zoom.
	 */
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	/**
	 * Reused for each combined matrix, so a value held from getDrawMatrix is overwritten by the
	 * next call.
	 */
	private final Matrix drawMatrix = new Matrix();
	private final RectF displayRect = new RectF();
	private final float[] values = new float[9];
	private boolean zoomable = true;
	/**
	 * The last size fitted, so layouts that keep the size leave the zoom alone.
	 */
	private int lastWidth, lastHeight;

	public PhotoViewAttacher(ImageView view) {
		this.imageView = view;
		view.setOnTouchListener(this);
		view.getViewTreeObserver().addOnGlobalLayoutListener(this);
		touchHandler = TouchGestureHandler.create(view.getContext(), this);
		gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public void onLongPress(MotionEvent e) {
				if (longClickListener != null && imageView != null) {
					longClickListener.onLongClick(imageView);
				}
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Steps through the middle and the largest scale, then back to the smallest.
				float scale = getScale();
				// From 1.0 a double tap goes to 1.75, from 1.75 to 3.0, and from 3.0 or more back
				// to 1.0, each time about the tapped point.
				float target = scale < midScale ? midScale : scale < maxScale ? maxScale : minScale;
				zoomTo(target, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (imageView == null) {
					return false;
				}
				RectF rect = getDisplayRect();
				if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
					// Fractions of the drawn photo: drawn from x 100 and 400 wide, a tap at x 300
					// gives 0.5.
					photoTapListener.onPhotoTap(imageView, (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
					return true;
				}
				// A tap outside the photo, or any tap when no photo listener is set, goes to the
				// view listener.
				if (viewTapListener != null) {
					viewTapListener.onViewTap(imageView, e.getX(), e.getY());
				}
				return false;
			}
		});
		// Fits any drawable already set; a view not yet measured is fitted later by
		// onGlobalLayout.
		update();
	}

	public final void setMinScale(float minScale) {
		this.minScale = minScale;
	}

	public final void setMidScale(float midScale) {
		this.midScale = midScale;
	}

	public final void setMaxScale(float maxScale) {
		this.maxScale = maxScale;
	}

	public final void setScaleType(ScaleType scaleType) {
		// The view itself always draws through a matrix; MATRIX asks for nothing to change.
		if (scaleType != null && scaleType != ScaleType.MATRIX && scaleType != this.scaleType) {
			this.scaleType = scaleType;
			update();
		}
	}

	public final void setZoomable(boolean zoomable) {
		this.zoomable = zoomable;
		update();
	}

	/** Returns the scale of the user's zoom, 1 for the fitted photo. */
	public final float getScale() {
		// The length of the matrix's first column, which stays the scale factor under rotation; a
		// plain 2x zoom gives sqrt(4 + 0) = 2.
		suppMatrix.getValues(values);
		return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X] + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
	}

	/**
	 * Base first, then suppMatrix, so the user's zoom and drags act on the fitted photo in view
	 * pixels.
	 */
	public final Matrix getDrawMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		return drawMatrix;
	}

	/** Returns where the photo is drawn in the view, or null with no photo. */
	public final RectF getDisplayRect() {
		Drawable d = imageView != null ? imageView.getDrawable() : null;
		if (d == null) {
			return null;
		}
		// Shares the rule of getDrawMatrix: this rect is overwritten by the next call.
		displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		getDrawMatrix().mapRect(displayRect);
		return displayRect;
	}

	/** Fits the photo to the view again and drops any zoom. */
	public final void update() {
		if (imageView == null) {
			return;
		}
		if (zoomable) {
			imageView.setScaleType(ScaleType.MATRIX);
			updateBaseMatrix(imageView.getDrawable());
		} else {
			// With zoom off only the user's zoom is dropped; baseMatrix stays as last fitted.
			resetMatrix();
		}
	}

	public final void resetMatrix() {
		suppMatrix.reset();
		applyMatrix();
	}

	public final void zoomTo(float scale, float focusX, float focusY) {
		// Scales by the ratio of target to current: from 1.75 to 3.0 the factor is about 1.714,
		// about the focus point, and checkAndApply then pulls the photo back in bounds.
		float factor = scale / getScale();
		suppMatrix.postScale(factor, factor, focusX, focusY);
		checkAndApply();
	}

	public final void cleanup() {
		if (imageView != null) {
			imageView.setOnTouchListener(null);
			imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
		matrixChangeListener = null;
		photoTapListener = null;
		viewTapListener = null;
		longClickListener = null;
		// With the view gone, the null checks elsewhere skip any later call.
		imageView = null;
	}

	@Override
	public final void onGlobalLayout() {
		// Only a change of size refits, since fitting also resets the user's zoom.
		if (imageView != null && zoomable && (imageView.getWidth() != lastWidth || imageView.getHeight() != lastHeight)) {
			lastWidth = imageView.getWidth();
			lastHeight = imageView.getHeight();
			updateBaseMatrix(imageView.getDrawable());
		}
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Without zoom or a drawable the touch is left to the view.
		if (!zoomable || imageView == null || imageView.getDrawable() == null) {
			return false;
		}
		ViewParent parent = v.getParent();
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && parent != null) {
			// A touch starting on the photo keeps the parent from intercepting; onScroll hands the
			// drag back at an edge.
			parent.requestDisallowInterceptTouchEvent(true);
		}
		boolean handled = gestureDetector.onTouchEvent(event);
		// |= still calls the second handler when the first reports handled, so both see every
		// event.
		handled |= touchHandler.onTouchEvent(event);
		int action = event.getActionMasked();
		// A pinch that ends below minScale springs back to it about the photo's centre.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && getScale() < minScale) {
			RectF rect = getDisplayRect();
			if (rect != null) {
				zoomTo(minScale, rect.centerX(), rect.centerY());
			}
		}
		// Every touch is consumed while zoom is on, so the view's own click handling never sees
		// it.
		return true;
	}

	@Override
	public final void onScale(float scale, float x, float y) {
		// Growth stops at maxScale, but a step started below it applies whole: 2.9 times 1.1 gives
		// 3.19. Shrinking is always allowed, and onTouch restores minScale on release.
		if (getScale() < maxScale || scale < 1f) {
			suppMatrix.postScale(scale, scale, x, y);
			checkAndApply();
		}
	}

	@Override
	public final void onScroll(float dx, float dy) {
		if (imageView == null) {
			return;
		}
		suppMatrix.postTranslate(dx, dy);
		// The edge found after clamping decides whether the parent gets the drag.
		int edge = checkAndApply();
		// At the left or right edge, a drag that goes on outwards belongs to the parent.
		if (allowParentInterceptOnEdge && !touchHandler.isInProgress()
				&& (edge == 2 || (edge == 0 && dx >= 1f) || (edge == 1 && dx <= -1f))) {
			ViewParent parent = imageView.getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(false);
			}
		}
	}

	@Override
	public final void onFling(float x, float y, float vx, float vy) {
	}

	private void updateBaseMatrix(Drawable d) {
		baseMatrix.reset();
		// With no drawable or an unmeasured view baseMatrix stays identity.
		if (d != null && imageView.getWidth() > 0 && imageView.getHeight() > 0) {
			float viewWidth = imageView.getWidth(), viewHeight = imageView.getHeight();
			int w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
			RectF src = new RectF(0, 0, w, h);
			RectF dst = new RectF(0, 0, viewWidth, viewHeight);
			switch (scaleType) {
				case CENTER:
					baseMatrix.postTranslate((viewWidth - w) / 2f, (viewHeight - h) / 2f);
					break;
				case CENTER_CROP: {
					// CENTER_CROP fills the view: a 2000x2000 photo in a 1000x500 view scales by
					// max(0.5, 0.25) = 0.5 to 1000x1000 and moves up 250.
					float scale = Math.max(viewWidth / w, viewHeight / h);
					baseMatrix.postScale(scale, scale);
					baseMatrix.postTranslate((viewWidth - w * scale) / 2f, (viewHeight - h * scale) / 2f);
					break;
				}
				case CENTER_INSIDE: {
					// CENTER_INSIDE never enlarges: a 200x100 photo in that view keeps scale 1 and
					// is centred.
					float scale = Math.min(1f, Math.min(viewWidth / w, viewHeight / h));
					baseMatrix.postScale(scale, scale);
					baseMatrix.postTranslate((viewWidth - w * scale) / 2f, (viewHeight - h * scale) / 2f);
					break;
				}
				case FIT_START:
					baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.START);
					break;
				case FIT_END:
					baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.END);
					break;
				case FIT_XY:
					baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
					break;
				// FIT_CENTER and any type not listed fit the whole photo, centred.
				default:
					baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
					break;
			}
		}
		resetMatrix();
	}

	/**
	 * Keeps the photo on screen: centred where it is smaller than the view, against the edges
	 * where it is larger. Returns which horizontal edge it touches: 0 left, 1 right, 2 both, -1
	 * neither.
	 */
	private int checkAndApply() {
		int edge = -1;
		RectF rect = getDisplayRect();
		if (rect != null) {
			float viewWidth = imageView.getWidth(), viewHeight = imageView.getHeight();
			float dx = 0, dy = 0;
			// A photo no taller than the view is centred: view 800 high, photo 400 high at top 100
			// moves by 200 - 100 = 100; a taller one is pulled flush against whichever edge shows
			// a gap.
			if (rect.height() <= viewHeight) {
				dy = (viewHeight - rect.height()) / 2f - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < viewHeight) {
				dy = viewHeight - rect.bottom;
			}
			// Horizontally the same, noting the edge reached: in a 1000-wide view a photo spanning
			// -50 to 1450 touches neither side and gives -1.
			if (rect.width() <= viewWidth) {
				dx = (viewWidth - rect.width()) / 2f - rect.left;
				edge = 2;
			} else if (rect.left >= 0) {
				dx = -rect.left;
				edge = 0;
			} else if (rect.right <= viewWidth) {
				dx = viewWidth - rect.right;
				edge = 1;
			}
			// The correction joins suppMatrix, so the next drag starts from the clamped place.
			suppMatrix.postTranslate(dx, dy);
		}
		// Runs even with no drawable, so the view still gets the current matrix.
		applyMatrix();
		return edge;
	}

	private void applyMatrix() {
		if (imageView == null) {
			return;
		}
		imageView.setImageMatrix(getDrawMatrix());
		// The listener gets the shared display rect after each applied change.
		if (matrixChangeListener != null) {
			RectF rect = getDisplayRect();
			if (rect != null) {
				matrixChangeListener.onMatrixChanged(rect);
			}
		}
	}
}
