/*
 * Draws the camera overlay on top of the GL preview each frame. It paints white bars outside the
 * preview area, and for lenses other than id 0 it also paints dark letterbox bars and a
 * rule-of-thirds grid that ease toward that lens's preview size; on top come a tap-focus ring with
 * a slider, the shutter flash, a zoom label, filter titles, a stable-shot shake meter and a
 * self-timer countdown. Input arrives through dispatchTouchEvent, which feeds a GestureDetector
 * for taps and swipes and, while a guide effect is chosen, a MultiTouchController that drags,
 * pinches and rotates that effect. Capture-mode flags live in the static cameraState shared with
 * the rest of the app: setters here write them, and drawSelf reads them every frame to decide what
 * to draw and when to send request 1001, the same request a touch-shot tap sends. Face results
 * come from other threads through a concurrent queue and reach the layered filter's mask only
 * inside drawSelf while beauty mode is on.
 */
package com.weldedex.zalremex.render.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLES20;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;

import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.FaceDetectJNIManager;
import com.weldedex.zalremex.LensUtil;
import com.weldedex.zalremex.render.MultiTouchController;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.TextAtlasRenderer;
import com.weldedex.zalremex.render.VerticalSlider;
import com.weldedex.zalremex.render.camera.livefilter.LiveFilterView;
import com.weldedex.zalremex.render.camera.livefilter.gpuimage.LayeredFilter;
import com.weldedex.zalremex.render.camera.layer.AlphaLayer;
import com.weldedex.zalremex.render.camera.beauty.DarkCircleRemover;
import com.weldedex.xui.R;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.khronos.opengles.GL10;

/**
 * One object serves as the accelerometer listener, lens-size listener, filter-selection listener,
 * slider listener and multi-touch callback, so all of those callbacks read and write the same
 * fields below.
 */
public final class CameraLayer extends SceneNode implements SensorEventListener, LensUtil.SizeListener, LiveFilterView.SelectionListener, VerticalSlider.VerticalValueListener, MultiTouchController.TouchListener {
    /**
     * Assigned from outside and may stay null; setPreviewAlpha checks both views before use.
     */
    public AlphaLayer backView;
    public final DarkCircleRemover leftDarkCircleRemover = new DarkCircleRemover();
    public final DarkCircleRemover rightDarkCircleRemover = new DarkCircleRemover();
    /**
     * Static, so it is shared by every instance: setZoomSteps sets it to 500 divided by the number
     * of zoom factors, and drawSelf repeats request 1004 every 0.8 of it while an opti-zoom runs,
     * e.g. 5 factors give 100 ms and a repeat every 80 ms.
     */
    public static int zoomStepDelay = 100;
    /**
     * Indexed by a character minus '0' in drawZoomLabel, so entry n must be the sprite for digit
     * n.
     */
    private static final int[] zoomDigitIds = new int[]{
            R.string.camera_zoom_0, R.string.camera_zoom_1, R.string.camera_zoom_2, R.string.camera_zoom_3, R.string.camera_zoom_4,
            R.string.camera_zoom_5, R.string.camera_zoom_6, R.string.camera_zoom_7, R.string.camera_zoom_8, R.string.camera_zoom_9
    };
    public AlphaLayer frontView;
    /**
     * May be null; every call through it is guarded.
     */
    CameraEventListener listener;
    /**
     * The last face taken from mFaceOnDraw; it is kept while the queue is empty, so the mask keeps
     * following the last known face until resetFaceTracking clears it.
     */
    FaceDetectJNIManager.FaceInfo currentFace;
    private FocusIndicator focusIndicator;
    /**
     * The slider drawn beside the focus ring; its moves come back through onValueChanged, and
     * contains() treats the whole screen as inside while it is pressed.
     */
    private DividerLine shutterIndicator;
    /**
     * Both this field and touchTarget stay null until the first drawChildren, so resetEffect and
     * setEffectMode must not reach their reset calls before a frame has been laid out.
     */
    private MultiTouchController<CameraViewport> touchHandler = null;
    private CameraViewport touchTarget = null;
    private CountdownIndicator focusView;
    /**
     * Its timerMode holds the self-timer length in seconds, which the countdown in drawSelf counts
     * down from.
     */
    TimerRing zoomView;
    /**
     * Half the face box height as a fraction of the source image height, e.g. 120 / 2 / 640 ≈
     * 0.094; times 1.5 it becomes the mask radius.
     */
    private float roll;
    /**
     * Last touch point in view pixels, captured only while the focus ring is idle, so the ring and
     * getFocusArea keep the point where the current focus began.
     */
    private float touchX;
    private float touchY;
    private float lastSensorX;
    private float lastSensorY;
    private float lastSensorZ;
    private float sensorX;
    private float sensorY;
    private float sensorZ;
    private LiveFilterView livefilterCallback;
    private PreviewAnimator faceFilterLayer;
    private PreviewAnimator faceFilterLayerAlt;
    private PreviewAnimator activeEffect;
    /**
     * Set by a manual tap when autofocus is off; it pins the ring to the tap point and is cleared
     * when the ring returns to state 0 or the AutoFocus control changes.
     */
    private boolean focusTapped;
    /**
     * Set when stable-shot mode changes; drawSelf waits 500 ms after it and then fades the shake
     * meter in over another 500 ms.
     */
    private long captureStartTime;
    private int zoomValue;
    private int zoomLabelSize = 160;
    private int zoomStepIndex;
    private float zoomStepAnim;
    private String zoomText;
    /**
     * Not scale factors but the side length in pixels of the zoom label box, 22% and 80% of the
     * layer width; drawChildren recomputes both every frame.
     */
    private float zoomMinScale = 1.0f;
    private float zoomMaxScale = 1.0f;
    /**
     * The label stays fully opaque until 250 ms before this time, then fades out.
     */
    private long zoomShowUntil;
    private boolean zoomLabelVisible;
    /**
     * Face center in view pixels; setFaceX and setFaceY ignore moves of 2 px or less to damp
     * detector jitter.
     */
    private float faceX;
    private float faceY;
    private long titleStartTime;
    private TitleStyle titleStyle;
    /**
     * A value of -1 means no size has been seeded yet; drawChildren fills it on the first frame
     * that LensUtil reports a preview size.
     */
    private float previewWidth = -1.0f;
    private float previewHeight = -1.0f;
    /**
     * The size previewWidth/previewHeight ease toward by 1/3.5 of the gap each frame;
     * smoothWidth/smoothHeight then follow those by 1/5 and drive only the grid.
     */
    private float targetWidth = -1.0f;
    private float targetHeight = -1.0f;
    private float smoothWidth;
    private float smoothHeight;
    /**
     * Screen y where the lower white bar starts, recomputed by refreshPreviewLayout.
     */
    private float previewBottom;
    /**
     * Timer length in seconds taken from settings and handed to zoomView.setTimerMode.
     */
    private int zoomSetting;
    private boolean autoFocusEnabled;
    boolean focusCenterFixed;
    private boolean shutterFlash;
    private long shutterTime;
    private int zoomIndex;
    /**
     * Set from outside the class: faceGuideVisible decides whether the timer ring shows before a
     * countdown, and shakeVisible whether the idle shake waves are drawn.
     */
    boolean faceGuideVisible;
    boolean shakeVisible;
    /**
     * Written by onScroll during a gesture, cleared on finger down, and acted on at finger up.
     */
    SwipeDirection swipeDirection = SwipeDirection.NONE;
    /**
     * The pending values are stored by any thread and applied on the GL thread at the start of the
     * next drawSelf.
     */
    private int pendingRotationValue;
    private int pendingWidth;
    private int pendingHeight;
    private int titleIndex;
    private boolean titleActive;
    private boolean titlePending;
    /**
     * Zoom factors in hundredths, so 150 is shown as x1.5; zoomStepCount, which need not equal the
     * list size, is the divisor for the box size.
     */
    private List<Integer> zoomSteps;
    private int zoomStepCount;
    /**
     * Concurrent so the face detector can add entries while the render thread polls them.
     */
    private Queue<FaceDetectJNIManager.FaceInfo> mFaceOnDraw;
    float faceXNorm;
    float faceYNorm;
    /**
     * A value of -1 marks that there is no previous face position to average with.
     */
    private float smoothFaceX = -1.0f;
    private float smoothFaceY = -1.0f;
    /**
     * Pixel dead band for face center and eye points; rollThreshold is the matching band for roll.
     */
    private float faceThresholdLarge;
    private float faceThresholdMax;
    private float rollThreshold;
    private float rollSmoothing;
    /**
     * Six points per eye in detector image pixels, updated per point only when it moves past the
     * dead band.
     */
    private float[][] leftEyePoints;
    private float[][] rightEyePoints;
    /**
     * Despite their names, these hold the slider minimum, maximum and current value.
     */
    private int cropWidth;
    private int cropHeight;
    private int cropTop;
    private boolean optiZoomOperation;
    private long zoomDuration;
    private long zoomStartTime;
    /**
     * While true, the focus ring stays at the preview center even where touch focus is supported.
     */
    boolean sensorActive;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private long lastSensorTime;
    /**
     * shakeLevel is the latest capped sample; maxShakeLevel is its peak, which drawSelf lowers by
     * 5 every 300 ms; shakeTime is when the peak last rose or fell.
     */
    private float shakeLevel;
    private float maxShakeLevel;
    private long shakeTime;
    /**
     * Per-ring alpha and target for the shake meter; the draw loop uses entries 1 to 5 only.
     */
    private float[] shakeAlpha;
    private float[] shakeTarget;
    /**
     * currentRotation is always kept in 0..359 and moves toward targetRotation at 360 degrees per
     * second.
     */
    private int currentRotation;
    private int fromRotation;
    private int targetRotation;
    private boolean rotateClockwise;
    private long rotationStartTime;
    private long rotationEndTime;
    private boolean pendingRotation;
    private boolean pendingTitle;
    /**
     * Title and subtitle sprites owning GL textures; they must be built and deleted on the GL
     * thread.
     */
    private Sprite[] titleSprites;
    private boolean titleReady;
    protected GestureDetector gestureDetector;

    /**
     * Creating a layer switches off stable shot, both timers and touch shot in the shared
     * cameraState, then reads the timer length from settings. It also registers itself with the
     * filter view and LensUtil, so later callbacks from those reach this instance.
     */
    public CameraLayer(Context context, RenderView renderView, LiveFilterView livefilterCallback) {
        super(context, renderView);
        leftEyePoints = new float[6][2];
        rightEyePoints = new float[6][2];
        zoomSetting = 5;
        autoFocusEnabled = true;
        shutterFlash = false;
        zoomIndex = -1;
        titleActive = false;
        titlePending = false;
        zoomSteps = null;
        zoomStepCount = 0;
        mFaceOnDraw = new ConcurrentLinkedQueue<FaceDetectJNIManager.FaceInfo>();
        faceThresholdLarge = 2.0f;
        faceThresholdMax = 10.0f;
        rollThreshold = 0.02f;
        rollSmoothing = 0.02f;
        optiZoomOperation = false;
        sensorActive = false;
        sensorManager = null;
        accelerometer = null;
        lastSensorTime = 0L;
        shakeLevel = 0.0f;
        maxShakeLevel = 0.0f;
        shakeTime = 0L;
        shakeAlpha = new float[6];
        shakeTarget = new float[6];
        currentRotation = 0;
        fromRotation = 0;
        targetRotation = 0;
        rotateClockwise = false;
        rotationStartTime = 0L;
        rotationEndTime = 0L;
        pendingRotation = false;
        pendingTitle = false;
        titleStyle = TitleStyle.None;
        titleReady = false;
        activeEffect = null;
        faceFilterLayer = new CircleGuideSprite(this, renderView.getColorTextureId());
        faceFilterLayerAlt = new LineGuideSprite(this, renderView.getColorTextureId());
        focusIndicator = new FocusIndicator();
        shutterIndicator = new DividerLine(mContext);
        // Scale 0 keeps the slider hidden until the focus ring shows it.
        shutterIndicator.setScale(0.0F);
        this.livefilterCallback = livefilterCallback;
        this.livefilterCallback.selectionListener = this;
        LensUtil.setSizeListener(this);
        ZalremexCamera.cameraState.stableShotMode = false;
        ZalremexCamera.cameraState.timerEnabled = false;
        ZalremexCamera.cameraState.touchShotEnabled = false;
        ZalremexCamera.cameraState.secondaryTimerEnabled = false;
        zoomSetting = getRenderView().getSettingData().cameraTimer;
        zoomView = new TimerRing(context);
        zoomView.setTimerMode(zoomSetting, true);
        addChildOrHide(zoomView, false);
        focusView = new CountdownIndicator(context);
        addChildOrHide(focusView, false);
        addChildOrHide(shutterIndicator, true);
        gestureDetector = new GestureDetector(mContext, new GestureListener());
    }

    /**
     * The top bar is drawn only when the preview does not start at the top of the screen; the
     * bottom bar covers everything below previewBottom, which in 1:1 mode also hides the lower
     * quarter of the camera frame.
     */
    private void drawPreviewBorders() {
        if (getRenderView().getPreviewPosition().top != 0.0f) {
            getRenderView().fillRect(0.0f, 0.0f, RenderView.previewWidth, getPreviewTop(), 1.0f, 1.0f, 1.0f, 1.0f);
        }
        getRenderView().fillRect(0.0f, previewBottom, RenderView.previewWidth, RenderView.previewHeight - previewBottom, 1.0f, 1.0f, 1.0f, 1.0f);
    }

    /**
     * In 1:1 mode the preview loses a quarter of its height at the bottom, e.g. a 400-tall preview
     * ending at 500 with screenScale 2 gives previewBottom (500 - 100) * 2 = 800.
     */
    private void refreshPreviewLayout() {
        setLayout(0.0f, getPreviewTop(), getWidth(), getPreviewHeight(), 0.0f, 0.0f);
        if (getRenderView().getPreviewSizeMode() == RenderView.PreviewSizeMode.ONE_ONE) {
            previewBottom = (getRenderView().getPreviewPosition().bottom - getRenderView().getPreviewPosition().height() / 4.0f) * RenderView.screenScale;
        } else {
            previewBottom = getRenderView().getPreviewPosition().bottom * RenderView.screenScale;
        }
        focusView.setPosition(getWidth() / 2.0f, getHeight() / 2.0f);
    }

    @Override
    public final void drawChildren(GL10 gl, float width, float height) {
        super.drawChildren(gl, width, height);
        setLayout(0.0f, getPreviewTop(), width, getPreviewHeight(), 0.0f, 0.0f);
        shutterIndicator.setLayout(getWidth() / 2.0f, 260.0f, 70.0f, 100.0f, 35.0f, 50.0f);
        shutterIndicator.setMargins(10.0f);
        shutterIndicator.setRange(cropWidth, cropHeight);
        shutterIndicator.valueListener = this;
        // Created here rather than in the constructor because the viewport needs the first real
        // width and height.
        if (touchHandler == null) {
            touchHandler = new MultiTouchController<CameraViewport>(this);
            touchTarget = new CameraViewport(width, height);
        }
        // On the first frame with a known lens size, the eased size starts at the full area and
        // the target is set to the lens ratio, so the bars slide in; the grid starts at three
        // times size and shrinks into place.
        if (previewWidth < 0.0f) {
            PointF size = LensUtil.getPreviewSizeF();
            if (size != null) {
                previewWidth = getWidth();
                previewHeight = getPreviewHeight();
                applyPreviewSize(size);
                smoothWidth = getWidth() * 3.0f;
                smoothHeight = previewHeight * 3.0f;
            }
        }
        zoomMinScale = getWidth() * 0.22f;
        zoomMaxScale = getWidth() * 0.8f;
        zoomLabelVisible = false;
        zoomView.setPosition(getWidth() / 2.0f, getHeight() / 2.0f);
        focusView.setPosition(getWidth() / 2.0f, getPreviewHalfHeight());
    }

    public final void setSliderRange(int min, int max, int value) {
        cropWidth = min;
        cropHeight = max;
        cropTop = value;
        shutterIndicator.setRange(cropWidth, cropHeight);
        shutterIndicator.setValue(cropTop, true);
    }

    @Override
    public final boolean onValueChanged(VerticalSlider verticalSlider, float pos) {
        int value = Math.round(pos);
        if (this.cropTop != value) {
            this.cropTop = value;
            focusIndicator.show();
            requestRender(1007, this.cropTop);
        }
        return false;
    }

    /**
     * Takes one of the ring's states 0 to 6, handled in FocusIndicator.setState.
     */
    public final void setTouchState(int state) {
        focusIndicator.setState(state);
    }

    /**
     * Synchronized on the layer, like renderFace's block. Passing true to setTargetAlpha drops the
     * effect alpha to 0, so it fades back in toward 0.5.
     */
    public final synchronized void resetEffect() {
        if (activeEffect != null) {
            activeEffect.reset();
            activeEffect.setTargetAlpha(0.5f, true);
            touchTarget.reset(getWidth(), getHeight());
        }
        refreshSettings();
    }

    /**
     * In 1:1 mode three quarters of the preview height are used, e.g. height 400 at screenScale 2
     * gives 300 here instead of 400.
     */
    public final float getPreviewHalfHeight() {
        return getRenderView().getPreviewSizeMode() == RenderView.PreviewSizeMode.ONE_ONE ?
                ((getRenderView().getPreviewPosition().height() - getRenderView().getPreviewPosition().height() / 4.0f) * RenderView.screenScale) / 2.0f :
                (getRenderView().getPreviewPosition().height() * RenderView.screenScale) / 2.0f;
    }

    public final float getPreviewTop() {
        return getRenderView().getPreviewPosition().top * RenderView.screenScale;
    }

    /**
     * Same height rule as getPreviewHalfHeight, without the halving: 600 instead of 800 for that
     * example.
     */
    public final float getPreviewHeight() {
        return getRenderView().getPreviewSizeMode() == RenderView.PreviewSizeMode.ONE_ONE ?
               (getRenderView().getPreviewPosition().height() - getRenderView().getPreviewPosition().height() / 4.0f) * RenderView.screenScale :
               getRenderView().getPreviewPosition().height() * RenderView.screenScale;
    }

    /**
     * Lets callers measure a mode before switching to it.
     */
    public final float getPreviewHeightFor(RenderView.PreviewSizeMode mode) {
        return mode == RenderView.PreviewSizeMode.ONE_ONE ?
                ((getRenderView().getPreviewPosition().height() - getRenderView().getPreviewPosition().height() / 4.0f) * RenderView.screenScale) :
                getRenderView().getPreviewPosition().height() * RenderView.screenScale;
    }

    /**
     * Code 110 clears the effect, 111 selects the circle guide and 112 the line guide; any other
     * code keeps the current effect but is still stored in cameraState.mode.
     */
    public final void setEffectMode(int mode) {
        switch (mode) {
            default:
                break;
            case 110:
                activeEffect = null;
                break;
            case 111:
                activeEffect = faceFilterLayer;
                break;
            case 112:
                activeEffect = faceFilterLayerAlt;
                break;
        }
        // The viewport is reset with the effect so a new pinch starts from the view center at
        // scale 1.
        if (activeEffect != null) {
            activeEffect.reset();
            touchTarget.reset(getWidth(), getHeight());
        }
        ZalremexCamera.cameraState.mode = mode;
    }

    public final void setPreviewAlpha(float alpha) {
        if (backView != null) {
            backView.setAlpha(alpha);
        }
        if (frontView != null) {
            frontView.setAlpha(alpha);
        }
    }

    /**
     * May be called from any thread; renderFace takes at most one entry per frame, in arrival
     * order.
     */
    public final void enqueueFace(FaceDetectJNIManager.FaceInfo faceInfo) {
        mFaceOnDraw.add(faceInfo);
    }

    /**
     * Turns off the mask transfer so the beauty mask no longer tracks a face; any exception, such
     * as from the filter lookup, is swallowed.
     */
    public final void resetFaceTracking() {
        try {
            currentFace = null;
            if (getRenderView().getFilter() instanceof LayeredFilter) {
                ((LayeredFilter) getRenderView().getFilter()).maskFilter.setTransferEnabled(false);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Runs on the GL thread from drawSelf. When the queue is empty it keeps currentFace, and the
     * mask is updated only while the filter is a LayeredFilter with beauty enabled.
     */
    private void renderFace() {
        synchronized (this) {
            if (!mFaceOnDraw.isEmpty()) {
                try {
                    currentFace = mFaceOnDraw.poll();
                } catch (Exception ex) {
                    Log.e("nepllab", "renderFace poll error !!!", ex);
                    currentFace = null;
                }
            }
            try {
                if (getRenderView().getFilter() instanceof LayeredFilter && ((LayeredFilter) getRenderView().getFilter()).maskFilter.beautyEnabled) {
                    applyFaceFilter();
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * destScale maps detector pixels to screen pixels, e.g. srcImgWidth 480 and previewWidth 1080
     * give 2.25. The normalized center is averaged with the previous one, e.g. 0.5 after 0.4 gives
     * 0.45, and y is flipped with 1 - y for the mask's coordinate space.
     */
    private void applyFaceFilter() {
        if (currentFace != null) {
            float destScale = RenderView.previewWidth / currentFace.srcImgWidth;
            LayeredFilter filter = (LayeredFilter) getRenderView().getFilter();
            filter.maskFilter.setTransferEnabled(true);
            setRoll(currentFace.rect.height() / 2.0f / currentFace.srcImgHeight);
            float previewTop = renderView.getPreviewPosition().top * RenderView.screenScale;
            updateLeftEyes(currentFace.leftEyePoints);
            updateRightEyes(currentFace.rightEyePoints);
            // Face center is taken between the inner eye corners
            setFaceX((leftEyePoints[1][0] + rightEyePoints[2][0]) * destScale / 2.0f);
            setFaceY(destScale * (leftEyePoints[1][1] + rightEyePoints[2][1]) / 2.0f + previewTop);
            faceXNorm = faceX / getWidth();
            faceYNorm = faceY / RenderView.previewHeight;
            float adjustedFaceX = smoothFaceX == -1.0f ? faceXNorm : (faceXNorm + smoothFaceX) / 2.0f;
            float adjustedFaceY = smoothFaceY == -1.0f ? faceYNorm : (faceYNorm + smoothFaceY) / 2.0f;
            // Eye height as a fraction of the source image, not scaled to the screen, also flipped
            // before use.
            float eyeY = (leftEyePoints[1][1] + rightEyePoints[2][1]) / 2.0f / currentFace.srcImgHeight;
            filter.maskFilter.setCenterAndRadius(adjustedFaceX, 1.0f - adjustedFaceY, roll * 1.5f, 1.0f - eyeY);
            smoothFaceX = adjustedFaceX;
            smoothFaceY = adjustedFaceY;
        }
    }

    /**
     * Changes of 0.02 or less are ignored, so small size changes don't make the mask radius
     * wobble.
     */
    private void setRoll(float value) {
        if (Math.abs(this.roll - value) > rollThreshold) {
            this.roll = value;
        }
    }

    /**
     * Dead band of faceThresholdLarge pixels, e.g. a move from 300 to 301.5 is ignored but one to
     * 302.5 is taken.
     */
    private void setFaceX(float value) {
        if (Math.abs(faceX - value) > faceThresholdLarge) {
            this.faceX = value;
        }
    }

    private void setFaceY(float value) {
        if (Math.abs(faceY - value) > faceThresholdLarge) {
            this.faceY = value;
        }
    }

    /**
     * Each of the six points is replaced on its own when either coordinate moves past the dead
     * band; a list with fewer than six points makes get throw. A null list keeps the old points.
     */
    private void updateLeftEyes(List<PointF> points) {
        if (points != null) {
            for (int i = 0; i < 6; ++i) {
                if (Math.abs(leftEyePoints[i][0] - points.get(i).x) > faceThresholdLarge
                        || Math.abs(leftEyePoints[i][1] - points.get(i).y) > faceThresholdLarge) {
                    leftEyePoints[i][0] = points.get(i).x;
                    leftEyePoints[i][1] = points.get(i).y;
                }
            }
        }
    }

    private void updateRightEyes(List<PointF> points) {
        if (points != null) {
            for (int i = 0; i < 6; ++i) {
                if (Math.abs(rightEyePoints[i][0] - points.get(i).x) > faceThresholdLarge
                        || Math.abs(rightEyePoints[i][1] - points.get(i).y) > faceThresholdLarge) {
                    rightEyePoints[i][0] = points.get(i).x;
                    rightEyePoints[i][1] = points.get(i).y;
                }
            }
        }
    }

    /**
     * The steps run in a fixed order each frame: pending changes, rotation, effect, focus ring,
     * white bars, shake meter, countdown, flash, letterbox, grid, zoom label, title, opti-zoom
     * repeat and face mask. Later fills paint over earlier ones.
     */
    @Override
    public final void drawSelf(GL10 gl10, float parentAlpha) {
        // parentAlpha scales every sprite's alpha below. At 0 or less the frame is skipped,
        // including pending mode and state changes.
        if (parentAlpha <= 0.0f) return;
        super.drawSelf(gl10, parentAlpha);
        // Applied here, on the GL thread, because setPendingRotation and setPendingSize may be
        // called from other threads.
        if (pendingRotation) {
            pendingRotation = false;
            focusView.setMode(pendingRotationValue);
        }
        if (pendingTitle) {
            pendingTitle = false;
            focusView.setState(pendingWidth, pendingHeight);
        }
        // Linear at 360 degrees per second from fromRotation, e.g. 0 to 90 clockwise takes 250 ms
        // and shows 45 at 125 ms; -30 normalizes to 330.
        if (currentRotation != targetRotation) {
            long currentTime = AnimationUtils.currentAnimationTimeMillis();
            if (currentTime < rotationEndTime) {
                int delta = (int) (currentTime - rotationStartTime);
                int rotation = fromRotation + (rotateClockwise ? delta * 360 / 1000 : -(delta * 360 / 1000));
                currentRotation = rotation >= 0 ? rotation % 360 : rotation % 360 + 360;
            } else {
                currentRotation = targetRotation;
            }
        }
        if (activeEffect != null) {
            activeEffect.update(parentAlpha);
        }
        focusIndicator.updateAnimation();
        drawPreviewBorders();
        // focusView returns to its base offset unless stable shot or a timer moves it below.
        if (!ZalremexCamera.cameraState.stableShotMode && !ZalremexCamera.cameraState.isTimerActive()) {
            focusView.targetY = 0.0f;
        }
        if (ZalremexCamera.cameraState.stableShotMode) {
            if (ZalremexCamera.cameraState.captureArmed) {
                long timeSinceCapture = System.currentTimeMillis() - captureStartTime;
                // Nothing is drawn for the first 500 ms after the mode changed; then progress
                // ramps from 0 to 1 over 500 ms.
                if (timeSinceCapture > 500L) {
                    float progress = (timeSinceCapture - 500L) / 500.0f;
                    if (progress > 1.0f) progress = 1.0f;
                    float indicatorAlpha = progress * parentAlpha;
                    float indicatorX = getWidth() / 2.0f;
                    float indicatorY = getPreviewHalfHeight() + getY();
                    RenderView.SPRITE.get(SR.shake_wave).drawRotatedAround(indicatorX, indicatorY, 13.0f, 0.0f, -currentRotation, indicatorAlpha);
                    RenderView.SPRITE.get(SR.shake_wave).drawRotatedAround(indicatorX, indicatorY, -13.0f, 0.0f, -currentRotation, indicatorAlpha);
                    // Levels are 10-unit buckets above 6, e.g. 6 gives level 0, 20 gives (14 / 10)
                    // + 1 = 2 and the cap of 56 gives 6.
                    int maxLevel = 0;
                    if (maxShakeLevel > 6.0f) maxLevel = (int) ((maxShakeLevel - 6.0f) / 10.0f) + 1;
                    int currentLevel = 0;
                    if (shakeLevel > 6.0f) currentLevel = (int) ((shakeLevel - 6.0f) / 10.0f) + 1;
                    // Every 300 ms with the device steadier than the peak, the peak drops by 5.
                    // From the preset 56 it takes ten drops, about 3 s of stillness, to reach 6
                    // and fire; a new sensor peak raises it again and restarts the wait.
                    if (System.currentTimeMillis() - shakeTime > 300L) {
                        if (currentLevel < maxLevel) {
                            maxShakeLevel -= 5.0f;
                            shakeTime = System.currentTimeMillis();
                            if (--maxLevel < 0) maxLevel = 0;
                        }
                        // The device has been held still long enough: take the shot
                        if (currentLevel == 0 && currentLevel == maxLevel) {
                            requestRender(1001, 0);
                            ZalremexCamera.cameraState.captureArmed = false;
                        }
                    }
                    // Ring i (1 to 5) sits 50 + 20(i - 1) px to each side, 50 to 130, is lit while
                    // i is below the peak level, and eases 1/5 of the way to its target each
                    // frame.
                    for (int i = 1; i < 6; ++i) {
                        if (i < maxLevel) {
                            shakeTarget[i] = 1.0f;
                        } else {
                            shakeTarget[i] = 0.0f;
                        }
                        shakeAlpha[i] += (shakeTarget[i] - shakeAlpha[i]) / 5.0f;
                        float subProgress = shakeAlpha[i] * progress * parentAlpha;
                        RenderView.SPRITE.get(SR.shake_wave).drawRotatedAround(indicatorX, indicatorY, 50 + i * 20 - 20, 0.0f, -currentRotation, subProgress);
                        RenderView.SPRITE.get(SR.shake_wave).drawRotatedAround(indicatorX, indicatorY, -50 - i * 20 + 20, 0.0f, -currentRotation, subProgress);
                        RenderView.SPRITE.get(SR.shake_wave).drawRotatedAround(indicatorX, indicatorY, 50 + i * 20 - 20, 0.0f, -currentRotation, subProgress);
                        RenderView.SPRITE.get(SR.shake_wave).drawRotatedAround(indicatorX, indicatorY, -50 - i * 20 + 20, 0.0f, -currentRotation, subProgress);
                    }
                }
            } else {
                // While not armed, the peak is held at the 56 cap with all rings full, so after
                // arming the meter always starts full and has to drain before the shot.
                maxShakeLevel = 56.0f;
                for (int i = 0; i < 6; ++i) {
                    shakeTarget[i] = 1.0f;
                    shakeAlpha[i] = 1.0f;
                }
                if (shakeVisible) {
                    float indicatorX = getWidth() / 2.0f;
                    float indicatorY = getPreviewHalfHeight() + getY();
                    RenderView.SPRITE.get(SR.shake_wave).drawRotatedAround(indicatorX, indicatorY, 13.0f, 0.0f, -currentRotation, 0.4f);
                    RenderView.SPRITE.get(SR.shake_wave).drawRotatedAround(indicatorX, indicatorY, -13.0f, 0.0f, -currentRotation, 0.4f);
                    focusView.targetY = -120.0f;
                }
            }
        }
        if (ZalremexCamera.cameraState.isTimerActive()) {
            if (ZalremexCamera.cameraState.captureArmed) {
                if (!ZalremexCamera.cameraState.secondaryTimerEnabled) {
                    focusView.targetY = -150.0f;
                } else {
                    focusView.targetY = 0.0f;
                }
                if (zoomView.getVisibility() != SceneNode.Visibility.INVISIBLE) {
                    zoomView.setVisibilityAnimated(SceneNode.Visibility.INVISIBLE, false);
                }
                // secondIndex becomes the seconds left, e.g. with timerMode 5 at 2300 ms it is 5 -
                // 3 = 2. At timerMode * 1000 ms it goes negative and the shot is requested, so a 3
                // s timer fires at 3000 ms after showing 2, 1 and 0.
                long timeSinceCapture = System.currentTimeMillis() - ZalremexCamera.cameraState.captureArmedTime;
                int secondIndex = (int) (timeSinceCapture / 1000L) + 1;
                int msInSecond = (int) (timeSinceCapture % 1000L);
                if (secondIndex > 0) {
                    secondIndex = zoomView.timerMode - secondIndex;
                    if (secondIndex < 0) {
                        requestRender(1001, 0);
                        ZalremexCamera.cameraState.captureArmed = false;
                        ZalremexCamera.cameraState.captureDone = true;
                    } else {
                        float indicatorX = getWidth() / 2.0f;
                        float indicatorY = getPreviewHalfHeight() + getY();
                        float fraction = 1.0f;
                        float spriteScale = 1.0f;
                        // Each number grows in over the first 300 ms of its second, with a sine
                        // ease on its scale.
                        if (msInSecond < 300) {
                            fraction = msInSecond / 300.0f;
                            spriteScale = (float) Math.sin(fraction * Math.PI / 2.0);
                        }
                        float spriteAlpha = fraction * parentAlpha;
                        // Countdown sprites are indexed from SR.timer01 plus the remaining seconds, so the
                        // sprite table needs timerMode consecutive entries from there.
                        RenderView.SPRITE.get(secondIndex + SR.timer01).drawTransformed(indicatorX, indicatorY, spriteScale, -currentRotation, spriteAlpha);
                        // For the first 150 ms the previous number, one higher, grows to 1.5x and
                        // fades out over the new one.
                        if (secondIndex + 1 < zoomView.timerMode && msInSecond < 150) {
                            fraction = msInSecond / 150.0f;
                            spriteScale = 1.0f + (float) Math.sin(fraction * Math.PI / 2.0) * 0.5f;
                            spriteAlpha = (1.0f - fraction) * parentAlpha;
                            RenderView.SPRITE.get(secondIndex + SR.timer01 + 1).drawTransformed(indicatorX, indicatorY, spriteScale, -currentRotation, spriteAlpha);
                        }
                    }
                }
            } else if (!ZalremexCamera.cameraState.captureDone) {
                // Before a countdown starts, the timer ring shows only with the face guide,
                // centered in the preview.
                if (faceGuideVisible) {
                    zoomView.setPosition(getWidth() / 2.0f, getPreviewHalfHeight());
                    if (zoomView.getVisibility() != SceneNode.Visibility.VISIBLE) {
                        zoomView.setVisibilityAnimated(SceneNode.Visibility.VISIBLE, false);
                    }
                } else {
                    zoomView.setVisibilityAnimated(SceneNode.Visibility.INVISIBLE, false);
                }
                if (focusView.getVisibility() != SceneNode.Visibility.VISIBLE) {
                    focusView.setVisibilityAnimated(SceneNode.Visibility.VISIBLE, false);
                }
            }
            // While the ring is visible, focusView moves up 150 px unless the secondary timer is
            // on.
            if (zoomView.getVisibility() == SceneNode.Visibility.VISIBLE) {
                if (!ZalremexCamera.cameraState.secondaryTimerEnabled) {
                    focusView.targetY = -150.0f;
                } else {
                    focusView.targetY = 0.0f;
                }
            }
        } else {
            // Outside timer mode the ring is hidden, except with a multi-shot lens where it stays
            // as it is.
            if (!LensUtil.hasMultipleShots() && zoomView.getVisibility() != SceneNode.Visibility.INVISIBLE) {
                zoomView.setVisibilityAnimated(SceneNode.Visibility.INVISIBLE, false);
            }
        }
        if (shutterFlash) {
            // The flash fades from 0.8 to 0 over 250 ms, e.g. 0.48 at 100 ms; color and alpha get
            // the same value.
            float alpha = (System.currentTimeMillis() - shutterTime) / 250.0f;
            if (alpha > 1.0f) {
                alpha = 1.0f;
                shutterFlash = false;
            }
            alpha = (1.0f - alpha) * 0.8f;
            getRenderView().fillRect(0.0f, getPreviewTop(), getWidth(), getPreviewHeight(), alpha, alpha, alpha, alpha);
        }
        // In this block width is the preview area's height, the space the letterbox bars fill.
        float bottomOffset = 0.0f;
        float leftOffset = 0.0f;
        float width = getPreviewHeight();
        float top = getPreviewTop();
        // Bars are drawn only for lenses other than id 0 and only when wider than 1 px, e.g. a
        // 1440-tall area with an eased height of 1080 gets 180 px bars above and below.
        if (targetHeight > 0.0f) {
            previewWidth += (targetWidth - previewWidth) / 3.5f;
            previewHeight += (targetHeight - previewHeight) / 3.5f;
            if (LensUtil.getCurrentLens().id != 0) {
                bottomOffset = (width - previewHeight) / 2.0f;
                if (bottomOffset > 1.0f) {
                    getRenderView().fillRect(0.0f, top, getWidth(), bottomOffset, 0.13f, 0.13f, 0.13f, 1.0f);
                    getRenderView().fillRect(0.0f, top + width - bottomOffset, getWidth(), bottomOffset, 0.13f, 0.13f, 0.13f, 1.0f);
                }
                leftOffset = (getWidth() - previewWidth) / 2.0f;
                if (leftOffset > 1.0f) {
                    getRenderView().fillRect(0.0f, top + bottomOffset, leftOffset, width - bottomOffset, 0.13f, 0.13f, 0.13f, 1.0f);
                    getRenderView().fillRect(getWidth() - leftOffset, top + bottomOffset, leftOffset, width - bottomOffset, 0.13f, 0.13f, 0.13f, 1.0f);
                }
            }
        }
        // The grid lines follow this slower second easing stage and are clamped inside the
        // letterbox bars.
        smoothWidth += (previewWidth - smoothWidth) / 5.0f;
        smoothHeight += (previewHeight - smoothHeight) / 5.0f;
        if (getRenderView().getSettingData().guidelineShow == 1) {
            float gridX = (getWidth() - smoothWidth) / 2.0f;
            float gridY = (width - smoothHeight) / 2.0f;
            float gridW1 = 1.0f * smoothWidth / 3.0f + gridX;
            float gridW2 = gridX + 2.0f * smoothWidth / 3.0f;
            float gridH1 = gridY + 1.0f * smoothHeight / 3.0f;
            float gridH2 = 2.0f * smoothHeight / 3.0f + gridY;
            if (gridW1 < leftOffset) gridW1 = leftOffset;
            if (gridW2 > getWidth() - leftOffset) gridW2 = getWidth() - leftOffset;
            if (gridH1 < bottomOffset) gridH1 = bottomOffset;
            if (gridH2 > width - bottomOffset) gridH2 = width - bottomOffset;
            getRenderView().drawLine(gridW1, bottomOffset + top, gridW1, width - bottomOffset + top, 1.0f, 1.0f, 1.0f, 0.7f);
            getRenderView().drawLine(gridW2, bottomOffset + top, gridW2, width - bottomOffset + top, 1.0f, 1.0f, 1.0f, 0.7f);
            getRenderView().drawLine(leftOffset, gridH1 + top, getWidth() - leftOffset, gridH1 + top, 1.0f, 1.0f, 1.0f, 0.7f);
            getRenderView().drawLine(leftOffset, gridH2 + top, getWidth() - leftOffset, gridH2 + top, 1.0f, 1.0f, 1.0f, 0.7f);
        }
        // The local named alpha is the box side: with 10 steps at step 5 and width 1080 it is
        // 237.6 + 0.5 * (864 - 237.6) = 550.8 px.
        if (zoomStepCount > 0) {
            zoomStepAnim += (zoomStepIndex - zoomStepAnim) / 5.0f;
            float alpha = zoomMinScale + zoomStepAnim / zoomStepCount * (zoomMaxScale - zoomMinScale);
            drawZoomLabel(getWidth() / 2.0f, getPreviewHalfHeight() + getY(), alpha);
        }
        // Textures are built here because it needs the GL thread; onSelectionChanged only sets the
        // flag.
        if (titlePending) {
            titlePending = false;
            updateTitleTextures();
        }
        // The title fades out over 700 ms, then clears its text. It sits by the right edge at 90
        // degrees, by the left at 270, and otherwise 195 px above the preview bottom; lines are 50
        // px apart.
        if (titleActive && titleReady) {
            float alpha = (System.currentTimeMillis() - titleStartTime) / 700.0f;
            if (alpha > 1.0f) {
                alpha = 1.0f;
                titleActive = false;
                titleReady = false;
                // Enum constants are single shared objects, so this writes null text into the one
                // None constant.
                titleStyle = TitleStyle.None.withTitle(null, null);
            }
            float indicatorBottom = 1.0f - alpha;
            if (titleSprites != null) {
                int lineCount = titleStyle.getLineCount();
                for (int i = 0; i < lineCount; ++i) {
                    float indicatorLeft = 50.0f * i;
                    float indicatorPosX;
                    float indicatorPosY;
                    if (Math.abs(targetRotation) == 90) {
                        indicatorPosX = getWidth() - 110.0f + indicatorLeft;
                        indicatorPosY = getPreviewTop() + getHeight() / 2.0f;
                    } else if (Math.abs(targetRotation) == 270) {
                        indicatorPosX = 110.0f - indicatorLeft;
                        indicatorPosY = getPreviewTop() + getHeight() / 2.0f;
                    } else {
                        indicatorPosX = getWidth() / 2.0f;
                        indicatorPosY = indicatorLeft + (getPreviewTop() + getHeight() - 195.0f);
                    }
                    titleSprites[i].drawRotated(indicatorPosX, indicatorPosY, -targetRotation, parentAlpha * indicatorBottom);
                }
            }
        }
        // zoomDuration is 0 until the first repeat, so a new opti-zoom fires on the first frame
        // after it starts and then every 0.8 * zoomStepDelay ms.
        if (optiZoomOperation && (System.currentTimeMillis() - zoomStartTime) > zoomDuration) {
            requestRender(1004, 0);
            zoomDuration = (long) (zoomStepDelay * 0.8f);
            zoomStartTime = System.currentTimeMillis();
        }
        if (ZalremexCamera.cameraState.beautyMode) {
            renderFace();
        }
    }

    /**
     * The target is the lens size scaled into this layer, e.g. 720 of a 1080 camera preview width
     * gives two thirds of the layer width.
     */
    private void applyPreviewSize(PointF previewSize) {
        float wRatio = previewSize.x / LensUtil.getPreviewWidth();
        float hRatio = previewSize.y / LensUtil.getPreviewHeight();
        targetWidth = wRatio * getWidth();
        targetHeight = getPreviewHeight() * hRatio;
    }

    public final void setOptiZoomOperation(boolean enabled) {
        optiZoomOperation = enabled;
        zoomStartTime = System.currentTimeMillis();
    }

    @Override
    public final void setVisibilityAnimated(SceneNode.Visibility visibility, boolean immediate) {
        super.setVisibilityAnimated(visibility, immediate);
        if (SceneNode.Visibility.VISIBLE == visibility) {
            refreshPreviewLayout();
        }
        if (visibility == SceneNode.Visibility.VISIBLE) {
            final PointF previewSize = LensUtil.getPreviewSizeF();
            if (previewSize != null) {
                previewWidth = getWidth();
                previewHeight = getPreviewHeight();
                applyPreviewSize(previewSize);
            } else {
                targetWidth = getWidth();
                targetHeight = getRenderView().getPreviewPosition().height() * RenderView.screenScale;
            }
            // On show, focusView is hidden at once and reappears after 1 s; on hide, it appears at
            // once and is hidden with no delay.
            focusView.setVisibilityAnimated(SceneNode.Visibility.INVISIBLE, true);
            focusView.setVisibilityAfter(SceneNode.Visibility.VISIBLE, 1000L);
        } else {
            targetWidth = getWidth();
            targetHeight = getHeight();
            focusView.setVisibilityAnimated(SceneNode.Visibility.VISIBLE, true);
            focusView.setVisibilityAfter(SceneNode.Visibility.INVISIBLE, 0L);
        }
        smoothWidth = getWidth() * 3.0f;
        smoothHeight = previewHeight * 3.0f;
    }

    public final boolean isEffectActive() {
        return activeEffect != null;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (contains(motionEvent.getX(), motionEvent.getY())) {
            if (super.dispatchTouchEvent(motionEvent)) {
                return true;
            } else {
                // The touch point is frozen while a focus cycle runs, so moving fingers don't drag
                // the ring.
                if (focusIndicator.state == 0) {
                    touchX = motionEvent.getX();
                    touchY = motionEvent.getY();
                }
                // With an effect selected, taps still reach the gesture detector, the effect
                // brightens to 0.9 while touched and returns to 0.5 on release, and once it exists
                // the multi-touch handler takes the event, so swipes never change filters.
                if (activeEffect != null) {
                    gestureDetector.onTouchEvent(motionEvent);
                    switch (motionEvent.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_POINTER_DOWN:
                            if (activeEffect != null) {
                                activeEffect.setTargetAlpha(0.9f, false);
                            }
                            swipeDirection = SwipeDirection.NONE;
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            activeEffect.setTargetAlpha(0.5f, false);
                            break;
                    }
                    if (touchHandler != null) {
                        return touchHandler.onTouchEvent(motionEvent);
                    }
                }
                gestureDetector.onTouchEvent(motionEvent);
                if (activeEffect == null) {
                    switch (motionEvent.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_POINTER_DOWN:
                            swipeDirection = SwipeDirection.NONE;
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // Swipes act only at finger up: left and right step the filter
                            // selection, and up and down go to the listener only in beauty mode.
                            switch (swipeDirection) {
                                case LEFT:
                                    livefilterCallback.moveSelection(false);
                                    break;
                                case RIGHT:
                                    livefilterCallback.moveSelection(true);
                                    break;
                                case UP:
                                    if (listener != null && ZalremexCamera.cameraState.beautyMode) {
                                        listener.onSwipe(SwipeDirection.UP);
                                    }
                                    break;
                                case DOWN:
                                    if (listener != null && ZalremexCamera.cameraState.beautyMode) {
                                        listener.onSwipe(SwipeDirection.DOWN);
                                    }
                                    break;
                            }
                            break;
                    }
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean contains(float x, float y) {
        if (shutterIndicator.isPressed()) {
            return true;
        } else {
            float top = getPreviewTop();
            float bottom = getPreviewHeight() + top;
            return y > top && y < bottom;
        }
    }

    private static float clamp(float value, float min, float max) {
        if (value < min) return min;
        if (value > max) return max;
        return value;
    }

    /**
     * Keeps the viewport center inside the layer and its scale within 0.1 to 5 before copying
     * position, rotation in degrees and scale to the effect.
     */
    private void applyTransform(CameraViewport viewport) {
        if (activeEffect != null) {
            viewport.centerX = clamp(viewport.centerX, 0.0f, getWidth());
            viewport.centerY = clamp(viewport.centerY, 0.0f, getHeight());
            viewport.scale = clamp(viewport.scale, 0.1f, 5.0f);
            float scale = viewport.scale;
            float rotation = (float) Math.toDegrees(viewport.getRotation());
            activeEffect.setTarget(viewport.getX(), viewport.getY());
            activeEffect.setTargetRotation(rotation);
            activeEffect.setTargetScale(scale);
        }
    }

    /**
     * Reports the viewport's current position, scale and rotation to the controller; the one scale
     * fills all three scale slots.
     */
    private void drawTransform(CameraViewport viewport, MultiTouchController.TransformState transformState) {
        applyTransform(viewport);
        transformState.set(viewport.getX(), viewport.getY(), viewport.getScale(), true, viewport.getScale(), viewport.getScale(), viewport.getRotation());
    }

    /**
     * The effect receives the viewport as it stood before this update; the state applied here
     * reaches the effect on the next call.
     */
    private boolean applyAndTouch(CameraViewport viewport, MultiTouchController.TransformState transformState) {
        applyTransform(viewport);
        return touchTarget.apply(transformState);
    }

    @Override
    public final Object getTarget(MultiTouchController.TouchSnapshot snapshot) {
        return touchTarget;
    }

    @Override
    public final void applyAnchor(Object node, MultiTouchController.TransformState transformState) {
        drawTransform((CameraViewport) node, transformState);
    }

    @Override
    public final boolean applyTransform(Object node, MultiTouchController.TransformState transformState, MultiTouchController.TouchSnapshot snapshot) {
        return applyAndTouch((CameraViewport) node, transformState);
    }

    @Override
    public final boolean shouldGrab(MultiTouchController.TouchSnapshot snapshot) {
        return false;
    }

    @Override
    public final void releaseTarget(Object node) {
    }

    /**
     * Despite its name this toggles a timer: initialCapture selects the secondary timer, otherwise
     * the primary one, and turning either on ends stable-shot mode. The sensor is stopped in every
     * case.
     */
    public final void setFilterEnabled(boolean enabled, boolean initialCapture) {
        if (initialCapture) {
            if (ZalremexCamera.cameraState.secondaryTimerEnabled != enabled) {
                ZalremexCamera.cameraState.secondaryTimerEnabled = enabled;
                if (enabled) {
                    ZalremexCamera.cameraState.stableShotMode = false;
                }
            }
        } else {
            if (ZalremexCamera.cameraState.timerEnabled != enabled) {
                ZalremexCamera.cameraState.timerEnabled = enabled;
                if (enabled) {
                    ZalremexCamera.cameraState.stableShotMode = false;
                }
            }
        }
        zoomView.setActive(ZalremexCamera.cameraState.secondaryTimerEnabled);
        stopSensor();
    }

    /**
     * Static because it only writes the shared cameraState flag.
     */
    public static void setSpecialMode(boolean enabled) {
        if (ZalremexCamera.cameraState.touchShotEnabled != enabled) {
            ZalremexCamera.cameraState.touchShotEnabled = enabled;
        }
    }

    /**
     * Turning stable shot on clears both timers. The start time, and so the meter's 500 ms delay,
     * resets only on a real change, while the sensor is started or stopped on every call.
     */
    public final void setCaptureMode(boolean enabled) {
        if (ZalremexCamera.cameraState.stableShotMode != enabled) {
            captureStartTime = System.currentTimeMillis();
            ZalremexCamera.cameraState.stableShotMode = enabled;
            if (enabled) {
                ZalremexCamera.cameraState.timerEnabled = false;
                ZalremexCamera.cameraState.secondaryTimerEnabled = false;
            }
        }
        if (enabled) {
            startSensor();
        } else {
            stopSensor();
        }
    }

    /**
     * The manager is looked up once; registration runs on the UI thread, and mContext must be an
     * Activity for the cast. Resetting shakeTime delays the first peak decay by 300 ms.
     */
    private void startSensor() {
        if (sensorManager == null) {
            sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                sensorManager.registerListener(CameraLayer.this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
            }
        });
        shakeTime = System.currentTimeMillis();
    }

    /**
     * Does nothing if startSensor never ran, since the manager is still null.
     */
    private void stopSensor() {
        if (sensorManager != null) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    sensorManager.unregisterListener(CameraLayer.this);
                }
            });
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        refreshSettings();
    }

    /**
     * The timer length comes from the multi-shot setting while the secondary timer is on.
     * focusView gets state 4 with the current frame index during a multi-shot, else state 0.
     */
    private void refreshSettings() {
        if (ZalremexCamera.cameraState.stableShotMode) {
            startSensor();
        }
        zoomSetting = ZalremexCamera.cameraState.secondaryTimerEnabled
                ? getRenderView().getSettingData().cameraMultiShotTimer
                : getRenderView().getSettingData().cameraTimer;
        zoomView.setTimerMode(zoomSetting, true);
        if (LensUtil.hasMultipleShots() && LensUtil.isMultiShotInProgress()) {
            focusView.setState(4, LensUtil.getFrameIndex());
        } else {
            focusView.setState(0, 0);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        stopSensor();
        releaseTitleTextures((GL10) null);
    }

    @Override
    public final void onSizeChanged(PointF size) {
        if (size != null) {
            float wRatio = size.x / LensUtil.getPreviewWidth();
            float hRatio = size.y / LensUtil.getPreviewHeight();
            targetWidth = wRatio * getWidth();
            targetHeight = getPreviewHeight() * hRatio;
        }
    }

    /**
     * Only the target height is reset to the full preview height; the target width keeps its
     * value.
     */
    public final void updateLayout() {
        refreshPreviewLayout();
        targetHeight = getPreviewHeight();
        if (listener != null) {
            listener.onLayoutUpdated();
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            long currentTime = System.currentTimeMillis();
            long deltaTime = currentTime - lastSensorTime;
            if (deltaTime > 100L) {
                lastSensorTime = currentTime;
                sensorX = sensorEvent.values[0];
                sensorY = sensorEvent.values[1];
                sensorZ = sensorEvent.values[2];
                shakeLevel = Math.abs(sensorX + sensorY + sensorZ - lastSensorX - lastSensorY - lastSensorZ) / deltaTime * 10000.0f;
                if (shakeLevel > 56.0f) shakeLevel = 56.0f;
                if (shakeLevel > maxShakeLevel) {
                    maxShakeLevel = shakeLevel;
                    shakeTime = currentTime;
                }
                lastSensorX = sensorEvent.values[0];
                lastSensorY = sensorEvent.values[1];
                lastSensorZ = sensorEvent.values[2];
            }
        }
    }

    /**
     * Returns null before API 14 or for a tap left of or above the preview. The tap is turned into
     * preview units, mirrored in x, and mapped into a 128-unit square in -1000..1000 space, each
     * edge clamped on its own, e.g. tap (90, 240) in a 360x480 preview gives (-64, 436, 64, 564).
     */
    public final Rect getFocusArea() {
        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return null;
        }
        RectF previewPosition = getRenderView().getPreviewPosition();
        int x = (int) (touchX / RenderView.screenScale);
        int y = (int) (touchY / RenderView.screenScale - previewPosition.top);
        if (x < 0 || y < 0) return null;
        Point previewSize = new Point((int) previewPosition.width(), (int) previewPosition.height());
        int centerX = previewSize.x >> 1;
        int centerY = previewSize.y >> 1;
        x = previewSize.x - x;
        // Maps the tap into the camera's -1000..1000 area space; the axes are swapped for the sensor orientation
        float rectLeft = (int) (1000.0f / centerY * (y - centerY)) - 64;
        int rectTop = (int) ((x - centerX) * (1000.0f / centerX)) - 64;
        float rectRight = rectLeft + 128.0f;
        int rectBottom = rectTop + 128;
        if (rectLeft < -1000.0f) {
            rectLeft = -1000.0f;
        }
        if (rectTop < -1000) {
            rectTop = -1000;
        }
        if (rectRight > 1000.0f) {
            rectRight = 1000.0f;
        }
        if (rectBottom > 1000) {
            rectBottom = 1000;
        }
        return new Rect((int) rectLeft, rectTop, (int) rectRight, rectBottom);
    }

    /**
     * Only the AutoFocus control is handled; changing it also ends any manual-tap pinning of the
     * ring.
     */
    public final void setFocusEnabled(RenderView.ControlType ctrlType, boolean enabled) {
        switch (ctrlType) {
            default:
                break;
            case AutoFocus:
                autoFocusEnabled = enabled;
                focusTapped = false;
                break;
        }
    }

    /**
     * Takes the shorter way round, e.g. 0 to 270 gives delta -90, so it turns counter-clockwise in
     * 250 ms; an exact 180 turns clockwise. The timer ring and focusView get the final angle at
     * once.
     */
    public final void setOrientation(int rotation) {
        rotation = rotation >= 0 ? rotation % 360 : rotation % 360 + 360;
        if (rotation != targetRotation) {
            targetRotation = rotation;
            fromRotation = currentRotation;
            rotationStartTime = AnimationUtils.currentAnimationTimeMillis();
            int delta = targetRotation - currentRotation;
            if (delta < 0) delta += 360;
            if (delta > 180) delta -= 360;
            rotateClockwise = delta >= 0;
            rotationEndTime = Math.abs(delta) * 1000 / 360 + rotationStartTime;
            zoomView.setRotation(rotation);
            focusView.applyRotation(rotation);
        }
    }

    /**
     * drawSelf draws and ends the flash.
     */
    public final void onShutter() {
        shutterFlash = true;
        shutterTime = System.currentTimeMillis();
    }

    /**
     * Resets the shown step to 0; the count may differ from the list size and only sets the box
     * scale.
     */
    public final void setZoomSteps(List<Integer> zoomFactorList, int count) {
        zoomSteps = zoomFactorList;
        zoomStepCount = count;
        zoomStepIndex = 0;
        zoomStepAnim = 0.0f;
        if (zoomSteps != null && zoomSteps.size() > 0) {
            zoomStepDelay = 500 / zoomSteps.size();
        } else {
            zoomStepDelay = 100;
        }
    }

    /**
     * Text is formatted with integer division, e.g. 150 gives x1.5 and 235 gives x2.3. A step
     * outside the list keeps the old text but still moves the box, and the label shows for 2 s.
     */
    public final void setZoomStep(int step) {
        zoomStepIndex = step;
        if (zoomSteps != null && step < zoomSteps.size() && step <= zoomStepCount) {
            zoomValue = zoomSteps.get(step).intValue();
            zoomText = String.format("x%d.%d", zoomValue / 100, (zoomValue % 100) / 10);
        }
        zoomShowUntil = System.currentTimeMillis() + 2000L;
        zoomLabelVisible = true;
    }

    /**
     * The box is four 4 px bars around a square of the given side. The text is laid out right to
     * left from size / 2 - 10; the dot moves left by its width + 2, digits by half their width +
     * 3, and x ends the line without moving.
     */
    private void drawZoomLabel(float centerX, float centerY, float size) {
        if (zoomLabelVisible) {
            float alpha;
            long timeLeft = zoomShowUntil - System.currentTimeMillis();
            if (timeLeft < 250L) {
                alpha = timeLeft / 250.0f;
                if (alpha < 0.0f) {
                    alpha = 0.0f;
                    zoomLabelVisible = false;
                }
            } else {
                alpha = 1.0f;
            }
            getRenderView().fillRect((centerX - size / 2.0f) - 4.0f, (centerY - size / 2.0f) - 4.0f, size + 8.0f, 4.0f, alpha, alpha, alpha, alpha);
            getRenderView().fillRect((centerX - size / 2.0f) - 4.0f, centerY - size / 2.0f, 4.0f, size, alpha, alpha, alpha, alpha);
            getRenderView().fillRect(size / 2.0f + centerX, centerY - size / 2.0f, 4.0f, size, alpha, alpha, alpha, alpha);
            getRenderView().fillRect((centerX - size / 2.0f) - 4.0f, size / 2.0f + centerY, size + 8.0f, 4.0f, alpha, alpha, alpha, alpha);
            float digitX = size / 2.0f - 10.0f;
            float posY = size / 2.0f - 18.0f;
            if (zoomText != null) {
                int length = zoomText.length();
                // Characters are drawn from the last one backwards, moving left
                for (int i = 0; i < length; i++) {
                    int ch = zoomText.charAt(length - 1 - i);
                    switch (ch) {
                        case '.':
                            RenderView.PrimarySpriteCache.get(R.string.camera_zoom_dot)[0].drawRotatedAround(centerX, centerY, digitX, posY, -currentRotation, alpha);
                            digitX -= (float) ((int) RenderView.PrimarySpriteCache.get(R.string.camera_zoom_dot)[0].width + 2);
                            break;
                        case 'x':
                            RenderView.PrimarySpriteCache.get(R.string.camera_zoom_x)[0].drawRotatedAround(centerX, centerY, digitX, posY, -currentRotation, alpha);
                            break;
                        default:
                            if (ch >= '0' && ch <= '9') {
                                RenderView.PrimarySpriteCache.get(zoomDigitIds[ch - '0'])[0].drawRotatedAround(centerX, centerY, digitX, posY, -currentRotation, alpha);
                                digitX -= (int) RenderView.PrimarySpriteCache.get(zoomDigitIds[ch - '0'])[0].width / 2.0f + 3.0f;
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * Sets the timer ring's length without the flag used elsewhere; with a multi-shot lens
     * focusView also starts fading.
     */
    public final void setZoomLevel(int level) {
        zoomView.setTimerMode(level, false);
        if (LensUtil.hasMultipleShots()) {
            focusView.startFade();
        }
    }

    @Override
    public final boolean propagateEvent(SceneNode node, int event, int arg1, int arg2) {
        boolean propagated = false;
        if (event == 164 && !LensUtil.hasMultipleShots()) {
            switch (zoomView.timerMode) {
                default:
                    zoomView.setTimerMode(3, false);
                    getRenderView().getSettingData().cameraTimer = 3;
                    break;
                case 3:
                    zoomView.setTimerMode(5, false);
                    getRenderView().getSettingData().cameraTimer = 5;
                    break;
                case 5:
                    zoomView.setTimerMode(7, false);
                    getRenderView().getSettingData().cameraTimer = 7;
                    break;
                case 7:
                    zoomView.setTimerMode(10, false);
                    getRenderView().getSettingData().cameraTimer = 10;
                    break;
            }
            propagated = true;
        }
        return propagated;
    }

    /**
     * The layout is refreshed now, but focusView gets the mode only at the next frame.
     */
    public final void setPendingRotation(int rotation) {
        pendingRotationValue = rotation;
        pendingRotation = true;
        refreshPreviewLayout();
    }

    /**
     * focusView receives these values at the next frame.
     */
    public final void setPendingSize(int width, int height) {
        pendingWidth = width;
        pendingHeight = height;
        titleIndex = 0;
        pendingTitle = true;
    }

    @Override
    public final void onSelectionChanged(String title, String subtitle) {
        if (!TextUtils.isEmpty(title)) {
            titleActive = true;
            titleStartTime = System.currentTimeMillis();
            titlePending = true;
            titleStyle = TitleStyle.Title.withTitle(title, subtitle);
        }
    }

    /**
     * Only the Title style gets textures; any other style marks the title as not ready so nothing
     * is drawn.
     */
    private void updateTitleTextures() {
        if (titleStyle == TitleStyle.Title) {
            buildTitleTextures();
        } else {
            titleReady = false;
        }
    }

    /**
     * Must run on the GL thread. For each active line the old texture is deleted before its sprite
     * is replaced; a slot past the line count keeps its old sprite, which drawSelf does not draw.
     * Resetting the bound texture makes the next sprite draw rebind its own.
     */
    private void buildTitleTextures() {
        if (titleSprites == null) {
            titleSprites = new Sprite[2];
        }
        int activeLines = titleStyle.getLineCount();
        TextAtlasRenderer textAtlasRenderer = new TextAtlasRenderer("sans-serif");
        textAtlasRenderer.initAtlas(null, 512, 512, Bitmap.Config.ARGB_8888);
        int[][] textureIds = new int[activeLines][1];
        for (int i = 0; i < activeLines; i++) {
            // GL_INVALID_VALUE marks a sprite without a GL texture
            if (titleSprites[i] == null) {
                textureIds[i][0] = GLES20.GL_INVALID_VALUE;
            } else {
                textureIds[i][0] = titleSprites[i].textures[0];
                if (textureIds[i][0] != GLES20.GL_INVALID_VALUE) {
                    GLES20.glDeleteTextures(1, textureIds[i], 0);
                }
            }
            if (i == 0) {
                titleSprites[i] = textAtlasRenderer.drawStyledText(titleStyle.title, 36, -1, 64, "sans-serif", true);
            } else {
                titleSprites[i] = textAtlasRenderer.drawStyledText(titleStyle.subtitle, 30, -1, 64, "sans-serif", true);
            }
        }
        textAtlasRenderer.finish();
        Sprite.resetBoundTexture();
        titleReady = true;
    }

    @Override
    public final void onHidden(GL10 gl10) {
        releaseTitleTextures(gl10);
    }

    /**
     * Textures marked GL_INVALID_VALUE have no GL name and are skipped.
     */
    private void releaseTitleTextures(GL10 gl10) {
        if (gl10 != null && titleSprites != null) {
            for (int i = 0; i < 2; i++) {
                if (titleSprites[i] != null) {
                    int[] textures = titleSprites[i].textures;
                    if (textures[0] != GLES20.GL_INVALID_VALUE) {
                        GLES20.glDeleteTextures(1, textures, 0);
                    }
                }
            }
        }
        titleSprites = null;
    }

    /**
     * A small state machine for the focus ring. States 4 and 5 move to 6 after 1 s, 6 returns to 0
     * after 200 ms, and 1, 2 and 3 stay until changed from outside. Each displayed value eases a
     * third of the way to its target per frame unless forced.
     */
    private final class FocusIndicator {
        int state = 0;
        private long stateStartTime = 0L;
        private float animAlpha;
        private float targetAlpha1;
        private float animScale1;
        private float targetScale1;
        private float animScale2;
        private float targetScale2;
        private float animOpacity;
        private float targetOpacity;
        private float animSize = 0.0f;
        private float sizeTarget = 0.0f;

        FocusIndicator() {
            state = 0;
            setSizeTarget(0.0f, true);
            setColorTarget(0.0f, 0.0f, 0.0f, 0.0f, true);
        }

        /**
         * The four values go to the focus sprite's setColor in the same order; force jumps the
         * displayed values straight to the targets.
         */
        private void setColorTarget(float alpha1, float scale1, float scale2, float opacity, boolean force) {
            targetAlpha1 = alpha1;
            targetScale1 = scale1;
            targetScale2 = scale2;
            targetOpacity = opacity;
            if (force) {
                animAlpha = alpha1;
                animScale1 = scale1;
                animScale2 = scale2;
                animOpacity = opacity;
            }
        }

        private void setSizeTarget(float size, boolean force) {
            sizeTarget = size;
            if (force) {
                animSize = size;
            }
        }

        /**
         * The ring follows the touch point when touch focus is supported, the sensor is inactive
         * and the API is at least 14, or after a manual tap; otherwise it sits at the preview
         * center.
         */
        final void updateAnimation() {
            float centerX;
            float centerY;
            if ((ZalremexCamera.cameraState.touchFocusSupported && !sensorActive && Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) || focusTapped) {
                centerX = touchX;
                centerY = touchY;
            } else {
                centerX = getWidth() / 2.0f;
                centerY = getPreviewHalfHeight() + getY();
            }
            animAlpha += (targetAlpha1 - animAlpha) / 3.0f;
            animScale1 += (targetScale1 - animScale1) / 3.0f;
            animScale2 += (targetScale2 - animScale2) / 3.0f;
            animOpacity += (targetOpacity - animOpacity) / 3.0f;
            animSize += (sizeTarget - animSize) / 3.0f;
            long elapsed = System.currentTimeMillis() - stateStartTime;
            switch (state) {
                case 1: {
                    // State 1 shrinks the size target from 1.53 to 0.03 with a sine ease over 250
                    // ms while fading in, then pulses between 0.8 and 1.0.
                    float progress = elapsed / 250.0f;
                    if (progress < 1.0f) {
                        sizeTarget = 0.03f + 1.5f * (float) (1.0 - Math.sin(progress * Math.PI / 2.0));
                        animOpacity = progress;
                        animScale2 = progress;
                        animScale1 = progress;
                        animAlpha = progress;
                        break;
                    }
                    sizeTarget = 0.03f;
                    float pulse = (float) (Math.sin((progress - 1.0f) * Math.PI) * 0.10000000149011612 + 0.8999999761581421);
                    setColorTarget(pulse, pulse, pulse, pulse, false);
                    break;
                }
                case 2:
                case 4:
                    // States 2 and 4 make the first scale pulse every 250 ms and keep the color
                    // forced.
                    animScale1 = (float) (Math.sin(((elapsed / 250.0f) * Math.PI)) * 0.10000000149011612 + 0.8999999761581421);
                    setColorTarget(1.0f, 1.0f, 0.0f, 1.0f, true);
                    if (state == 4 && elapsed >= 1000L) {
                        setState(6);
                    }
                    break;
                case 3:
                case 5:
                    if (state == 5 && elapsed >= 1000L) {
                        setState(6);
                    }
                    break;
                case 6:
                    if ((elapsed / 200.0f) > 1.0f) {
                        focusTapped = false;
                        setState(0);
                    }
                    break;
            }
            // The ring and slider draw only above 0.01 opacity. The slider sits 80 px right of the
            // ring, or left of it when that would come within 50 px of the right edge.
            if (animOpacity > 0.01f) {
                RenderView.SPRITE.get(SR.focus_circle).setColor(animAlpha, animScale1, animScale2, animOpacity);
                RenderView.SPRITE.get(SR.focus_circle).drawScaled(centerX, centerY, animSize * 0.5f + 1.0f, animOpacity);
                if (animOpacity <= 0.01f) {
                    shutterIndicator.setScale(0.0f);
                } else {
                    shutterIndicator.setScale(animOpacity);
                }
                if (getWidth() - 50.0f >= centerX + 80.0f) {
                    shutterIndicator.setPosition(centerX + 80.0f, centerY - 58.0f);
                } else {
                    shutterIndicator.setPosition(centerX - 80.0f, centerY - 58.0f);
                }
            } else {
                shutterIndicator.setScale(0.0f);
            }
            // While the slider is pressed, show() keeps resetting the state timer, so states 4, 5
            // and 6 can't time out during a drag.
            if (shutterIndicator.isPressed()) {
                show();
            }
        }

        /**
         * Every call restarts the state timer, even when the state is unchanged.
         */
        public final void setState(int newState) {
            stateStartTime = System.currentTimeMillis();
            state = newState;
            switch (state) {
                case 0:
                    setSizeTarget(0.0f, false);
                    setColorTarget(0.0f, 0.0f, 0.0f, 0.0f, false);
                    break;
                case 1:
                    setSizeTarget(1.0f, true);
                    setColorTarget(1.0f, 1.0f, 1.0f, 0.9f, false);
                    break;
                case 2:
                    setSizeTarget(0.0f, false);
                    setColorTarget(0.0f, 1.0f, 0.0f, 1.0f, false);
                    break;
                case 3:
                    setSizeTarget(0.5f, false);
                    setColorTarget(1.0f, 0.0f, 0.0f, 1.0f, false);
                    break;
                case 4:
                    setSizeTarget(0.0f, false);
                    setColorTarget(0.0f, 1.0f, 0.0f, 1.0f, false);
                    break;
                case 5:
                    setSizeTarget(0.5f, false);
                    setColorTarget(1.0f, 0.0f, 0.0f, 1.0f, false);
                    break;
                case 6:
                    setColorTarget(1.0f, 1.0f, 1.0f, 0.0f, false);
                    break;
            }
        }

        /**
         * Restarting the state timer postpones any timed transition, and the slider is shown at
         * full size.
         */
        public final void show() {
            stateStartTime = System.currentTimeMillis();
            shutterIndicator.setScale(1.0f);
        }
    }

    public interface CameraEventListener {
        void onSingleTap();

        void onLayoutUpdated();

        void onSwipe(SwipeDirection direction);
    }

    /**
     * Tap and swipe handling for the preview; the results are consumed in dispatchTouchEvent and
     * by the shared capture state.
     */
    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private GestureListener() {}

        @Override
        public final boolean onSingleTapUp(MotionEvent motionEvent) {
            if (ZalremexCamera.cameraState.touchShotEnabled) {
                if (ZalremexCamera.cameraState.isTimerActive() || ZalremexCamera.cameraState.stableShotMode) {
                    renderView.setTouchLock(true);
                }
                requestRender(1001, 0);
            } else if (focusIndicator.state == 0) {
                if (!autoFocusEnabled) {
                    focusTapped = true;
                    requestRender(1007, 0);
                    shutterIndicator.setValue(0.0F, true);
                    focusIndicator.setState(4);
                } else {
                    renderView.startAutoFocus();
                }
                if (listener != null && ZalremexCamera.cameraState.beautyMode) {
                    listener.onSingleTap();
                }
            }
            return true;
        }

        @Override
        public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float x, float y) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                swipeDirection = SwipeDirection.NONE;
            } else if (motionEvent != null && motionEvent1 != null) {
                x = motionEvent.getX() - motionEvent1.getX();
                y = motionEvent.getY() - motionEvent1.getY();
                if (Math.abs(y / x) >= 1.0f) {
                    if (Math.abs(y) >= 50.0f) {
                        if (y > 0.0f) {
                            swipeDirection = SwipeDirection.UP;
                        } else {
                            swipeDirection = SwipeDirection.DOWN;
                        }
                    }
                } else if (Math.abs(x) >= 50.0f) {
                    if (x > 0.0f) {
                        swipeDirection = SwipeDirection.RIGHT;
                    } else {
                        swipeDirection = SwipeDirection.LEFT;
                    }
                }
            }
            return true;
        }
    }

    /**
     * Base for the guide effects. It eases position and scale toward targets and publishes center,
     * feather and size to cameraState; subclasses hook onReset, onSizeChanged and onUpdated. Being
     * an inner class, it reads the layer's size fields directly.
     */
    public class PreviewAnimator {
        protected float currentX;
        protected float currentY;
        protected float rotation;
        protected float scale;
        protected boolean active;
        protected float alpha;
        protected float targetX;
        protected float targetY;
        protected float targetScale;
        protected float targetRotationValue;
        protected float targetAlpha;
        protected boolean needsInit;

        PreviewAnimator() {
            currentX = 0.0f;
            currentY = 0.0f;
            rotation = 0.0f;
            scale = 0.0f;
            active = false;
            alpha = 0.9f;
            targetX = 0.0f;
            targetY = 0.0f;
            targetScale = 1.0f;
            targetRotationValue = 0.0f;
            targetAlpha = 0.5f;
            needsInit = true;
            reset();
        }

        /**
         * needsInit makes the next update snap to the layer center, scale 1 and rotation 0.
         */
        public final synchronized void reset() {
            alpha = 0.9f;
            targetAlpha = 0.5f;
            needsInit = true;
        }

        /**
         * The center is first written in preview-relative pixels; update overwrites it with
         * normalized values whenever a target width is known.
         */
        protected final void setTarget(float x, float y) {
            targetX = x;
            targetY = y;
            ZalremexCamera.cameraState.centerX = x;
            ZalremexCamera.cameraState.centerY = y - getPreviewTop();
        }

        final void setTargetRotation(float degrees) {
            targetRotationValue = degrees;
            ZalremexCamera.cameraState.angle = degrees;
        }

        final void setTargetScale(float s) {
            targetScale = s;
        }

        /**
         * Immediate drops the alpha to 0, so the effect fades in from nothing toward the new
         * target.
         */
        final void setTargetAlpha(float target, boolean immediate) {
            targetAlpha = target;
            if (immediate) {
                alpha = 0.0f;
            }
        }

        protected void onReset() {
        }

        protected void onSizeChanged(float scaleX, float scaleY) {
        }

        protected void onUpdated() {
        }

        /**
         * Called once per frame from drawSelf with parentAlpha. onReset runs on every call, before
         * any snapping.
         */
        public final synchronized void update(float amount) {
            boolean init = false;
            onReset();
            if (needsInit) {
                targetX = getWidth() / 2.0f;
                currentX = targetX;
                targetY = getHeight() / 2.0f;
                currentY = targetY;

                targetRotationValue = 0.0f;
                rotation = 0.0f;

                targetScale = 1.0f;
                scale = 1.0f;
                init = true;
                needsInit = false;
            }
            // Publishes the effect center relative to the visible preview area
            if (targetWidth > 0.0f) {
                float viewLeft = (getWidth() - previewWidth) / 2.0f;
                float viewTop = getPreviewTop();
                ZalremexCamera.cameraState.centerX = (targetX - viewLeft) / targetWidth;
                ZalremexCamera.cameraState.centerY = (targetY - viewTop) / targetHeight;
            }
            // Scale eases a third of the way and snaps within 0.1. Feather is a quarter of the
            // width times scale and size a tenth of the width, both over the target width, e.g.
            // 0.25 and 0.1 at scale 1 with width 1080.
            if (scale != targetScale || init) {
                scale += (targetScale - scale) / 3.0f;
                if (Math.abs(targetScale - scale) < 0.1f) {
                    scale = targetScale;
                }
                float scaleX = getWidth() / 4.0f * scale;
                float scaleY = getWidth() / 10.0f;
                if (targetWidth > 0.0f) {
                    ZalremexCamera.cameraState.feather = scaleX / targetWidth;
                    ZalremexCamera.cameraState.size = scaleY / targetWidth;
                }
                onSizeChanged(scaleX, scaleY);
            }
            // Alpha moves 1/20 of the gap per frame and snaps within 0.01, so fades are slower
            // than moves.
            float finalAlpha = targetAlpha * amount;
            if (finalAlpha != alpha || init) {
                alpha += (finalAlpha - alpha) / 20.0f;
                if (Math.abs(finalAlpha - alpha) < 0.01f) {
                    alpha = finalAlpha;
                }
            }
            // Rotation jumps straight to its target with no easing.
            if (rotation != targetRotationValue || init) {
                rotation = targetRotationValue;
            }
            // Position eases a third per frame on each axis and snaps within 0.1 px.
            if (currentX != targetX || currentY != targetY) {
                currentX += (targetX - currentX) / 3.0f;
                if (Math.abs(targetX - currentX) < 0.1f) {
                    currentX = targetX;
                }
                currentY += (targetY - currentY) / 3.0f;
                if (Math.abs(targetY - currentY) < 0.1f) {
                    currentY = targetY;
                }
            }
            onUpdated();
        }
    }

    public enum SwipeDirection {
        NONE, LEFT, RIGHT, UP, DOWN
    }

    /**
     * The text lives on the shared enum constants, so withTitle changes them for every holder.
     */
    private enum TitleStyle {
        None, Title;

        String title;
        String subtitle;

        public final TitleStyle withTitle(String top, String bottom) {
            title = top;
            subtitle = bottom;
            return this;
        }

        /**
         * 0 lines without a title, 1 with a title only, 2 with a subtitle too.
         */
        public final int getLineCount() {
            return TextUtils.isEmpty(title) ? 0 : TextUtils.isEmpty(subtitle) ? 1 : 2;
        }
    }
}
