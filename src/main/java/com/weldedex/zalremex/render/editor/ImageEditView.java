/*
 * Holds the photo being edited as one square primary bitmap in an ImageCache, plus two buffer
 * layers, and draws them on every GL frame with eased pan, zoom, fit scale and three extra draw
 * values. loadImage decodes and orients the source into that square and sets imageRect, imageWidth
 * and imageHeight, which every later edit treats as the live image area in the top-left corner.
 * Some effect methods render into a buffer on a background thread and then, under this view's
 * lock, raise flags (pendingSwap, hasProcessedLayer, refreshPending, resetLayersPending) that
 * drawSelf consumes on the next frame. Others paint straight into the primary bitmap and record a
 * cropped snapshot with EditDataManager. Touch goes through TouchController into a ZoomState that
 * drawSelf reads each frame, and viewToImage and imageToView convert between screen and image
 * pixels with the same center, offset and scale.
 */
package com.weldedex.zalremex.render.editor;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Build;
import android.view.MotionEvent;
import android.widget.Toast;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.Logger2;
import com.weldedex.camera.common.imageutil.DisplayUtils;
import com.weldedex.common.DecoCanvasDrawer;
import com.weldedex.common.SafeImageProcessing;
import com.weldedex.common.effect.EditDataManager;
import com.weldedex.common.effect.ImageFilter;
import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.BrushManager;
import com.weldedex.zalremex.ExifInfo;
import com.weldedex.zalremex.VignetteRenderer;
import com.weldedex.zalremex.b.FilterRegistry;
import com.weldedex.zalremex.gesture.DisplayModel;
import com.weldedex.zalremex.gesture.TouchController;
import com.weldedex.zalremex.gesture.ViewController;
import com.weldedex.zalremex.gesture.ZoomState;
import com.weldedex.zalremex.permission.ErrorReporter;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.camera.livefilter.LiveFilterUtil;
import com.weldedex.zalremex.render.camera.livefilter.gpuimage.FilterFactory;
import com.weldedex.zalremex.render.camera.livefilter.b.BitmapFilter;
import com.weldedex.zalremex.render.editor.beauty.BeautyEditor;
import com.weldedex.zalremex.render.editor.beauty.FingerPainter;
import com.weldedex.zalremex.render.editor.deco.text.TimestampRenderer;
import com.weldedex.xui.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

import javax.microedition.khronos.opengles.GL10;

public final class ImageEditView extends SceneNode implements FingerPainter.RedrawListener, SlideMenuButton.PressListener, Observer
{
    /**
     * Eased zoom that is added to baseScale, not multiplied with it; drawSelf moves it a fifth of
     * the way toward targetZoomDelta each frame.
     */
    private float zoomOffset;
    private float targetZoomDelta;
    /**
     * Pan targets in screen pixels; drawSelf recomputes them every frame from transformSource, or
     * else from ZoomState.
     */
    private float targetOffsetX;
    private float targetOffsetY;
    /**
     * Eased pan added to the view center; public so other code can read where the image currently
     * sits.
     */
    public float offsetX;
    public float offsetY;
    /**
     * Center and scale used for the last drawn frame; drawScale also includes smoothScale, which
     * getScale leaves out.
     */
    public float drawX;
    public float drawY;
    public float drawScale;
    /**
     * Three values that drawSelf eases toward their targets by a fifth per frame and passes to
     * every drawRotated3D call; applyOrientation resets all three and applyRotation resets the
     * third.
     */
    private float primaryValue;
    private float primaryTarget;
    private float secondaryValue;
    private float secondaryTarget;
    private float tertiaryValue;
    private float tertiaryTarget;
    /**
     * Screen rectangle the image is fitted into; drawSelf draws nothing while it is null, and many
     * methods dereference it, so it must be set first by setupDisplay or setDisplayRect.
     */
    public RectF displayRect;
    public ViewController viewModel;
    public TouchController touchController;
    private final DisplayModel displayModel = new DisplayModel();
    /**
     * When true, drawSelf draws the primary and then both buffers at their strengths; the
     * background effect jobs set it, and a requested clear or a commit drops it.
     */
    private boolean hasProcessedLayer = false;
    /**
     * Draw modes checked after hasProcessedLayer in drawSelf, in the order erase, face, pixelize;
     * only one branch runs per frame.
     */
    private boolean faceMode = false;
    private boolean pixelizeMode = false;
    private boolean eraseMode = false;
    /**
     * Extra horizontal shift applied only in drawSelf's default branch, to the base and to the
     * crossfading layers.
     */
    public float horizontalOffset = 0.0F;
    /**
     * Chooses the face overlay target in drawFadeOverlay: 1.0 when true, 0.3 otherwise.
     */
    public boolean lowerOverlay = false;
    /**
     * Buffer index that fades in after a swap; the other active buffer fades out.
     */
    private int layerIndex = 0;
    /**
     * Request flags set from any thread under the lock and consumed by the next drawSelf.
     */
    private boolean resetLayersPending = false;
    private boolean resumePending = false;
    private boolean resumeFading = false;
    /**
     * Start of the 250 ms fade-in that follows a resume.
     */
    private long fadeStartTime;
    public boolean showBaseLayer = true;
    public boolean invertAlpha;
    /**
     * When set, replaces ZoomState as the source of the pan and zoom targets.
     */
    private ImageEditView.TransformSource transformSource = null;
    private boolean faceEditing;
    public ImageEditView.FrameListener frameListener = null;
    public ImageEditView.ChangeListener changeListener = null;
    public ImageCache editSession = null;
    /**
     * Opacity multiplier for each buffer, indices 0 and 1; effect methods zero them while a job
     * runs and the job or the caller raises them again.
     */
    private float[] layerStrengths = new float[2];
    /**
     * Buffers taking part in the 150 ms crossfade in drawSelf and drawFadeOverlay.
     */
    private boolean[] layerActive = new boolean[2];
    private long lastSwapTime;
    /**
     * Eased multiplier on every layer alpha; onPressChanged targets 0 while pressed, so holding
     * the button hides the effect layers.
     */
    public float brushScale = 1.0F;
    private float targetBrushScale = 1.0F;
    /**
     * Sprites for the two buffers, fetched again from editSession at each drawn frame.
     */
    private Sprite[] layers = new Sprite[2];
    /**
     * Live image area inside the square primary bitmap; every assignment in this class keeps its
     * corner at 0,0, and edits pass it as both source and destination.
     */
    public Rect imageRect = new Rect();
    public int imageWidth = 0;
    public int imageHeight = 0;
    /**
     * baseWidth and baseHeight ease a third per frame toward animWidth and animHeight, and
     * drawSelf fits displayRect to the eased size, so size changes animate.
     */
    private float animWidth = 0.0F;
    private float animHeight = 0.0F;
    private float baseWidth = 0.0F;
    private float baseHeight = 0.0F;
    /**
     * Fit scale that drawSelf eases by a fifth per frame toward targetScale; targetScale itself is
     * recomputed in every frame from displayRect.
     */
    private float baseScale = 1.0F;
    private float targetScale = 1.0F;
    /**
     * Raised by background jobs when a new buffer is ready; drawSelf turns it into a crossfade.
     */
    private boolean pendingSwap = false;
    private Bitmap.Config bitmapConfig;
    private float viewCenterX;
    private float viewCenterY;
    private float targetCenterX;
    private float targetCenterY;
    /**
     * Brush painter that exists only while pixelize is active; it receives touch events and
     * decides what dispatchTouchEvent returns.
     */
    public FingerPainter pixelizeOverlay;
    /**
     * Asks drawSelf to mark buffer 0 dirty on the next frame; onRedraw and the pixelize job set
     * it.
     */
    private boolean refreshPending;
    /**
     * Set through setEditingLocked or lockEditing and cleared by unlockEditing, onHidden or
     * releaseResources.
     */
    boolean editingLocked;
    public boolean touchEnabled;
    /**
     * Makes setupDisplay do its layout work only once, until releaseResources clears it.
     */
    private boolean initialized;
    /**
     * Records that drawSelf showed the loading indicator because the cache was saving, so that
     * drawSelf hides it only in that case.
     */
    private boolean faceBusy;
    private ZoomState zoomState;
    public ExifInfo imageInfo;
    /**
     * Frame region used by compositeFrame; it must be set through setClipRect before that runs.
     */
    private Rect clipRect;
    /**
     * Extra multiplier on drawScale, eased by a fifth per frame; applyRotation snaps it back to 1.
     */
    private float smoothScale;
    public float targetSmoothScale;
    /**
     * Face overlay opacity that drawFadeOverlay eases toward 0.3 or 1.0; enterFaceMode resets both
     * values to 0.
     */
    private float faceTarget;
    private float faceCurrent;
    /**
     * A single object that saveState fills and returns on every call.
     */
    private ImageEditView.EditState editState;

    public ImageEditView(Context context, RenderView renderView) {
        super(context, renderView);
        pixelizeOverlay = null;
        refreshPending = false;
        editingLocked = false;
        touchEnabled = true;
        // Default decode and capture format; loadImage's decode path allocates the square as
        // ARGB_8888 directly.
        bitmapConfig = Bitmap.Config.ARGB_8888;
        initialized = false;
        faceBusy = false;
        editState = new ImageEditView.EditState();
        // The cache comes from ImageCache.getInstance for this render view and is reset at once,
        // so a new view starts without bitmaps or flags left in it.
        editSession = ImageCache.getInstance(getRenderView());
        editSession.resetAll();
        initEngine(context);
    }

    /**
     * Synchronized because drawSelf reads transformSource inside the same lock on the GL thread.
     */
    public synchronized void setTransformSource(ImageEditView.TransformSource src) {
        transformSource = src;
    }

    /**
     * The touch controller and the view model share one ZoomState; this view registers as its
     * observer, but update ignores notifications and drawSelf polls the state each frame instead.
     */
    private void initEngine(Context context) {
        viewModel = new ViewController();
        touchController = new TouchController(context);
        touchController.viewController = viewModel;
        zoomState = viewModel.zoomState;
        zoomState.addObserver(this);
        viewModel.setDisplayModel(displayModel);
        resetTransform(true);
    }

    /**
     * Recenters ZoomState at 0.5, 0.5 with zoom 1, so the eased offsets head back to 0 on later
     * frames; with resetZoomValues the eased offset and zoom values also snap to 0 at once,
     * skipping that animation.
     */
    private void resetTransform(boolean resetZoomValues) {
        if(viewModel != null) {
            viewModel.zoomState.setCenterX(0.5F);
            viewModel.zoomState.setCenterY(0.5F);
            viewModel.zoomState.setZoom(1.0F);
            viewModel.zoomState.notifyObservers();
            if(resetZoomValues) {
                targetZoomDelta = zoomOffset = 0.0F;
                targetOffsetX = offsetX = 0.0F;
                targetOffsetY = offsetY = 0.0F;
            }

            viewModel.update(null, null);
        }
    }

    /**
     * Tells the display model the sizes at the scale that fits the image into the view; for
     * example a 1080x1920 view and a 2000x1500 image give scales 0.54 and 1.28, the smaller 0.54
     * is used, and the sizes become 583.2x1036.8 and 1080x810.
     */
    private void updateViewport() {
        if(imageWidth > 0 && imageHeight > 0 && this.getWidth() > 0.0F && this.getHeight() > 0.0F) {
            float aspectScale = this.getWidth() / imageWidth;
            float heightScale = this.getHeight() / imageHeight;
            // Keeps the smaller of the two scales so the whole image fits.
            if(!(aspectScale < heightScale)) {
                aspectScale = heightScale;
            }

            heightScale = aspectScale;
            aspectScale = this.getWidth() * heightScale;
            float renderHeight = this.getHeight() * heightScale;
            displayModel.setSizes(aspectScale, renderHeight, (float)imageWidth * heightScale, (float)imageHeight * heightScale);
            displayModel.notifyObservers();
        }

    }

    /**
     * Intentionally empty: the ZoomState values are read directly in drawSelf on each frame.
     */
    @Override
    public void update(Observable observable, Object data) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The touch controller sees every event first when touch is enabled; while a pixelize
        // overlay exists, the overlay's result is returned instead of the controller's.
        boolean handled = false;
        if(touchEnabled) {
            handled = touchController.onTouch(this, event);
        }

        return pixelizeOverlay != null?pixelizeOverlay.onTouchEvent(event):handled;
    }

    @Override
    public void drawChildren(GL10 gl, float width, float height) {
        // Children are drawn first, then the first pass with real GL dimensions finishes the
        // layout.
        super.drawChildren(gl, width, height);
        this.setupDisplay(width, height);
    }

    /**
     * On the first call after creation or releaseResources, sets the layout to the full width and
     * height. If displayRect is still null, it creates and fits it and snaps the center and scale
     * to it, so the first frame shows no animation. For example, a 1080x1720 rect and a 2000x1500
     * image give scales 0.54 and 1.147, so baseScale becomes 0.54.
     */
    public void setupDisplay(float width, float height) {
        if(!initialized) {
            setLayout(0.0F, 0.0F, width, height, 0.0F, 0.0F);
            // If setDisplayRect already created the rect, only the layout is set here and the
            // existing rect is kept.
            if(displayRect == null) {
                displayRect = new RectF();
                this.fitDisplayRect();
                targetCenterX = viewCenterX = displayRect.left + displayRect.width() / 2.0F;
                targetCenterY = viewCenterY = displayRect.top + displayRect.height() / 2.0F;
                float wScale = displayRect.width() / (float)imageWidth;
                float hScale = displayRect.height() / (float)imageHeight;
                float fitScale = wScale;
                if(wScale >= hScale) {
                    fitScale = hScale;
                }

                baseScale = fitScale;
                targetScale = fitScale;
                this.updateViewport();
            }

            initialized = true;
        }

    }

    /**
     * Releases and recycles every bitmap the cache holds and clears editingLocked directly,
     * without switching the parent's side panel as unlockEditing does.
     */
    @Override
    public void onHidden(GL10 gl) {
        editSession.releaseBuffers();
        editSession.recycleAll();
        editSession.resetAll();
        System.gc();
        editingLocked = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a view that is showing starts the resume fade; drawSelf consumes resumePending on
        // its next frame.
        synchronized(this) {
            if(this.isShowing()) {
                resumePending = true;
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.warn(":::::::::::::::: pic paused(0) ::::::::::::::::");
        synchronized(this) {
            // mContext must be an Activity, or the cast throws; nothing is cached when the
            // activity is finishing.
            if(this.isShowing() && !((Activity)mContext).isFinishing()) {
                Logger2.d("================ pic paused ============");
                editSession.cacheBuffers();
                if(pixelizeOverlay != null) {
                    // While the overlay is paused, drawSelf redoes the pixelize pass into buffer 0
                    // on every frame and hands the result back to the overlay.
                    pixelizeOverlay.paused = true;
                }
            }

        }
    }

    /**
     * Unlike setEditingLocked, this casts parent without an instanceof check and leaves the
     * cache's cached flags alone, so parent must be a PhotoEditLayer.
     */
    public void lockEditing() {
        editingLocked = true;
        ((PhotoEditLayer)parent).setSidePanelMode(true);
    }

    /**
     * Passing false does nothing at all; use unlockEditing to clear the lock. Locking also clears
     * the cache's cached flags.
     */
    public void setEditingLocked(boolean val) {
        if(val) {
            editingLocked = true;
            editSession.clearCachedFlags();
            if(parent instanceof PhotoEditLayer) {
                ((PhotoEditLayer)parent).setSidePanelMode(true);
            }
        }

    }

    /**
     * Clears the lock and switches the parent's side panel back when parent is a PhotoEditLayer.
     */
    public void unlockEditing() {
        editingLocked = false;
        if(parent instanceof PhotoEditLayer) {
            ((PhotoEditLayer)parent).setSidePanelMode(false);
        }

    }

    /**
     * Only the center and scale targets are updated here, so drawSelf eases the image to the new
     * rect; drawSelf also recomputes those targets from displayRect every frame, so the rect
     * itself is what lasts.
     */
    public void setDisplayRect(float left, float top, float right, float bottom, boolean resetTransform) {
        if(displayRect == null) {
            displayRect = new RectF();
        }

        displayRect.set(left, top, right, bottom);
        targetCenterX = displayRect.left + displayRect.width() / 2.0F;
        targetCenterY = displayRect.top + displayRect.height() / 2.0F;
        float wScale = displayRect.width() / (float)imageWidth;
        float hScale = displayRect.height() / (float)imageHeight;
        // Fits the image within the rect by keeping the smaller of the two scales.
        if(wScale < hScale) {
            hScale = wScale;
        }

        targetScale = hScale;
        // A reset recenters the zoom without snapping the eased offsets, so the pan animates back.
        if(resetTransform) {
            this.resetTransform(false);
        }

    }

    public void setDisplayRectAndRefresh(float left, float top, float right, float bottom) {
        this.setDisplayRect(left, top, right, bottom, true);
    }

    /**
     * Portrait images may be lifted above the bottom toolbar. With a 1080x1920 view, a 200 px bar
     * and a 1000x2000 image, the full-view fit is 1920 px tall, which is not under 1620, so the
     * bounds shrink to 1720 px and the rect spans 0 to 1720, ending at the toolbar. A 1000x1200
     * image fits 1296 px tall, which is under 1620, so it keeps the whole view. Landscape and
     * square images always get the whole view.
     */
    public void fitDisplayRect() {
        if(displayRect != null) {
            if(imageHeight > imageWidth) {
                float heightLimit = this.getHeight() - 100.0F - EditorToolbar.barHeight;
                RectF temp = new RectF(0.0F, 0.0F, this.getWidth(), this.getHeight());
                RectF fitResult = this.computeFitRect(temp);
                if(fitResult.height() < heightLimit) {
                    displayRect.set(0.0F, 0.0F, this.getWidth(), this.getHeight());
                } else {
                    temp = new RectF(0.0F, 0.0F, this.getWidth(), this.getHeight() - EditorToolbar.barHeight);
                    fitResult = this.computeFitRect(temp);
                    // The top is chosen so the rect is exactly as tall as the fitted image and its
                    // bottom meets the toolbar.
                    float top = this.getHeight() - EditorToolbar.barHeight - fitResult.height();
                    displayRect.set(0.0F, top, this.getWidth(), this.getHeight() - EditorToolbar.barHeight);
                }
            } else {
                displayRect.set(0.0F, 0.0F, this.getWidth(), this.getHeight());
            }
        }

        // The zoom is recentered even when displayRect is null, so this also serves as a plain
        // reset.
        this.resetTransform(false);
    }

    /**
     * Returns the letterboxed rectangle the image occupies when fitted, centered inside bounds.
     */
    private RectF computeFitRect(RectF bounds) {
        float centerX = bounds.left + bounds.width() / 2.0F;
        float centerY = bounds.top + bounds.height() / 2.0F;
        float scaleX = bounds.width() / (float)imageWidth;
        float scaleY = bounds.height() / (float)imageHeight;
        if(scaleX < scaleY) {
            scaleY = scaleX;
        }

        scaleX = (float)imageWidth * scaleY;
        float newHeight = (float)imageHeight * scaleY;
        return new RectF(centerX - scaleX / 2.0F, centerY - newHeight / 2.0F, centerX + scaleX / 2.0F, centerY + newHeight / 2.0F);
    }

    @Override
    public float getPivotX() {
        return viewCenterX;
    }

    @Override
    public float getPivotY() {
        return viewCenterY;
    }

    /**
     * Unlike drawScale, this leaves out smoothScale.
     */
    public float getScale() {
        return baseScale + zoomOffset;
    }

    /**
     * Inverse of imageToViewX, using the current eased center, offset and scale, so results shift
     * while an animation runs; smoothScale and horizontalOffset are not included. With center 540,
     * offset 0, scale 0.5 and width 2000, screen x 640 maps to 100 / 0.5 + 1000 = 1200.
     */
    public float viewToImageX(float screenX) {
        return -(viewCenterX + offsetX - screenX) / (baseScale + zoomOffset) + (float)imageWidth / 2.0F;
    }

    public float viewToImageY(float screenY) {
        return -(viewCenterY + offsetY - screenY) / (baseScale + zoomOffset) + (float)imageHeight / 2.0F;
    }

    /**
     * Maps image pixels to the screen. With the numbers above, image x 1200 maps back to 200 * 0.5
     * + 540 = 640.
     */
    public float imageToViewX(float imageX) {
        return (imageX - (float)imageWidth / 2.0F) * (baseScale + zoomOffset) + viewCenterX + offsetX;
    }

    public float imageToViewY(float imageY) {
        return (imageY - (float)imageHeight / 2.0F) * (baseScale + zoomOffset) + viewCenterY + offsetY;
    }

    /**
     * Returns the whole square bitmap; only the imageRect area holds image pixels.
     */
    public synchronized Bitmap getBitmap() {
        return editSession.getPrimaryBitmap();
    }

    /**
     * Copies the live imageRect area 1:1 into a new bitmap of that size. It returns null if an
     * Exception is thrown, but Errors such as running out of memory are not caught here.
     */
    public synchronized Bitmap captureBitmap() {
        Bitmap result = null;
        try {
            // Buffers are recycled first so the copy has memory to use.
            if(getRenderView().isFromStart) {
                editSession.recycleBuffers();
                System.gc();
            }

            // An empty imageRect falls back to the size of the cache's primary bounds.
            if(imageRect.width() <= 0 || imageRect.height() <= 0) {
                Rect destRect = editSession.getPrimaryBounds();
                imageRect.set(0, 0, destRect.width(), destRect.height());
            }

            result = Bitmap.createBitmap(imageRect.width(), imageRect.height(), bitmapConfig);
            Canvas canvas = new Canvas(result);
            Rect destRect = new Rect(0, 0, imageRect.width(), imageRect.height());
            Bitmap primaryBitmap = editSession.getPrimaryBitmap();
            if(primaryBitmap != null && !primaryBitmap.isRecycled()) {
                // The source is the top-left imageRect-sized area and the destination is imageRect
                // at the same size, so no scaling happens.
                canvas.drawBitmap(primaryBitmap, destRect, imageRect, null);
            }
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public synchronized boolean loadImage(String filePath, Bitmap externalBitmap, ExifInfo exifInfo, boolean autoSave) {
        // Face results, the undo buffer and every cached bitmap belong to the previous image and
        // are dropped first. A false return later therefore leaves nothing loaded.
        getRenderView().getFaceManager().resultCount = 0;
        getRenderView().getFaceManager().reset();
        getRenderView().setUseInstaFunction(false);
        ((PhotoEditLayer)parent).clearUndoBuffer();
        editSession.recycleAll();
        editSession.resetAll();
        System.gc();
        // A caller-supplied ExifInfo is used as given; otherwise it is read from the path.
        if(exifInfo != null) {
            imageInfo = exifInfo;
        } else {
            imageInfo = new ExifInfo();
            imageInfo.read(filePath, null);
        }

        Bitmap bitmap = externalBitmap;
        Bitmap resultBitmap = null;
        // Decoding from the path happens only when no bitmap was passed in.
        if(bitmap == null) {
            Uri uri;
            if(DisplayUtils.isContentUri(filePath)) {
                uri = Uri.parse(filePath);
            } else {
                uri = Uri.fromFile(new File(filePath));
            }

            InputStream inputStream = null;
            Bitmap loadedBitmap = null;

            try {
                inputStream = mContext.getContentResolver().openInputStream(uri);
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // The first pass reads only the dimensions, so the stream is closed and opened
                // again for the real decode.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(inputStream, null, opts);
                inputStream.close();
                inputStream = null;
                int w = opts.outWidth;
                int h = opts.outHeight;
                int sampleSize;
                // The sample size doubles until the longest side fits maxImageSize, then is halved
                // once below, so the decode may stay up to about twice the limit and the matrix
                // scaling does the final fit. With a limit of 2048, a 6000x4000 file reaches 4, is
                // halved to 2, and decodes at 3000x2000.
                if(w <= ZalremexCamera.maxImageSize && h <= ZalremexCamera.maxImageSize) {
                    sampleSize = 1;
                } else {
                    int dim = w > h?w:h;

                    for(sampleSize = 1; dim / sampleSize > ZalremexCamera.maxImageSize; sampleSize *= 2) {
                    }
                }

                if(sampleSize > 1) {
                    sampleSize = (int)((float)sampleSize / 2.0F);
                }

                opts.inJustDecodeBounds = false;
                opts.inSampleSize = sampleSize;
                opts.inPreferQualityOverSpeed = true;
                opts.inScaled = false;
                opts.inPreferredConfig = bitmapConfig;
                opts.inDither = true;
                // A mutable result is requested only where the API supports it.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    opts.inMutable = true;
                }

                // retry decoding with a growing sample size when memory runs out
                int i = 0;

                // Any Error or Exception during a decode triggers a gc, and the sample size then
                // grows by one rather than doubling, for example 2, 3, 4. After five failures, or
                // when decodeStream returns null, loadedBitmap stays null and the method returns
                // false.
                while(true) {
                    if(i >= 5) {
                        loadedBitmap = null;
                        break;
                    }

                    try {
                        inputStream = mContext.getContentResolver().openInputStream(uri);
                        loadedBitmap = BitmapFactory.decodeStream(inputStream, null, opts);
                        break;
                    } catch (Error | Exception e) {
                        System.gc();
                    } finally {
                        // This finally block closes each attempt's stream, including the
                        // successful one that leaves through break.
                        if(inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                            }
                            inputStream = null;
                        }
                    }

                    ++i;
                    ++opts.inSampleSize;
                }

                if(loadedBitmap == null) {
                    return false;
                }

                int rotationDegrees;
                // Orientation codes 3, 6 and 8 become 180, 90 and 270 degrees; every other value
                // leaves the bitmap unrotated.
                switch(imageInfo.orientation) {
                case 3:
                    rotationDegrees = 180;
                    break;
                case 6:
                    rotationDegrees = 90;
                    break;
                case 8:
                    rotationDegrees = 270;
                    break;
                default:
                    rotationDegrees = 0;
                    break;
                }

                int width;
                int height;
                // Quarter turns swap width and height, so imageWidth and imageHeight describe the
                // rotated image.
                if(rotationDegrees == 90 || rotationDegrees == 270) {
                    width = loadedBitmap.getHeight();
                    height = loadedBitmap.getWidth();
                } else {
                    width = loadedBitmap.getWidth();
                    height = loadedBitmap.getHeight();
                }

                imageWidth = width;
                imageHeight = height;
                // Moves the decoded bitmap's center to the origin, rotates it, scales it down if
                // needed, and then moves it so the result fills the top-left imageWidth x
                // imageHeight area of the square.
                Matrix m = new Matrix();
                m.postTranslate(-((float)loadedBitmap.getWidth() / 2.0F), -((float)loadedBitmap.getHeight() / 2.0F));
                if(rotationDegrees != 0) {
                    m.postRotate((float)rotationDegrees);
                }

                // The limit is checked on the decoded, unrotated size, but min of the two ratios
                // is the same either way. A 3000x2000 decode with a limit of 2048 scales by 0.683
                // to 2048x1365, or to 1365x2048 when rotated 90 degrees.
                if(loadedBitmap.getWidth() > ZalremexCamera.maxImageSize || loadedBitmap.getHeight() > ZalremexCamera.maxImageSize) {
                    float scale = Math.min((float)ZalremexCamera.maxImageSize / (float)loadedBitmap.getWidth(), (float)ZalremexCamera.maxImageSize / (float)loadedBitmap.getHeight());
                    m.postScale(scale, scale);
                    imageWidth = (int)((float)imageWidth * scale);
                    imageHeight = (int)((float)imageHeight * scale);
                }

                m.postTranslate((float)imageWidth / 2.0F, (float)imageHeight / 2.0F);
                int createAttempt = 0;

                // Allocating the maxImageSize square is tried twice, with a gc after a failure; if
                // both attempts fail the decoded bitmap is recycled and false is returned.
                while(resultBitmap == null && createAttempt < 2) {
                    try {
                        resultBitmap = Bitmap.createBitmap(ZalremexCamera.maxImageSize, ZalremexCamera.maxImageSize, Bitmap.Config.ARGB_8888);
                    } catch (Exception | Error e) {
                        System.gc();
                    }

                    ++createAttempt;
                }

                if(resultBitmap != null) {
                    Canvas canvas = new Canvas(resultBitmap);
                    // The area of the square outside the image is black.
                    canvas.drawColor(Color.BLACK);
                    canvas.drawBitmap(loadedBitmap, m, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
                    loadedBitmap.recycle();
                } else {
                    if(!loadedBitmap.isRecycled()) {
                        loadedBitmap.recycle();
                    }

                    return false;
                }
            } catch (Exception | Error e) {
                if(loadedBitmap != null && !loadedBitmap.isRecycled()) {
                    loadedBitmap.recycle();
                }

                return false;
            } finally {
                if(inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        } else {
            // A passed-in bitmap gets no orientation handling and no retries, is not recycled
            // here, and is drawn onto a fresh square that is not filled black first.
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();
            Matrix m = new Matrix();
            m.postTranslate(-((float)bitmap.getWidth() / 2.0F), -((float)bitmap.getHeight() / 2.0F));
            if(bitmap.getWidth() > ZalremexCamera.maxImageSize || bitmap.getHeight() > ZalremexCamera.maxImageSize) {
                float scale = Math.min((float)ZalremexCamera.maxImageSize / (float)bitmap.getWidth(), (float)ZalremexCamera.maxImageSize / (float)bitmap.getHeight());
                m.postScale(scale, scale);
                imageWidth = (int)((float)imageWidth * scale);
                imageHeight = (int)((float)imageHeight * scale);
            }

            m.postTranslate((float)imageWidth / 2.0F, (float)imageHeight / 2.0F);
            resultBitmap = Bitmap.createBitmap(ZalremexCamera.maxImageSize, ZalremexCamera.maxImageSize, bitmapConfig);
            Canvas canvas = new Canvas(resultBitmap);
            canvas.drawBitmap(bitmap, m, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
        }

        // The eased sizes and the center snap to the new image, but baseScale is set to 1, so
        // drawSelf animates from full size down to the fit scale.
        baseWidth = animWidth = (float)imageWidth;
        baseHeight = animHeight = (float)imageHeight;
        imageRect.set(0, 0, imageWidth, imageHeight);
        targetCenterX = viewCenterX = this.getWidth() / 2.0F;
        targetCenterY = viewCenterY = this.getHeight() / 2.0F;
        targetSmoothScale = 1.0F;
        smoothScale = 1.0F;
        baseScale = 1.0F;
        // setBoundsAll gives the buffers the same imageRect, so later effects all work on that
        // area.
        editSession.setPrimaryBitmap(resultBitmap);
        editSession.setBoundsAll(imageRect);
        editSession.clearCachedFlags();
        this.updateViewport();
        this.resetTransform(true);
        this.fitDisplayRect();
        notifyChanged();
        final EditDataManager editDataManager = EditDataManager.getInstance();
        // The first history step is saved in the background only when the manager saves in the
        // background and the caller asked for autosave; the cropped snapshot is made on this
        // thread before the task is submitted.
        if(editDataManager.saveInBackground && autoSave) {
            final Bitmap editBitMap = Bitmap.createBitmap(this.getBitmap(), 0, 0, imageRect.width(), imageRect.height());
            EditDataManager.getExecutorService().submit(new Runnable() {
                public void run() {
                    editDataManager.saveStep(editBitMap, 0);
                }
            });
            editDataManager.activeSetKey = filePath;
        }

        return true;
    }

    @Override
    public void drawSelf(GL10 gl, float distance) {
        synchronized(this) {
            // Nothing is drawn, and nothing is eased, until a display rect exists.
            if(displayRect != null) {
                super.drawSelf(gl, distance);
                // Opaque while visible; otherwise it follows the parent's alpha so the image fades
                // with its layer.
                float alpha = this.getVisibility() == SceneNode.Visibility.VISIBLE?1.0F:((PhotoEditLayer)parent).mAlpha;
                // While the cache is saving, the loading indicator is shown and no image is drawn
                // for that frame.
                if(editSession.isSaving()) {
                    faceBusy = true;
                    if(!renderView.isLoadingShown()) {
                        renderView.showLoading(true, null, 0L);
                    }
                } else {
                    if(faceBusy && renderView.isLoadingShown()) {
                        faceBusy = false;
                        renderView.showLoading(false, null, 0L);
                    }

                    if(frameListener != null) {
                        frameListener.onFrame(gl);
                    }

                    // Sprites are fetched from the cache on every frame because effect methods
                    // release and recycle the buffers.
                    Sprite primaryRenderer = editSession.getPrimaryRender();
                    layers[0] = editSession.getBufferRender(0);
                    layers[1] = editSession.getBufferRender(1);
                    if(pixelizeOverlay != null && pixelizeOverlay.paused) {
                        Bitmap primaryBitmap = editSession.getPrimaryBitmap();
                        Bitmap bufferBitmap = editSession.getBufferBitmap(0);
                        if(primaryBitmap != null && bufferBitmap != null) {
                            // The pixel size is the sum of the sides divided by 70, limited by
                            // both sides; a 2048x1365 image gives 3413 / 70 = 48.
                            int pixelSize = (imageWidth + imageHeight) / 70;
                            if(pixelSize > imageWidth) {
                                pixelSize = imageWidth;
                            }

                            int clampedSize = pixelSize > imageHeight?imageHeight:pixelSize;
                            SafeImageProcessing.procPixelize(bufferBitmap, primaryBitmap, imageRect.left, imageRect.top, imageRect.width(), imageRect.height(), clampedSize, true);
                            pixelizeOverlay.setBitmap(bufferBitmap);
                        }
                    }

                    // Sizes ease a third of the way per frame; the center, fit scale and draw
                    // values ease a fifth. For example, baseScale going from 1.0 toward 0.5 passes
                    // 0.9, 0.82, 0.756 on successive frames.
                    baseWidth += (animWidth - baseWidth) / 3.0F;
                    baseHeight += (animHeight - baseHeight) / 3.0F;
                    float centerX = displayRect.left + displayRect.width() / 2.0F;
                    float centerY = displayRect.top + displayRect.height() / 2.0F;
                    float fitScale = displayRect.width() / baseWidth;
                    float targetHeightScale = displayRect.height() / baseHeight;
                    if(fitScale < targetHeightScale) {
                        targetHeightScale = fitScale;
                    }

                    fitScale = targetHeightScale;
                    targetCenterX = centerX;
                    targetCenterY = centerY;
                    this.targetScale = fitScale;
                    viewCenterX += (targetCenterX - viewCenterX) / 5.0F;
                    viewCenterY += (targetCenterY - viewCenterY) / 5.0F;
                    baseScale += (this.targetScale - baseScale) / 5.0F;
                    primaryValue += (primaryTarget - primaryValue) / 5.0F;
                    secondaryValue += (secondaryTarget - secondaryValue) / 5.0F;
                    tertiaryValue += (tertiaryTarget - tertiaryValue) / 5.0F;
                    viewModel.update();
                    // Pan and zoom targets come first from transformSource, then from ZoomState
                    // plus posX and posY in face editing, then from ZoomState alone. If centerX is
                    // 0.75, imageWidth is 2000 and getScaledZoom returns 2, targetOffsetX is -0.25
                    // * 2000 * 2 = -1000 and targetZoomDelta is 1.
                    if(transformSource != null) {
                        targetOffsetX = transformSource.getOffsetX();
                        targetOffsetY = transformSource.getOffsetY();
                        targetZoomDelta = transformSource.getZoomDelta();
                    } else if(faceEditing) {
                        float zoom = zoomState.getScaledZoom(1.0F);
                        targetOffsetX = -(zoomState.centerX - 0.5F) * (float)imageWidth * zoom + posX;
                        targetOffsetY = -(zoomState.centerY - 0.5F) * (float)imageHeight * zoom + posY;
                        targetZoomDelta = zoom - 1.0F;
                    } else {
                        float zoom = zoomState.getScaledZoom(1.0F);
                        targetOffsetX = -(zoomState.centerX - 0.5F) * (float)imageWidth * zoom;
                        targetOffsetY = -(zoomState.centerY - 0.5F) * (float)imageHeight * zoom;
                        targetZoomDelta = zoom - 1.0F;
                    }

                    zoomOffset += (targetZoomDelta - zoomOffset) / 5.0F;
                    offsetX += (targetOffsetX - offsetX) / 5.0F;
                    offsetY += (targetOffsetY - offsetY) / 5.0F;
                    smoothScale += (targetSmoothScale - smoothScale) / 5.0F;
                    // Publishes this frame's center and full scale, including smoothScale, for
                    // other code to read.
                    drawX = viewCenterX + offsetX;
                    drawY = viewCenterY + offsetY;
                    drawScale = (baseScale + zoomOffset) * smoothScale;
                    brushScale += (targetBrushScale - brushScale) / 3.0F;
                    // Makes the buffer that the background job just filled, the cache's current
                    // index, into the layer that fades in. It marks that buffer dirty so its
                    // sprite is refreshed and starts the 150 ms crossfade clock.
                    if(pendingSwap) {
                        synchronized(this) {
                            if(pendingSwap) {
                                pendingSwap = false;
                                lastSwapTime = System.currentTimeMillis();
                                layerIndex = editSession.getCurrentIndex();
                                editSession.markDirty(layerIndex);
                                layerActive[layerIndex] = true;
                            }
                        }
                    }

                    // A requested clear leaves processed mode and zeroes every strength and active
                    // flag before anything is drawn.
                    if(resetLayersPending) {
                        hasProcessedLayer = false;

                        for(int i = 0; i < 2; ++i) {
                            layerActive[i] = false;
                            layerStrengths[i] = 0.0F;
                        }

                        resetLayersPending = false;
                    }

                    // The pixelize overlay's redraws and the pixelize job reach the screen here,
                    // by marking buffer 0 dirty.
                    if(refreshPending) {
                        refreshPending = false;
                        editSession.markDirty(0);
                    }

                    // Starts the 250 ms fade-in; if face detection is running, the loading
                    // indicator is hidden as well.
                    if(resumePending) {
                        resumePending = false;
                        resumeFading = true;
                        fadeStartTime = System.currentTimeMillis();
                        if(renderView.getFaceManager().isRunning()) {
                            renderView.showLoading(false, null, 0L);
                        }
                    }

                    if(resumeFading) {
                        // For example, 100 ms after resume the whole image is drawn at 0.4 of its
                        // alpha.
                        float selectedAlpha = (float)(System.currentTimeMillis() - fadeStartTime) / 250.0F;
                        if(selectedAlpha > 1.0F) {
                            selectedAlpha = 1.0F;
                            resumeFading = false;
                        }

                        alpha *= selectedAlpha;
                    }

                    // In processed mode, buffer 1 is drawn before buffer 0, so 0 ends up on top;
                    // each one is scaled by its strength, the frame alpha and brushScale, so
                    // pressing the button shows the primary alone.
                    if(hasProcessedLayer) {
                        if(primaryRenderer != null) {
                            primaryRenderer.drawRotated3D(this.viewCenterX + offsetX, this.viewCenterY + offsetY, drawScale, primaryValue, secondaryValue, tertiaryValue, alpha);
                        }

                        if(layers[1] != null) {
                            float layerAlpha = layerStrengths[1] * alpha * brushScale;
                            layers[1].drawRotated3D(this.viewCenterX + offsetX, this.viewCenterY + offsetY, drawScale, primaryValue, secondaryValue, tertiaryValue, layerAlpha);
                        }

                        if(layers[0] != null) {
                            float layerAlpha = layerStrengths[0] * alpha * brushScale;
                            layers[0].drawRotated3D(this.viewCenterX + offsetX, this.viewCenterY + offsetY, drawScale, primaryValue, secondaryValue, tertiaryValue, layerAlpha);
                        }
                    } else if(eraseMode) {
                        if(primaryRenderer != null) {
                            primaryRenderer.drawRotated3D(this.viewCenterX + offsetX, this.viewCenterY + offsetY, drawScale, primaryValue, secondaryValue, tertiaryValue, alpha);
                        }

                        if(layers[0] != null) {
                            float layerAlpha = layerStrengths[0] * alpha * brushScale;
                            layers[0].drawRotated3DTextured(this.viewCenterX + offsetX, this.viewCenterY + offsetY, drawScale, primaryValue, secondaryValue, tertiaryValue, layerAlpha, primaryRenderer.textures, layers[0].textures);
                        }
                    } else if(faceMode) {
                        if(primaryRenderer != null) {
                            primaryRenderer.drawScaled(this.viewCenterX + offsetX, this.viewCenterY + offsetY, drawScale, alpha);
                        }
                    } else if(pixelizeMode) {
                        if(primaryRenderer != null) {
                            primaryRenderer.drawScaled(this.viewCenterX + offsetX, this.viewCenterY + offsetY, drawScale, alpha);
                        }

                        if(layers[0] != null) {
                            // The pixelize layer is blended by its own alpha, and the blend is
                            // switched back afterwards. This layer is drawn without rotation and
                            // without smoothScale.
                            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                            layers[0].drawScaled(this.viewCenterX + offsetX, this.viewCenterY + offsetY, baseScale + zoomOffset, alpha);
                            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                        }
                    } else {
                        // The base is skipped when showBaseLayer is false. With invertAlpha it is
                        // shown at full opacity only while brushScale is under 0.9, that is while
                        // the button is held, and otherwise hidden, regardless of the fade alpha.
                        if(primaryRenderer != null && showBaseLayer) {
                            float baseAlpha = alpha;
                            if(invertAlpha) {
                                baseAlpha = brushScale < 0.9F?1.0F:0.0F;
                            }

                            primaryRenderer.drawRotated3D(this.viewCenterX + offsetX + horizontalOffset, this.viewCenterY + offsetY, drawScale, primaryValue, secondaryValue, tertiaryValue, baseAlpha);
                        }

                        // Each active buffer's progress is elapsed time over 150 ms, capped at 1.
                        // The current layer fades in and the other fades out; at 60 ms they draw
                        // at 0.4 and 0.6. Once the fade-out completes, the old buffer is
                        // deactivated and its cache state cleared. Below 0.01 nothing is drawn.
                        for(int i = 0; i < 2; ++i) {
                            if(layerActive[i]) {
                                float pgrowth = (float)(System.currentTimeMillis() - lastSwapTime) / 150.0F;
                                if(pgrowth > 1.0F) {
                                    pgrowth = 1.0F;
                                    if(i != layerIndex) {
                                        layerActive[i] = false;
                                        editSession.updateState(i, false);
                                    }
                                }

                                if(i != layerIndex) {
                                    pgrowth = 1.0F - pgrowth;
                                    if(pgrowth < 0.0F) {
                                        pgrowth = 0.0F;
                                    }
                                }

                                float replaceFactor = pgrowth * alpha;
                                if(replaceFactor > 0.01F) {
                                    replaceFactor = replaceFactor * brushScale * layerStrengths[i];
                                    Sprite layer = layers[i];
                                    if(layer != null) {
                                        layer.drawRotated3D(this.viewCenterX + offsetX + horizontalOffset, this.viewCenterY + offsetY, drawScale, primaryValue, secondaryValue, tertiaryValue, replaceFactor);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Fills out with the on-screen bounds at drawScale, without horizontalOffset. A 2000x1500
     * image at 0.5 centered at 540,960 gives 40,585 to 1040,1335.
     */
    public void fillScreenRect(RectF out) {
        if(out != null) {
            float centerX = viewCenterX + offsetX;
            float centerY = viewCenterY + offsetY;
            float halfWidth = (float)imageWidth * drawScale;
            float halfHeight = (float)imageHeight * drawScale;
            out.set(centerX - halfWidth / 2.0F, centerY - halfHeight / 2.0F, centerX + halfWidth / 2.0F, centerY + halfHeight / 2.0F);
        }

    }

    /**
     * Uses the eased baseWidth and baseHeight for the scale but imageWidth and imageHeight for the
     * size, so during a size animation the rect differs from the final fit. displayRect must not
     * be null.
     */
    public RectF getFitRect() {
        float centerX = displayRect.left + displayRect.width() / 2.0F;
        float centerY = displayRect.top + displayRect.height() / 2.0F;
        float scaleX = displayRect.width() / baseWidth;
        float scaleY = displayRect.height() / baseHeight;
        if(scaleX < scaleY) {
            scaleY = scaleX;
        }

        scaleX = (float)imageWidth * scaleY;
        float newHeight = (float)imageHeight * scaleY;
        return new RectF(centerX - scaleX / 2.0F, centerY - newHeight / 2.0F, centerX + scaleX / 2.0F, centerY + newHeight / 2.0F);
    }

    public synchronized void applyCrop(Rect srcCrop, boolean silent) {
        // The fit rect is taken before imageRect changes, so it describes the image as it was
        // before the crop.
        editSession = ImageCache.getInstance(getRenderView());
        this.setEditingLocked(true);
        RectF screen = this.getFitRect();
        Rect originalBounds = new Rect(0, 0, imageRect.width(), imageRect.height());
        imageRect.set(0, 0, srcCrop.width(), srcCrop.height());
        Bitmap src = editSession.getPrimaryBitmap();
        if(src == null) {
            Toast.makeText(mContext, mContext.getString(R.string.edit_fail_memory), Toast.LENGTH_LONG).show();
        } else {
            // Builds a new square of the same size with the crop area copied to the top-left
            // corner; the buffers are then dropped because they hold the old image.
            Bitmap dst = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
            new Canvas(dst).drawBitmap(src, srcCrop, imageRect, null);
            editSession.setPrimaryBitmap(dst);
            editSession.setBoundsAll(imageRect);
            editSession.markPrimaryDirty();
            editSession.releaseBuffers();
            editSession.recycleBuffers();
            // Starts the view center on the crop's current screen position, so drawSelf animates
            // it to the display center. With screen.left 40, crop left 200, crop width 600 and
            // baseScale 0.5, x starts at 40 + 500 * 0.5 = 290.
            viewCenterX = screen.left + (float)(srcCrop.left + srcCrop.width() / 2) * baseScale;
            viewCenterY = screen.top + (float)(srcCrop.top + srcCrop.height() / 2) * baseScale;
            animWidth = (float)(imageWidth = imageRect.width());
            animHeight = (float)(imageHeight = imageRect.height());
            float scaleX = this.getWidth() / imageWidth;
            float scaleY = this.getHeight() / imageHeight;
            if(scaleX < scaleY) {
                scaleY = scaleX;
            }

            displayModel.setSizes(this.getWidth() * scaleY, this.getHeight() * scaleY, imageWidth * scaleY, imageHeight * scaleY);
            displayModel.notifyObservers();
            this.resetTransform(true);
            this.getRenderView().getFaceManager().reset();
            notifyChanged();
            // The cropped result is recorded with the old bounds and the crop rect for history.
            Bitmap editBitMap = Bitmap.createBitmap(editSession.getPrimaryBitmap(), 0, 0, imageRect.width(), imageRect.height());
            EditDataManager.getInstance().addCrop(editBitMap, originalBounds, srcCrop, silent);
        }
    }

    /**
     * The value becomes the target; with immediate, the eased value jumps to it too, so no
     * animation follows.
     */
    public void setPrimaryTarget(int value, boolean immediate) {
        primaryTarget = value;
        if(immediate) {
            primaryValue = value;
        }
    }

    public void setSecondaryTarget(int value, boolean immediate) {
        secondaryTarget = value;
        if(immediate) {
            secondaryValue = value;
        }
    }

    public void setTertiaryTarget(int value, boolean immediate) {
        tertiaryTarget = value;
        if(immediate) {
            tertiaryValue = value;
        }
    }

    /**
     * Adds to the targets, not to the current values, so repeated calls accumulate and drawSelf
     * animates toward the sum.
     */
    public synchronized void addTargets(int primary, int secondary, int tertiary) {
        primaryTarget += (float)primary;
        secondaryTarget += (float)secondary;
        tertiaryTarget += (float)tertiary;
    }

    public void resetTargets() {
        primaryValue = 0.0F;
        primaryTarget = 0.0F;
        secondaryValue = 0.0F;
        secondaryTarget = 0.0F;
        tertiaryValue = 0.0F;
        tertiaryTarget = 0.0F;
    }

    /**
     * layer must be 0 or 1.
     */
    public synchronized void setLayerStrength(int layer, float alpha) {
        layerStrengths[layer] = alpha;
    }

    public synchronized int getCurrentLayer() {
        return editSession.getCurrentIndex();
    }

    /**
     * Returns the cache's current buffer index and sets that buffer's starting strength;
     * acquireSpareLayer below does the same for the next index.
     */
    public synchronized int acquireLayer(float initialStrength) {
        int idx = editSession.getCurrentIndex();
        layerStrengths[idx] = initialStrength;
        return idx;
    }

    public synchronized int acquireSpareLayer(float initialStrength) {
        int idx = editSession.getNextIndex();
        layerStrengths[idx] = initialStrength;
        return idx;
    }

    /**
     * The swap itself is done by drawSelf on the next frame.
     */
    public synchronized void requestSwap() {
        pendingSwap = true;
    }

    public synchronized void requestClear() {
        resetLayersPending = true;
    }

    /**
     * Nothing is blended here; the primary keeps whatever was already drawn into it, and the
     * buffers are dropped.
     */
    public synchronized void commitEdit() {
        this.setEditingLocked(true);
        hasProcessedLayer = false;
        eraseMode = false;
        editSession.markPrimaryDirty();
        editSession.releaseBuffers();
        editSession.recycleBuffers();
    }

    public synchronized void discardEdit() {
        // setEditingLocked(false) changes nothing, so the lock state stays as it was; the primary
        // is left untouched and the buffers are dropped.
        this.setEditingLocked(false);
        hasProcessedLayer = false;
        eraseMode = false;
        editSession.releaseBuffers();
        editSession.recycleBuffers();
    }

    public synchronized void applyEdit(boolean commit) {
        this.applyLayer(commit, 1.0F);
    }

    /**
     * With applyToBase, the current buffer is drawn over the primary inside imageRect, for example
     * at alpha 0.5 with a paint alpha of 127. Either way the buffers are dropped and a layer clear
     * is requested for the next frame.
     */
    public synchronized void applyLayer(boolean applyToBase, float alpha) {
        this.setEditingLocked(applyToBase);
        if(applyToBase) {
            int idx = editSession.getCurrentIndex();
            Bitmap base = editSession.getPrimaryBitmap();
            Bitmap overlay = editSession.getBufferBitmap(idx);
            if(base != null && overlay != null) {
                Canvas canvas = new Canvas(base);
                Paint paint = null;
                if(alpha < 1.0F) {
                    paint = new Paint();
                    paint.setAlpha((int)(255.0F * alpha));
                }

                canvas.drawBitmap(overlay, imageRect, imageRect, paint);
                editSession.markPrimaryDirty();
            }
        }

        editSession.releaseBuffers();
        editSession.recycleBuffers();
        resetLayersPending = true;
    }

    public synchronized void blendLayer(int idx, float alpha) {
        // An alpha of 0 or below discards the layer instead of blending it.
        if(alpha <= 0.0F) {
            editSession.releaseBuffers();
            editSession.recycleBuffers();
            resetLayersPending = true;
        } else {
            if(alpha > 1.0F) {
                alpha = 1.0F;
            }

            this.setEditingLocked(true);
            Bitmap base = editSession.getPrimaryBitmap();
            Bitmap overlay = editSession.getBufferBitmap(idx);
            if(base != null && overlay != null) {
                Canvas canvas = new Canvas(base);
                Paint paint = null;
                if(alpha < 1.0F) {
                    paint = new Paint();
                    paint.setAlpha((int)(255.0F * alpha));
                }

                // Draws buffer idx over the primary at the clamped alpha; unlike applyLayer, the
                // primary is marked dirty even when one of the bitmaps is missing.
                canvas.drawBitmap(overlay, imageRect, imageRect, paint);
            }

            editSession.markPrimaryDirty();
            editSession.releaseBuffers();
            editSession.recycleBuffers();
            resetLayersPending = true;
        }
    }

    /**
     * The live area is first stretched over the whole square buffer, then that buffer is drawn
     * back into the primary through the mesh. verts therefore maps the full square and needs
     * (meshWidth + 1) * (meshHeight + 1) * 2 values, as Canvas.drawBitmapMesh requires. Only the
     * four listed warp types get a history entry, but every type is applied.
     */
    public synchronized void applyMeshWarp(boolean apply, float[] verts, int meshWidth, int meshHeight, BeautyEditor.FaceMode warpType) {
        if(apply) {
            this.setEditingLocked(true);
            editSession.updateState(0, true);
            Bitmap buffer = editSession.getBufferBitmap(0);
            Bitmap primary = editSession.getPrimaryBitmap();
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            RectF fullRect = new RectF(0.0F, 0.0F, ZalremexCamera.maxImageSize, ZalremexCamera.maxImageSize);
            Canvas canvas = new Canvas(buffer);
            canvas.drawBitmap(primary, imageRect, fullRect, paint);
            canvas.setBitmap(primary);
            canvas.drawBitmapMesh(buffer, meshWidth, meshHeight, verts, 0, null, 0, paint);
            Bitmap snapshot = Bitmap.createBitmap(primary, 0, 0, imageRect.width(), imageRect.height());
            EditDataManager editDataManager = EditDataManager.getInstance();
            if(warpType == BeautyEditor.FaceMode.TOUCH) {
                editDataManager.addFaceTool(snapshot, new Rect(0, 0, imageRect.width(), imageRect.height()), meshWidth, meshHeight, verts, new Paint(Paint.FILTER_BITMAP_FLAG));
            } else if(warpType == BeautyEditor.FaceMode.SLIM_FACE) {
                editDataManager.addSlim(snapshot, new Rect(0, 0, imageRect.width(), imageRect.height()), meshWidth, meshHeight, verts, new Paint(Paint.FILTER_BITMAP_FLAG));
            } else if(warpType == BeautyEditor.FaceMode.BIG_EYE) {
                editDataManager.addBigEye(snapshot, new Rect(0, 0, imageRect.width(), imageRect.height()), meshWidth, meshHeight, verts, new Paint(Paint.FILTER_BITMAP_FLAG));
            } else if(warpType == BeautyEditor.FaceMode.SMILE) {
                editDataManager.addSmile(snapshot, new Rect(0, 0, imageRect.width(), imageRect.height()), meshWidth, meshHeight, verts, new Paint(Paint.FILTER_BITMAP_FLAG));
            }

            editSession.markPrimaryDirty();
        }

        editSession.releaseBuffers();
        editSession.recycleBuffers();
    }

    /**
     * Like applyMeshWarp, but the mesh may make the image taller, and the new size is adopted
     * without resetting the zoom.
     */
    public synchronized void applyMeshStretch(boolean apply, float[] verts, int meshWidth, int meshHeight) {
        if(apply) {
            this.setEditingLocked(true);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            Bitmap primary = editSession.getPrimaryBitmap();
            editSession.updateState(0, true);
            Bitmap buffer = editSession.getBufferBitmap(0);
            Canvas canvas = new Canvas(buffer);
            RectF fullRect = new RectF(0.0F, 0.0F, ZalremexCamera.maxImageSize, ZalremexCamera.maxImageSize);
            canvas.drawBitmap(primary, imageRect, fullRect, paint);
            Rect originalBounds = new Rect(imageRect);
            // the last vertex value gives the stretched height
            int meshBottom = (int)verts[verts.length - 1];
            Rect meshRect = new Rect(0, 0, imageRect.width(), meshBottom);
            // A result taller than maxImageSize is drawn into a temporary bitmap and then scaled
            // down to that height. With a limit of 2048, width 1500 and a stretched height of
            // 2500, the width becomes 2048 / 2500 * 1500 = 1228.
            if(meshRect.height() > ZalremexCamera.maxImageSize) {
                Bitmap stretched = Bitmap.createBitmap(meshRect.width(), meshRect.height(), Bitmap.Config.ARGB_8888);
                canvas.setBitmap(stretched);
                canvas.drawBitmapMesh(buffer, meshWidth, meshHeight, verts, 0, null, 0, paint);
                if(meshRect.height() > ZalremexCamera.maxImageSize) {
                    int scaledWidth = (int)((float)ZalremexCamera.maxImageSize / meshRect.height() * meshRect.width());
                    Rect scaledRect = new Rect(0, 0, scaledWidth, ZalremexCamera.maxImageSize);
                    canvas.setBitmap(primary);
                    canvas.drawBitmap(stretched, meshRect, scaledRect, paint);
                    stretched.recycle();
                    this.setImageBoundsInternal(displayRect, scaledRect.width(), scaledRect.height(), false);
                }
            } else {
                canvas.setBitmap(primary);
                canvas.drawBitmapMesh(buffer, meshWidth, meshHeight, verts, 0, null, 0, paint);
                this.setImageBoundsInternal(displayRect, meshRect.width(), meshRect.height(), false);
            }

            Bitmap snapshot = Bitmap.createBitmap(editSession.getPrimaryBitmap(), 0, 0, imageRect.width(), imageRect.height());
            // The liquify history entry keeps the bounds from before the stretch.
            EditDataManager.getInstance().addLiquify(snapshot, originalBounds, meshWidth, meshHeight, verts);
        }

        editSession.releaseBuffers();
        editSession.recycleBuffers();
    }

    public synchronized void applyStrengthEffect(boolean apply, float alpha) {
        if(apply) {
            // Buffer 0 must exist; its copy is kept as the mask for history before
            // eraseNonAlphaPixels changes it, and then the buffer is blended at alpha through
            // blendLayer.
            Bitmap bitmap = editSession.getBufferBitmap(0);
            Bitmap maskCopy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            SafeImageProcessing.eraseNonAlphaPixels(bitmap, imageRect.width(), imageRect.height());
            this.blendLayer(0, alpha);
            Bitmap newImg = Bitmap.createBitmap(editSession.getPrimaryBitmap(), 0, 0, imageRect.width(), imageRect.height());
            EditDataManager.getInstance().addMaskImage(newImg, maskCopy, new Rect(0, 0, imageRect.width(), imageRect.height()));
        }

        // Pixelize mode ends and the overlay is detached whether or not the effect was applied.
        if(pixelizeOverlay != null) {
            pixelizeOverlay.redrawListener = null;
            pixelizeOverlay = null;
        }

        pixelizeMode = false;
        editSession.markPrimaryDirty();
        editSession.releaseBuffers();
        editSession.recycleBuffers();
        resetLayersPending = true;
    }

    public synchronized void applyDecoEffect(int type, float prop1, float prop2, float prop3, float prop4, float prop5, float alpha) {
        if(alpha <= 0.0F) {
            editSession.releaseBuffers();
            editSession.recycleBuffers();
            resetLayersPending = true;
        } else {
            if(alpha > 1.0F) {
                alpha = 1.0F;
            }

            this.setEditingLocked(true);
            Bitmap primary = editSession.getPrimaryBitmap();
            Bitmap applyBitmap = editSession.getBufferBitmap(0);
            // Type 111 cuts buffer 0 with cutRadialHole and every other type with cutLinearBand,
            // before the buffer is blended over the primary.
            if(type == 111) {
                VignetteRenderer.cutRadialHole(applyBitmap, prop1, prop2, prop3, prop4);
            } else {
                VignetteRenderer.cutLinearBand(applyBitmap, prop1, prop2, prop3, prop4, prop5);
            }

            Canvas canvas = new Canvas(primary);
            Paint paint = null;
            if(alpha < 1.0F) {
                paint = new Paint();
                paint.setAlpha((int)(255.0F * alpha));
            }

            canvas.drawBitmap(applyBitmap, imageRect, imageRect, paint);
            Bitmap thumbnailBitmap = Bitmap.createBitmap(primary, 0, 0, imageRect.width(), imageRect.height());
            // The adjustment is recorded with every parameter so history can replay it.
            EditDataManager.getInstance().addAdjustment(thumbnailBitmap, type, prop1, prop2, prop3, prop4, prop5, alpha);
            editSession.markPrimaryDirty();
            editSession.releaseBuffers();
            editSession.recycleBuffers();
            resetLayersPending = true;
        }
    }

    public synchronized void applyOrientation(int mirror, int flip, int rotation) {
        this.setEditingLocked(true);
        editSession.updateState(0, true);
        Bitmap dst = editSession.getPrimaryBitmap();
        Bitmap buffer = editSession.getBufferBitmap(0);
        // A copy of the live area is kept in buffer 0 while the primary is cleared and redrawn.
        Canvas pre_canvas = new Canvas(buffer);
        Rect pre_src_rect = new Rect(imageRect);
        pre_src_rect.left = 0;
        pre_src_rect.right -= pre_src_rect.left;
        pre_src_rect.top = 0;
        pre_src_rect.bottom -= pre_src_rect.top;
        pre_canvas.drawBitmap(dst, imageRect, pre_src_rect, null);
        Matrix matrix = new Matrix();
        // A flip negates x and a mirror negates y; the following translations bring the image back
        // into positive coordinates.
        matrix.postScale(flip == 0?1.0F:-1.0F, mirror == 0?1.0F:-1.0F);
        if(mirror != 0) {
            matrix.postTranslate(0.0F, (float)imageRect.height());
        }

        if(flip != 0) {
            matrix.postTranslate((float)imageRect.width(), 0.0F);
        }

        // These translations use the size before the turn, so they must come before imageRect is
        // updated. For 1200x800 at 90 degrees, x becomes -y in -800 to 0 and is shifted by 800; at
        // 270, y becomes -x and is shifted by 1200. Both quarter turns swap the size to 800x1200;
        // other nonzero angles rotate without a translation or a size change.
        if(rotation != 0) {
            matrix.postRotate((float)rotation);
            if(rotation == 90) {
                matrix.postTranslate((float)imageRect.height(), 0.0F);
                animWidth = (float)(imageWidth = imageRect.height());
                animHeight = (float)(imageHeight = imageRect.width());
            } else if(rotation == 180) {
                matrix.postTranslate((float)imageRect.width(), (float)imageRect.height());
            } else if(rotation == 270) {
                matrix.postTranslate(0.0F, (float)imageRect.width());
                animWidth = (float)(imageWidth = imageRect.height());
                animHeight = (float)(imageHeight = imageRect.width());
            }
        }

        imageRect.set(0, 0, imageWidth, imageHeight);
        editSession.setBoundsAll(imageRect);
        float scaleX = displayRect.width() / (float)imageWidth;
        float scaleY = displayRect.height() / (float)imageHeight;
        // Only the target changes, so drawSelf animates the fit to the new shape.
        targetScale = scaleX < scaleY?scaleX:scaleY;
        Canvas canvas = new Canvas();
        canvas.setBitmap(dst);
        // The primary is cleared first, so pixels left from the old shape become transparent.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(buffer, matrix, null);
        primaryTarget = 0.0F;
        primaryValue = 0.0F;
        secondaryTarget = 0.0F;
        secondaryValue = 0.0F;
        tertiaryTarget = 0.0F;
        tertiaryValue = 0.0F;
        editSession.markPrimaryDirty();
        editSession.releaseBuffers();
        editSession.recycleBuffers();
        if(!(scaleX < scaleY)) {
            scaleX = scaleY;
        }

        displayModel.setSizes(this.getWidth() * scaleX, this.getHeight() * scaleX, imageWidth * scaleX, imageHeight * scaleX);
        displayModel.notifyObservers();
        this.resetTransform(true);
        this.getRenderView().getFaceManager().reset();
        notifyChanged();
    }

    /**
     * Rotates and scales the image about the center of the live area, in place, with filtering;
     * imageRect and the image size stay as they are. An angle of 0 changes no pixels and only
     * resets the targets, so the eased values animate back.
     */
    public synchronized void applyRotation(int angle, float scale) {
        if(angle != 0) {
            this.setEditingLocked(true);
            editSession.updateState(0, true);
            Bitmap dst = editSession.getPrimaryBitmap();
            Bitmap buffer = editSession.getBufferBitmap(0);
            Canvas pre_canvas = new Canvas(buffer);
            pre_canvas.drawBitmap(dst, imageRect, imageRect, null);
            Matrix m = new Matrix();
            m.postTranslate((float)(-imageWidth / 2), (float)(-imageHeight / 2));
            m.postScale(scale, scale);
            m.postRotate((float)angle);
            m.postTranslate((float)(imageWidth / 2), (float)(imageHeight / 2));
            Canvas canvas = new Canvas();
            canvas.setBitmap(dst);
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            canvas.drawBitmap(buffer, m, new Paint(Paint.FILTER_BITMAP_FLAG));
            editSession.markPrimaryDirty();
            editSession.releaseBuffers();
            editSession.recycleBuffers();
            tertiaryTarget = 0.0F;
            tertiaryValue = 0.0F;
            targetSmoothScale = 1.0F;
            smoothScale = 1.0F;
        } else {
            tertiaryTarget = 0.0F;
            targetSmoothScale = 1.0F;
        }

        resetLayersPending = true;
    }

    /**
     * newWidth and newHeight are the new image size in pixels. Center and scale snap to bounds, but
     * the final fitDisplayRect recomputes displayRect from the view size. displayRect must already
     * exist.
     */
    public void setImageBounds(RectF bounds, float newWidth, float newHeight) {
        this.setImageBoundsInternal(bounds, newWidth, newHeight, true);
    }

    /**
     * The center and scale snap to bounds with no animation. The size is truncated to whole pixels
     * and shared with the cache. fitDisplayRect then replaces displayRect based on the view size.
     */
    private void setImageBoundsInternal(RectF bounds, float newWidth, float newHeight, boolean resetTransform) {
        editSession = ImageCache.getInstance(getRenderView());
        this.setEditingLocked(true);
        displayRect.set(bounds);
        horizontalOffset = 0.0F;
        targetCenterX = viewCenterX = displayRect.left + displayRect.width() / 2.0F;
        targetCenterY = viewCenterY = displayRect.top + displayRect.height() / 2.0F;
        float wScale = displayRect.width() / newWidth;
        float hScale = displayRect.height() / newHeight;
        if(wScale < hScale) {
            hScale = wScale;
        }

        baseScale = hScale;
        targetScale = hScale;
        imageRect.set(0, 0, (int)newWidth, (int)newHeight);
        baseWidth = animWidth = (float)(imageWidth = imageRect.width());
        baseHeight = animHeight = (float)(imageHeight = imageRect.height());
        float scaleX = this.getWidth() / imageWidth;
        float scaleY = this.getHeight() / imageHeight;
        if(scaleX < scaleY) {
            scaleY = scaleX;
        }

        displayModel.setSizes(this.getWidth() * scaleY, this.getHeight() * scaleY, imageWidth * scaleY, imageHeight * scaleY);
        displayModel.notifyObservers();
        if(resetTransform) {
            this.resetTransform(true);
        }

        editSession.setBoundsAll(imageRect);
        editSession.markPrimaryDirty();
        this.updateViewport();
        this.fitDisplayRect();
        notifyChanged();
    }

    /**
     * Also resets the cache's index, so the next swap starts from buffer 0 again.
     */
    public synchronized void resetLayers() {
        layerStrengths[0] = 0.0F;
        layerStrengths[1] = 0.0F;
        layerActive[0] = false;
        layerActive[1] = false;
        editSession.resetIndex();
        layerIndex = 0;
    }

    /**
     * The filter runs on a new thread from the primary into the cache's next buffer; pendingSwap
     * is then raised under this view's lock so the next frame crossfades to it.
     */
    public synchronized void applyBeautyAsync(final int idx) {
        getRenderView().showLoading(true, displayRect, 500L);
        new Thread(new Runnable() {
            public void run() {
                editSession.updateState(0, true);
                editSession.updateState(1, true);
                Bitmap src = editSession.getPrimaryBitmap();
                Bitmap dst = editSession.nextBuffer();
                FilterRegistry.apply(ImageEditView.this.mContext, idx, src, dst, imageRect, 1.0F);
                synchronized(ImageEditView.this) {
                    pendingSwap = true;
                    getRenderView().showLoading(false, null, 0L);
                }
            }
        }).start();
    }

    public synchronized void applyLiveFilterAsync(final LiveFilterUtil.FilterInfo filter) {
        getRenderView().showLoading(true, displayRect, 0L);
        new Thread(new Runnable() {
            public void run() {
                try {
                    editSession.updateState(0, true);
                    editSession.updateState(1, true);
                    // A failure is reported, but the finally block still requests the swap and
                    // hides the loading indicator.
                    BitmapFilter.applyFilterWithOutput(filter, editSession.getPrimaryBitmap(), editSession.nextBuffer(), new FilterFactory.FilterOptions(new RectF(imageRect), true));
                } catch (Exception e) {
                    ErrorReporter.reportException(e, true);
                } finally {
                    synchronized(ImageEditView.this) {
                        pendingSwap = true;
                        getRenderView().showLoading(false, null, 0L);
                    }
                }

            }
        }).start();
    }

    public synchronized void applyPresetAsync(final int btnId) {
        getRenderView().showLoading(true, displayRect, 500L);
        (new Thread(new Runnable() {
            public void run() {
                editSession.updateState(0, true);
                editSession.updateState(1, true);
                Bitmap src = editSession.getPrimaryBitmap();
                Bitmap dst = editSession.nextBuffer();
                // Cases 502 to 505 select scene modes 0 to 3; for any other id nothing is written,
                // but the swap is still requested.
                switch(btnId) {
                case 502:
                    SafeImageProcessing.procSceneMode(src, dst, imageRect.left, imageRect.top, imageRect.width(), imageRect.height(), 0);
                    break;
                case 503:
                    SafeImageProcessing.procSceneMode(src, dst, imageRect.left, imageRect.top, imageRect.width(), imageRect.height(), 1);
                    break;
                case 504:
                    SafeImageProcessing.procSceneMode(src, dst, imageRect.left, imageRect.top, imageRect.width(), imageRect.height(), 2);
                    break;
                case 505:
                    SafeImageProcessing.procSceneMode(src, dst, imageRect.left, imageRect.top, imageRect.width(), imageRect.height(), 3);
                    break;
                default:
                    break;
                }

                synchronized(ImageEditView.this) {
                    pendingSwap = true;
                    getRenderView().showLoading(false, null, 0L);
                }
            }
        })).start();
    }

    /**
     * Strengths are zeroed before the job starts, so nothing shows until the caller raises them
     * with setLayerStrength. The job writes both buffers and switches drawSelf to processed mode.
     */
    public synchronized void applyBrightContrastAsync(final float bright, final float contrast, final float negativeBright, final float negativeContrast) {
        layerStrengths[0] = 0.0F;
        layerStrengths[1] = 0.0F;
        getRenderView().showLoading(true, displayRect, 500L);
        new Thread(new Runnable() {
            public void run() {
                editSession.updateState(0, true);
                editSession.updateState(1, true);
                SafeImageProcessing.procBrighContrast(editSession.getPrimaryBitmap(), editSession.getBufferBitmap(0), editSession.getBufferBitmap(1), imageRect.left, imageRect.top, imageRect.width(), imageRect.height(), bright, contrast, negativeBright, negativeContrast);
                synchronized(ImageEditView.this) {
                    hasProcessedLayer = true;
                    editSession.markDirty(0);
                    editSession.markDirty(1);
                    getRenderView().showLoading(false, null, 0L);
                }
            }
        }).start();
    }

    /**
     * Like applyBrightContrastAsync, but only buffer 0 is marked dirty, and buffer 1 is passed to
     * updateState with false.
     */
    public synchronized void applyToneCurveAsync() {
        layerStrengths[0] = 0.0F;
        layerStrengths[1] = 0.0F;
        getRenderView().showLoading(true, displayRect, 500L);
        (new Thread(new Runnable() {
            public void run() {
                editSession.updateState(0, true);
                editSession.updateState(1, true);
                SafeImageProcessing.procSkinBright(editSession.getPrimaryBitmap(), editSession.getBufferBitmap(0), editSession.getBufferBitmap(1), imageRect.left, imageRect.top, imageRect.width(), imageRect.height());
                synchronized(ImageEditView.this) {
                    hasProcessedLayer = true;
                    editSession.markDirty(0);
                    editSession.updateState(1, false);
                    getRenderView().showLoading(false, null, 0L);
                }
            }
        })).start();
    }

    public synchronized void applyVignetteAsync() {
        layerStrengths[0] = 0.0F;
        layerStrengths[1] = 0.0F;
        getRenderView().showLoading(true, displayRect, 500L);
        (new Thread(new Runnable() {
            public void run() {
                editSession.updateState(0, true);
                editSession.updateState(1, true);
                SafeImageProcessing.procCoverSpots(editSession.getPrimaryBitmap(), editSession.getBufferBitmap(0), editSession.getBufferBitmap(1), imageRect.left, imageRect.top, imageRect.width(), imageRect.height());
                synchronized(ImageEditView.this) {
                    hasProcessedLayer = true;
                    editSession.markDirty(0);
                    editSession.updateState(1, false);
                    getRenderView().showLoading(false, null, 0L);
                }
            }
        })).start();
    }

    /**
     * Zeroes both strengths and shows loading, then runs a ScaleRunnable on a new thread.
     */
    public synchronized void requestBlur() {
        layerStrengths[0] = 0.0F;
        layerStrengths[1] = 0.0F;
        getRenderView().showLoading(true, displayRect, 500L);
        new Thread(new ScaleRunnable(this)).start();
    }

    /**
     * Copies the live area into buffer 0 and blurs it in place with a radius of 20. opacity
     * becomes buffer 0's strength, so the blur shows as soon as the next frame runs.
     */
    void applyBlurAsync(final float opacity) {
        editSession.updateState(0, true);
        Bitmap src = editSession.getPrimaryBitmap();
        Bitmap dst = editSession.getBufferBitmap(0);
        Canvas canvas = new Canvas(dst);
        canvas.drawBitmap(src, imageRect, imageRect, null);
        SafeImageProcessing.procBlurRGB(dst, imageRect.left, imageRect.top, imageRect.width(), imageRect.height(), 20);
        synchronized(this) {
            hasProcessedLayer = true;
            editSession.markDirty(0);
            editSession.updateState(1, false);
            layerStrengths[0] = opacity;
            getRenderView().showLoading(false, null, 0L);
        }
    }

    /**
     * Zeroes both strengths and shows loading, then runs an OffsetRunnable on a new thread.
     */
    public synchronized void requestSaturation() {
        layerStrengths[0] = 0.0F;
        layerStrengths[1] = 0.0F;
        getRenderView().showLoading(true, displayRect, 500L);
        new Thread(new OffsetRunnable(this)).start();
    }

    /**
     * Writes the positive and negative results into buffers 0 and 1 and switches drawSelf to
     * processed mode.
     */
    void applySaturationAsync(final float positiveSaturation, final float negativeSaturation) {
        editSession.updateState(0, true);
        editSession.updateState(1, true);
        SafeImageProcessing.procSaturation(editSession.getPrimaryBitmap(), editSession.getBufferBitmap(0), editSession.getBufferBitmap(1), imageRect.left, imageRect.top, imageRect.width(), imageRect.height(), positiveSaturation, negativeSaturation);
        synchronized(this) {
            hasProcessedLayer = true;
            editSession.markDirty(0);
            editSession.markDirty(1);
            getRenderView().showLoading(false, null, 0L);
        }
    }

    /**
     * Zeroes both strengths and shows loading, then runs an AnimateRunnable on a new thread.
     */
    public synchronized void requestSharpen() {
        layerStrengths[0] = 0.0F;
        layerStrengths[1] = 0.0F;
        getRenderView().showLoading(true, displayRect, 500L);
        new Thread(new AnimateRunnable(this)).start();
    }

    /**
     * Writes the sharpened live area into buffer 0 and switches drawSelf to processed mode; the
     * strength stays 0 until the caller sets it.
     */
    void applySharpen(float radius, float strength, int iterations) {
        editSession.updateState(0, true);
        SafeImageProcessing.procSharpen(editSession.getPrimaryBitmap(), editSession.getBufferBitmap(0), imageRect.left, imageRect.top, imageRect.width(), imageRect.height(), radius, strength, iterations);
        synchronized(this) {
            hasProcessedLayer = true;
            editSession.markDirty(0);
            getRenderView().showLoading(false, null, 0L);
        }
    }

    public synchronized void applyAutoLevelAsync() {
        layerStrengths[0] = 0.0F;
        layerStrengths[1] = 0.0F;
        getRenderView().showLoading(true, displayRect, 500L);
        (new Thread(new Runnable() {
            public void run() {
                editSession.updateState(0, true);
                SafeImageProcessing.procAutoLevel(editSession.getPrimaryBitmap(), editSession.getBufferBitmap(0), imageRect.left, imageRect.top, imageRect.width(), imageRect.height(), 10.0F, 10.0F, 15.0F, 25, 230);
                synchronized(ImageEditView.this) {
                    hasProcessedLayer = true;
                    editSession.markDirty(0);
                    getRenderView().showLoading(false, null, 0L);
                }
            }
        })).start();
    }

    /**
     * The brush size is the sum of the sides divided by 25 and the pixel size the same sum divided
     * by 70, both limited by each side; 2048x1365 gives 136 and 48. The overlay exists before the
     * job starts, so touches can reach it at once.
     */
    public synchronized void applyPixelizeAsync() {
        layerStrengths[0] = 0.0F;
        layerStrengths[1] = 0.0F;
        int defaultSize = (imageWidth + imageHeight) / 25;
        if(defaultSize > imageWidth) {
            defaultSize = imageWidth;
        }

        int brushSize = defaultSize > imageHeight?imageHeight:defaultSize;
        pixelizeOverlay = new FingerPainter(imageWidth, imageHeight, displayRect, brushSize, this, this.getRenderView());
        pixelizeOverlay.redrawListener = this;
        getRenderView().showLoading(true, displayRect, 500L);
        (new Thread(new Runnable() {
            public void run() {
                editSession.updateState(0, true);
                Bitmap src = editSession.getPrimaryBitmap();
                Bitmap dst = editSession.getBufferBitmap(0);
                int pixelSize = (imageWidth + imageHeight) / 70;
                if(pixelSize > imageWidth) {
                    pixelSize = imageWidth;
                }

                int clampedSize = pixelSize > imageHeight?imageHeight:pixelSize;
                SafeImageProcessing.procPixelize(dst, src, imageRect.left, imageRect.top, imageRect.width(), imageRect.height(), clampedSize, true);
                // The overlay may have been removed by applyStrengthEffect while the job ran; the
                // pixelized buffer is attached only if it still exists, but loading is hidden
                // either way.
                synchronized(ImageEditView.this) {
                    if(pixelizeOverlay != null) {
                        pixelizeOverlay.attachBitmap(dst);
                        pixelizeMode = true;
                        refreshPending = true;
                        editSession.markDirty(0);
                        layerStrengths[0] = 1.0F;
                    }
                    getRenderView().showLoading(false, null, 0L);
                }
            }
        })).start();
    }

    /**
     * Clears buffer 0 to transparent and shows it at full strength. The loading indicator is shown
     * only if none is up, and hidden only if face detection isn't running.
     */
    public synchronized void clearLayerAsync() {
        hasProcessedLayer = true;
        layerStrengths[0] = 0.0F;
        layerStrengths[1] = 0.0F;
        if(!getRenderView().isLoadingShown()) {
            getRenderView().showLoading(true, displayRect, 0L);
        }

        new Thread(new Runnable() {
            public void run() {
                editSession.updateState(0, true);
                Bitmap dst = editSession.getBufferBitmap(0);
                Canvas canvas = new Canvas();
                canvas.setBitmap(dst);
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                synchronized(ImageEditView.this) {
                    hasProcessedLayer = true;
                    editSession.markDirty(0);
                    layerStrengths[0] = 1.0F;
                    if(!getRenderView().getFaceManager().isRunning()) {
                        getRenderView().showLoading(false, null, 0L);
                    }
                }

            }
        }).start();
    }

    /**
     * Clears both buffers to transparent and shows both at full strength in processed mode.
     */
    public synchronized void clearAllLayersAsync() {
        hasProcessedLayer = true;
        layerStrengths[0] = 0.0F;
        layerStrengths[1] = 0.0F;
        getRenderView().showLoading(true, displayRect, 500L);
        (new Thread(new Runnable() {
            public void run() {
                editSession.updateState(0, true);
                editSession.updateState(1, true);
                Bitmap dst1 = editSession.getBufferBitmap(0);
                Bitmap dst2 = editSession.getBufferBitmap(1);
                Canvas canvas = new Canvas();
                canvas.setBitmap(dst1);
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                canvas.setBitmap(dst2);
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                synchronized(ImageEditView.this) {
                    hasProcessedLayer = true;
                    editSession.markDirty(0);
                    editSession.markDirty(1);
                    layerStrengths[0] = 1.0F;
                    layerStrengths[1] = 1.0F;
                    getRenderView().showLoading(false, null, 0L);
                }
            }
        })).start();
    }

    /**
     * Clears buffer 0 and puts drawSelf into erase mode; only buffer 0's strength is reset.
     */
    public synchronized void eraseLayerAsync() {
        eraseMode = true;
        layerStrengths[0] = 0.0F;
        getRenderView().showLoading(true, displayRect, 500L);
        (new Thread(new Runnable() {
            public void run() {
                editSession.updateState(0, true);
                Canvas canvas = new Canvas();
                canvas.setBitmap(editSession.getBufferBitmap(0));
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                synchronized(ImageEditView.this) {
                    eraseMode = true;
                    editSession.markDirty(0);
                    layerStrengths[0] = 1.0F;
                    getRenderView().showLoading(false, null, 0L);
                }
            }
        })).start();
    }

    /**
     * Copies the live area of the primary into buffer 0 and shows it at full strength, with buffer
     * 1 at 0. If either bitmap is missing, only the loading indicator is hidden.
     */
    public synchronized void mergeLayerAsync() {
        layerStrengths[0] = 0.0F;
        layerStrengths[1] = 0.0F;
        getRenderView().showLoading(true, displayRect, 500L);
        (new Thread(new Runnable() {
            public void run() {
                editSession.updateState(0, true);
                editSession.updateState(1, false);
                Bitmap buffer = editSession.getBufferBitmap(0);
                Bitmap primary = editSession.getPrimaryBitmap();
                if(buffer != null && primary != null) {
                    Canvas canvas = new Canvas(buffer);
                    canvas.drawBitmap(primary, imageRect, imageRect, null);
                    synchronized(ImageEditView.this) {
                        hasProcessedLayer = true;
                        editSession.markDirty(0);
                        layerStrengths[0] = 1.0F;
                        layerStrengths[1] = 0.0F;
                        getRenderView().showLoading(false, null, 0L);
                    }
                } else {
                    getRenderView().showLoading(false, null, 0L);
                }

            }
        })).start();
    }

    /**
     * The pixelize overlay calls this through its redrawListener; drawSelf then marks buffer 0
     * dirty.
     */
    @Override
    public void onRedraw() {
        refreshPending = true;
    }

    /**
     * Face mode stays on until applyDecoEdit turns it off.
     */
    public synchronized void enterFaceMode() {
        faceTarget = 0.0F;
        faceCurrent = 0.0F;
        faceMode = true;
    }

    /**
     * While enabled, the pan targets also add posX and posY.
     */
    public synchronized void setFaceEditing(boolean enabled) {
        faceEditing = enabled;
    }

    /**
     * Draws the deco items into the primary and records them, then optionally composites the
     * frame. The primary is marked dirty only when isBeauty, after which the buffers are dropped
     * and a layer clear is requested.
     */
    public synchronized void applyDecoEdit(boolean isBeauty, boolean isDecoSet, TextureCache textureCache, ArrayList<EditorItem> editorItems, boolean compositeFrame, float decoScreenX, float decoScreenY, float uiScale, BrushManager.ItemEntry itemEntry, ImageFilter.EffectType effectType) {
        Bitmap snapshot;
        this.setEditingLocked(isBeauty);
        if(isDecoSet && textureCache != null && editorItems != null) {
            this.drawDecorations(textureCache, editorItems);
            snapshot = Bitmap.createBitmap(editSession.getPrimaryBitmap(), 0, 0, imageRect.width(), imageRect.height());
            EditDataManager.getInstance().addDecoItems(snapshot, editorItems, new Rect(0, 0, imageRect.width(), imageRect.height()), effectType);
        }

        if(compositeFrame) {
            this.compositeFrame(decoScreenX, decoScreenY, uiScale, itemEntry);
        }

        faceMode = false;
        if(isBeauty) {
            editSession.markPrimaryDirty();
        }

        editSession.releaseBuffers();
        editSession.recycleBuffers();
        this.requestClear();
    }

    /**
     * Works out which image-space rect is visible in displayRect at the deco scale and offset.
     * With a width of 1000, a scale of 0.5, decoScreenX 100 and an image 1600 wide, the visible
     * width is 2000 and x runs from -400 to 1600. The frame is then composited over that rect, and
     * the result becomes the new image.
     */
    private synchronized void compositeFrame(float decoScreenX, float decoScreenY, float uiScale, BrushManager.ItemEntry itemEntry) {
        float scale = targetScale + uiScale;
        float visibleWidth = displayRect.width() / scale;
        float visibleHeight = displayRect.height() / scale;
        float _leftX = -visibleWidth / 2.0F - decoScreenX / scale + (float)(imageRect.width() / 2);
        float _rightX = visibleWidth / 2.0F - decoScreenX / scale + (float)(imageRect.width() / 2);
        float _topY = (float)(imageRect.height() / 2) + (-visibleHeight / 2.0F - decoScreenY / scale);
        float _bottomY = visibleHeight / 2.0F - decoScreenY / scale + (float)(imageRect.height() / 2);
        Rect rect = new Rect((int)_leftX, (int)_topY, (int)_rightX, (int)_bottomY);
        Rect originalRect = new Rect(0, 0, imageWidth, imageHeight);
        // clipRect must be set; the new size is the visible rect's size only when it is at least
        // as large as clipRect on both sides, otherwise it is clipRect's size.
        if(rect.width() >= clipRect.width() && rect.height() >= clipRect.height()) {
            imageRect.set(0, 0, rect.width(), rect.height());
        } else {
            imageRect.set(0, 0, clipRect.width(), clipRect.height());
        }

        // Scales down by the larger ratio so both sides fit maxImageSize; with a limit of 2048,
        // 2400x1800 becomes 2048x1536.
        if(imageRect.width() > ZalremexCamera.maxImageSize || imageRect.height() > ZalremexCamera.maxImageSize) {
            float widthRatio;
            float heightRatio;
            widthRatio = (float)imageRect.width() / ZalremexCamera.maxImageSize;
            heightRatio = (float)imageRect.height() / ZalremexCamera.maxImageSize;

            if(widthRatio > heightRatio) {
                imageRect.set(0, 0, (int)((float)imageRect.width() / widthRatio), (int)((float)imageRect.height() / widthRatio));
            } else {
                imageRect.set(0, 0, (int)((float)imageRect.width() / heightRatio), (int)((float)imageRect.height() / heightRatio));
            }

        }

        editSession.setBoundsAll(imageRect);
        // idx is read before nextBuffer, so it names the buffer that was current before; the frame
        // comes from there.
        int idx = editSession.getCurrentIndex();
        Bitmap primaryBitmap = editSession.getPrimaryBitmap();
        Bitmap bufferBitmap = editSession.nextBuffer();
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        Canvas canvas = new Canvas(bufferBitmap);
        try {
            // The primary is copied to the next buffer, the primary is filled black, and the
            // visible rect is drawn back scaled into imageRect. The frame bitmap is drawn on top
            // unless the buffer is flagged.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            canvas.drawBitmap(primaryBitmap, 0.0F, 0.0F, paint);
            canvas.setBitmap(primaryBitmap);
            canvas.drawColor(Color.BLACK);
            canvas.drawBitmap(bufferBitmap, rect, imageRect, paint);
            if(!editSession.isFlagged(idx)) {
                canvas.drawBitmap(editSession.getBufferBitmap(idx), this.clipRect, imageRect, paint);
            }
        } catch (Exception e) {
            Logger2.errorWithTagAndException("picturelayter", "compositDecoFrame error", e);
        }

        targetCenterX = viewCenterX = displayRect.left + displayRect.width() / 2.0F;
        targetCenterY = viewCenterY = displayRect.top + displayRect.height() / 2.0F;
        baseWidth = animWidth = (float)(imageWidth = imageRect.width());
        baseHeight = animHeight = (float)(imageHeight = imageRect.height());
        float nScale = displayRect.width() / (float)imageWidth;
        float oScale = displayRect.height() / (float)imageHeight;
        if(nScale < oScale) {
            oScale = nScale;
        }

        baseScale = oScale;
        targetScale = oScale;
        displayModel.setSizes(this.getWidth() * oScale, this.getHeight() * oScale, imageWidth * oScale, imageHeight * oScale);
        displayModel.notifyObservers();
        this.resetTransform(true);
        String label = editSession.getLabel(idx);
        // For a flagged buffer, the picture named by its label is drawn into the primary, where
        // the canvas still points, at the new image size.
        if(editSession.isFlagged(idx)) {
            canvas.drawPicture(new DecoCanvasDrawer(mContext).loadPicture(label), new Rect(0, 0, imageWidth, imageHeight));
        }

        Bitmap thumbnailBitmap = Bitmap.createBitmap(editSession.getPrimaryBitmap(), 0, 0, imageRect.width(), imageRect.height());
        EditDataManager.getInstance().addSetItem(thumbnailBitmap, itemEntry, originalRect, rect, label);
        this.getRenderView().getFaceManager().reset();
        this.notifyChanged();
    }

    /**
     * Draws each item into the primary at a 1:1 ratio, using the cached bitmap found under the
     * item's key.
     */
    private synchronized void drawDecorations(TextureCache textureCache, ArrayList<EditorItem> editorItems) {
        Iterator<EditorItem> iterator = editorItems.iterator();

        while(iterator.hasNext()) {
            EditorItem item = iterator.next();
            TextureCache.CachedBitmap frontBack = textureCache.getCached(item.key);
            drawDecoration(mContext, editSession.getPrimaryBitmap(), item, frontBack, 1.0F, 1.0F);
        }

    }

    /**
     * Draws one deco item into primaryBitmap. ratioX and ratioY map item positions and scales
     * into the target's pixels.
     */
    public static void drawDecoration(Context context, Bitmap primaryBitmap, EditorItem item, TextureCache.CachedBitmap bitmap, float ratioX, float ratioY) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        Canvas canvas = new Canvas(primaryBitmap);
        Matrix m = new Matrix();
        if(bitmap != null) {
            m.reset();
            float scaleY = item.scale * item.getScaleY() * ratioX;
            float scaleX = item.scale * item.getScaleX() * ratioY;
            if(item.flippedX) {
                scaleX *= -1.0F;
            }

            if(item.flippedY) {
                scaleY *= -1.0F;
            }

            Bitmap itemBitmap;
            Bitmap smallBitmap;
            if(Math.abs(scaleX) < 0.5F) {
                smallBitmap = bitmap.getSmallBitmap();
                if(smallBitmap != null) {
                    itemBitmap = TimestampRenderer.render(context, smallBitmap, item.anchor);
                    float scale = (float)bitmap.bitmap.getWidth() / (float)itemBitmap.getWidth();
                    m.setTranslate(-((float)itemBitmap.getWidth()) / 2.0F, -((float)itemBitmap.getHeight()) / 2.0F);
                    m.postScale(scaleX * scale, scale * scaleY);
                } else {
                    itemBitmap = TimestampRenderer.render(context, bitmap.bitmap, item.anchor);
                    m.setTranslate(-item.width / 2.0F, -item.height / 2.0F);
                    m.postScale(scaleX, scaleY);
                }
            } else {
                itemBitmap = TimestampRenderer.render(context, bitmap.bitmap, item.anchor);
                m.setTranslate(-item.width / 2.0F, -item.height / 2.0F);
                m.postScale(scaleX, scaleY);
            }

            m.postRotate(item.angle);
            m.postTranslate(item.posX * ratioX, item.posY * ratioY);
            paint.setAlpha(item.getAlphaByte());
            int argb = item.getArgb();
            // pure white means no tint
            if((0xFFFFFF & argb) != 16777215) {
                paint.setColorFilter(new PorterDuffColorFilter(argb, PorterDuff.Mode.MULTIPLY));
            } else {
                paint.setColorFilter(null);
            }

            if(itemBitmap != null) {
                // Flipped or mirrored bitmaps are drawn as a picture through the canvas matrix, so
                // the paint's alpha and tint aren't applied to them.
                if(bitmap.flipped || bitmap.mirrored) {
                    canvas.setMatrix(m);
                    canvas.drawPicture(new DecoCanvasDrawer(context).createPicture(bitmap, scaleX, scaleY));
                } else {
                    canvas.drawBitmap(itemBitmap, m, paint);
                }
            }
        }

    }

    public synchronized void setClipRect(Rect rect) {
        clipRect = rect;
    }

    /**
     * Uses the same 150 ms crossfade as drawSelf. It darkens the strips above and below
     * displayRect to 85% of the mix value, and draws each active layer fitted to displayRect, at
     * the mix scaled by the eased face opacity.
     */
    public void drawFadeOverlay(float targetAlpha) {
        for(int i = 0; i < 2; ++i) {
            if(layerActive[i]) {
                float pgrowth = (float)(System.currentTimeMillis() - lastSwapTime) / 150.0F;
                if(pgrowth > 1.0F) {
                    pgrowth = 1.0F;
                    if(i != layerIndex) {
                        layerActive[i] = false;
                        editSession.updateState(i, false);
                    }
                }

                if(i != layerIndex) {
                    pgrowth = 1.0F - pgrowth;
                }

                float mixVal = pgrowth * targetAlpha;
                if(!lowerOverlay) {
                    faceTarget = 0.3F;
                } else {
                    faceTarget = 1.0F;
                }

                faceCurrent += (faceTarget - faceCurrent) / 5.0F;
                renderView.fillRect(0.0F, 0.0F, this.getWidth(), displayRect.top, 0.0F, 0.0F, 0.0F, 0.85F * mixVal);
                renderView.fillRect(0.0F, displayRect.bottom, this.getWidth(), this.getHeight() - displayRect.bottom, 0.0F, 0.0F, 0.0F, 0.85F * mixVal);
                if(layers[i] != null) {
                    float faceFactor = mixVal * faceCurrent;
                    float scaleX = displayRect.width() / (float)((int)layers[i].width);
                    float scaleY = displayRect.height() / (float)((int)layers[i].height);
                    if(scaleX >= scaleY) {
                        scaleX = scaleY;
                    }

                    layers[i].drawScaled(displayRect.left + displayRect.width() / 2.0F, displayRect.top + displayRect.height() / 2.0F, scaleX, faceFactor);
                }
            }
        }

    }

    /**
     * Clearing initialized makes the next setupDisplay set the layout again; displayRect stays, so
     * it is not refitted there.
     */
    public final void releaseResources() {
        initialized = false;
        editSession.releaseBuffers();
        editSession.recycleAll();
        editSession.clearCachedFlags();
        unlockEditing();
        System.gc();
    }

    @Override
    public void onPressChanged(boolean active, boolean instant) {
        // Pressing targets 0, which fades out every layer drawn with brushScale; instant skips the
        // fade. The analytics event is logged only for a press while the editor is showing.
        targetBrushScale = active?0.0F:1.0F;
        if(instant) {
            brushScale = targetBrushScale;
        }

        if(active && this.getRenderView().isEditorShowing()) {
            Analytics.logEvent("deco_beauty_liquify_ab");
        }

    }

    /**
     * Undo and redo reach only the pixelize overlay; without one they do nothing.
     */
    public synchronized void undoLastEdit() {
        if(pixelizeOverlay != null) {
            pixelizeOverlay.undo();
        }

    }

    public synchronized void redoLastEdit() {
        if(pixelizeOverlay != null) {
            pixelizeOverlay.redo();
        }

    }

    private void notifyChanged() {
        if(changeListener != null) {
            changeListener.onChanged();
        }

    }

    /**
     * Stores references to the live arrays, not copies, so the returned state keeps changing with
     * the view, and every call returns the same EditState object.
     */
    public ImageEditView.EditState saveState() {
        editState.layerActive = layerActive;
        editState.layers = layers;
        editState.layerStrengths = layerStrengths;
        editState.lastSwapTime = lastSwapTime;
        editState.brushScale = brushScale;
        editState.layerIndex = layerIndex;
        return editState;
    }

    /**
     * Called after the image content or size is replaced, by loadImage, applyCrop,
     * applyOrientation, the bounds setters and compositeFrame.
     */
    public interface ChangeListener {
        void onChanged();
    }

    /**
     * Called from drawSelf once per drawn frame, before the sprites are fetched, and not while the
     * cache is saving.
     */
    public interface FrameListener {
        void onFrame(GL10 gl);
    }

    /**
     * Supplies the pan and zoom targets in place of ZoomState while it is set.
     */
    public interface TransformSource {
        float getOffsetX();

        float getOffsetY();

        float getZoomDelta();
    }

    /**
     * An inner class, so each instance belongs to one view; it holds the layer crossfade state
     * returned by saveState.
     */
    public final class EditState
    {
        public boolean[] layerActive;
        public Sprite[] layers;
        public float[] layerStrengths;
        public long lastSwapTime;
        public float brushScale;
        public int layerIndex;
    }
}
