package com.weldedex.camera.common.viewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Observable;
import java.util.Observer;

/**
 * ImageView whose zoom and pan come from PhotoViewAttacher. It can draw markers over the photo in
 * bitmap coordinates, and it reacts to Boolean and Integer notifications from an Observable.
 */
public class PhotoView extends ImageView implements Observer {
	
    private final PhotoViewAttacher attacher;
    /**
     * Deliberately has no initializer. A scale type set by the superclass constructor lands here
     * before field initializers run, and an "= null" initializer would wipe it.
     */
    private ScaleType pendingScaleType;
	private Bitmap photoBitmap = null;
	private int drawMode = 0;
	private int pointsX[] = null, pointsY[] = null, pointsRadius[] = null;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int sourceWidth = 0, sourceHeight = 0;
	private Object customTag = null;
	private boolean fullScreen = false;
	private boolean initialBitmapOnly;
	
	public void setOnlyIntialBitmap(boolean initialBitmapOnly) {
		this.initialBitmapOnly = initialBitmapOnly;
	}
    
    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public PhotoView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        // Calls super directly because the override would only stash the value while attacher is
        // still null. The attacher positions the drawable through this matrix.
        super.setScaleType(ScaleType.MATRIX);
        attacher = new PhotoViewAttacher(this);

        // Applies a scale type that XML attributes set during the superclass constructor, before
        // the attacher existed.
        if (null != pendingScaleType) {
            setScaleType(pendingScaleType);
            pendingScaleType = null;
        }
    }

    /**
     * Gets the Display Rectangle of the currently displayed Drawable.
     *
     * @return - RectF of Displayed Drawable
     */
    public RectF getDisplayRect() {
        return attacher.getDisplayRect();
    }


    /**
     * Returns the minimum scale level.
     */
    public float getMinScale() {
        return attacher.minScale;
    }

    /**
     * Returns the mid scale level.
     */
    public float getMidScale() {
        return attacher.midScale;
    }

    /**
     * Returns the maximum scale level.
     */
    public float getMaxScale() {
        return attacher.maxScale;
    }

    /**
     * Returns the current scale level.
     */
    public float getScale() {
        return attacher.getScale();
    }

    /**
     * Return the current scale type in use by the PhotoView.
     */
    @Override
    public ScaleType getScaleType() {
        return attacher.scaleType;
    }

    /**
     * Whether to allow the ImageView's parent to intercept the touch event when the photo is
     * scroll to it's horizontal edge.
     */
    public void setAllowParentInterceptOnEdge(boolean allowParentInterceptOnEdge) {
        attacher.allowParentInterceptOnEdge = allowParentInterceptOnEdge;
    }

    /**
     * Change the minimum scale PhotoView can zoom out.
     *
     * @param minScale the minimum scale PhotoView can zoom out
     */
    public void setMinScale(float minScale) {
        attacher.setMinScale(minScale);
    }

    /**
     * Change the mid scale PhotoView can zoom.
     *
     * @param midScale the typical zooming scale PhotoView can reach to
     */
    public void setMidScale(float midScale) {
        attacher.setMidScale(midScale);
    }

    /**
     * Change the maximum scale PhotoView can zoom in.
     *
     * @param maxScale the maximum scale PhotoView can zoom in
     */
    public void setMaxScale(float maxScale) {
        attacher.setMaxScale(maxScale);
    }

    /**
     * Shows the bitmap at once, without a fade, and sets up the marker paint. bm must be non-null.
     * The view must already be laid out, since a width of 0 makes the integer division throw.
     */
    public void setInitialImageBitmap(Bitmap bm) {
    	photoBitmap = bm;
    	
        super.setImageBitmap(bm);
        // attacher is still null when the superclass constructor calls the image setters.
        if (null != attacher) {
            attacher.update();
        }
        
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setColor(Color.rgb(255, 128, 0));
        // Stroke width follows the bitmap-to-view ratio, clamped to 1..10
        int strokeWidth = photoBitmap.getWidth() * 10 / getWidth();
        // Examples: a 2000 px bitmap in a 1000 px view gives 20, which is clamped to 10. An 800 px
        // bitmap in a 1080 px view gives 7.
        mPaint.setStrokeWidth(strokeWidth <= 0 ? 1 : strokeWidth <= 10 ? strokeWidth : 10);
        mPaint.setAlpha(150);
	}
    
    

    @Override
    public void setImageBitmap(Bitmap bm) {
    	// In this mode every bitmap takes the fade-free path, including later calls.
    	if (initialBitmapOnly) {
    		setInitialImageBitmap(bm);
    		return;
    	}
    	
    	photoBitmap = bm;
    	
    	if (bm != null) {
	    	// Fades from transparent to the photo over 100 ms. The setImageDrawable override
	    	// refreshes the attacher.
	    	TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[] {
				new ColorDrawable(ContextCompat.getColor(getContext(), android.R.color.transparent)), new BitmapDrawable(getContext().getResources(), bm)
			});

    		setImageDrawable(transitionDrawable);
    		transitionDrawable.startTransition(100);
    	} else {
	    	// Null clears the image, and a null photoBitmap makes onDraw skip the markers.
	    	setImageDrawable(null);
    	}
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Update attacher since the image has changed
        if (null != attacher) {
            attacher.update();
        }
    }


    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Update attacher since the image has changed
        if (null != attacher) {
            attacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        // Update attacher since the image has changed
        if (null != attacher) {
            attacher.update();
        }
    }

    /**
     * Register a callback to be invoked when the Matrix has changed for this PhotoView's displayed Drawable
     *
     * @param listener - Listener to be registered.
     */
    public void setOnMatrixChangeListener(PhotoViewAttacher.OnMatrixChangeListener listener) {
        attacher.matrixChangeListener = listener;
    }

    /**
     * Register a callback to be invoked when the Photo displayed by this View is long-pressed.
     *
     * @param l - Listener to be registered.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        attacher.longClickListener = l;
    }

    /**
     * Register a callback to be invoked when the Photo displayed by this view is tapped with a single tap.
     *
     * @param listener - Listener to be registered.
     */
    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        attacher.photoTapListener = listener;
    }

    /**
     * Register a callback to be invoked when the View is tapped with a single tap.
     *
     * @param listener - Listener to be registered.
     */
    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        attacher.viewTapListener = listener;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Before the attacher exists, the value is kept and applied at the end of the constructor.
        if (null != attacher) {
            attacher.setScaleType(scaleType);
        } else {
            pendingScaleType = scaleType;
        }
    }

    /**
     * Set's whether the PhotoView's Photo can be zoomed or not.
     *
     * @param zoomable - Whether the image can be zoomed.
     */
    public void setZoomable(boolean zoomable) {
        attacher.setZoomable(zoomable);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases the attacher's resources before the view leaves the window.
        attacher.cleanup();
        super.onDetachedFromWindow();
    }
    
    public void setCustomTag(Object customTag) {
    	this.customTag = customTag;
    }
    
    public Object getCustomTag() {
    	return customTag;
    }
    
    // Copies the first count markers (centre and radius) to be drawn as circles over the photo
    public final void setPoints(int[] px, int[] py, int[] r, int count) {
    	// Always switches to circle mode and drops any previous markers.
    	this.drawMode = 1;
    	this.pointsX = null;
    	this.pointsY = null;
    	this.pointsRadius = null;
    	
    	// A count of 0 or less leaves no markers. count must not exceed the length of px, py or r.
    	if (count > 0) {
	    	this.pointsX = new int[count];
	    	this.pointsY = new int[count];
	    	this.pointsRadius = new int[count];	
	    	for (int i = 0; i < count; i++) {
	    		this.pointsX[i] = px[i];
	    		this.pointsY[i] = py[i];
	    		this.pointsRadius[i] = r[i];
	    	}
    	}
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    	if (photoBitmap == null || photoBitmap.isRecycled()) {
    		return;
    	}

    	Matrix mat = attacher.getDrawMatrix();
    	
    	// Markers are drawn after this, so they follow the current zoom and pan in bitmap pixels.
    	canvas.concat(mat);

    	// In full screen the photo still draws but the markers are hidden.
    	if (fullScreen || pointsX == null || pointsY == null || pointsRadius == null) {
    		return;
    	}

        for (int i = 0; i < pointsX.length; i++) {
        	float scaleX = 1f;
        	
        	// Maps source-image coordinates to bitmap pixels. Example: source width 4000 and
        	// bitmap width 1000 give 0.25, so (2000, 800) draws at (500, 200). The X factor is
        	// used for Y too. With no source size, points are taken as bitmap pixels.
        	if (sourceWidth > 0 && sourceHeight > 0) {
	        	scaleX = (float) photoBitmap.getWidth() / sourceWidth;
        	}
        	if (drawMode == 1) {
        		canvas.drawCircle(pointsX[i] * scaleX, pointsY[i] * scaleX, pointsRadius[i] * scaleX, mPaint);
        	} else {
        		canvas.drawRect((pointsX[i] - pointsRadius[i]) * scaleX, (pointsY[i] - pointsRadius[i]) * scaleX, 
        				(pointsX[i] + pointsRadius[i]) * scaleX, (pointsY[i] + pointsRadius[i]) * scaleX, mPaint);
        	}
        }
    }
    
    
    public void setFullScreen(boolean full) {
    	this.fullScreen = full;
    }

	@Override
	public void update(Observable observable, Object data) {
		// A Boolean sets full-screen mode and redraws.
		if (data instanceof Boolean) {
			fullScreen = (Boolean) data;
			invalidate();
		}
		// Any Integer, whatever its value, zooms out to the minimum scale.
		if (data instanceof Integer) {
			attacher.zoomTo(attacher.minScale, 50.0f, 50.0f);
		}
	}

	/**
	 * Restores the default matrix and lets the parent intercept edge swipes again.
	 */
	public final void reset() {
		attacher.resetMatrix();
    	attacher.allowParentInterceptOnEdge = true;
	}
	
}
