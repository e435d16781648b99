/*
 * Enlarges eyes in the photo editor by warping a mesh over the image. On show it lays out the
 * preview and starts or reuses face detection. onDetected then picks a mode: with a face it bulges
 * both eye points and lets the slider scale the warp; without one it enters a manual mode where
 * each tap adds or grows a warp point. Manual points live in a history list plus a cursor,
 * pointIndex, shared by the touch, undo and redo paths under the object's lock. Apply (903) hands
 * the mesh to the editor, cancel (904) clears it, and onHidden frees GL resources.
 */
package com.weldedex.zalremex.render.editor.beauty;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.MotionEvent;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.dialog.Tooltip;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.SlideEffect;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.TouchButton;
import com.weldedex.zalremex.render.editor.ConfirmDialog;
import com.weldedex.zalremex.render.editor.ImageEditView;
import com.weldedex.zalremex.render.editor.PhotoEditLayer;
import com.weldedex.zalremex.render.editor.ProductEditorPanel;
import com.weldedex.zalremex.render.editor.TogglePanel;
import com.weldedex.zalremex.render.shape.ObjectDetector;
import com.weldedex.zalremex.render.shape.PulseRing;
import com.weldedex.zalremex.render.shape.Shockwave;
import com.weldedex.zalremex.render.shape.WarpMesh;
import com.weldedex.zalremex.render.shape.WarpParams;
import com.weldedex.xui.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * ProductEditorPanel for manual big eye tool<br>
 * Includes inner class - BigEyeButton
 */
public final class BigEyeEditor extends ProductEditorPanel implements ObjectDetector.Listener {
    /**
     * One ring per detected face, built by startRipples and released in onHidden.
     */
    private Shockwave[] ripples = null;
    /**
     * Set when a detection result arrives; drawCursor clears it once its intro animation has run
     * out.
     */
    boolean rippleActive = false;
    /**
     * The warp mesh itself. It is created on show and released and cleared in onHidden, so the
     * next show builds a fresh one.
     */
    private WarpMesh eyeRenderer = null;
    /**
     * Slider value from 0 to 100; divided by 100 before it reaches the mesh or a history entry.
     */
    private float strength = 0;
    /**
     * Passed to the mesh draw; set after apply and cleared on every setVisible call.
     */
    private boolean applying = false;
    /**
     * History cursor: entries below it are applied, entries at or above it can be redone.
     */
    private int pointIndex = 0;
    /**
     * True in manual mode, where taps place points; false once a face was found and the slider
     * drives the warp.
     */
    private boolean pendingFaceDetect = false;

    /**
     * Touch state in view coordinates; drawSelf uses it to place and size the brush outline.
     */
    private boolean touchDown = false;
    private float touchX = 0;
    private float touchY = 0;

    /**
     * Undo/redo history of applied warps, created lazily in resetState.
     */
    private ArrayList<EyePoint> points;
    /**
     * Bulge centres that redrawPoints replays and findPointAt hit-tests.
     */
    private ArrayList<EyePoint> touchPoints = new ArrayList<>();
    /**
     * Hit distance in image pixels for points created by a tap, which carry no size of their own.
     */
    private float hitRadius = 85f;
    /**
     * Starting radius of a tapped point; each later tap on it adds radiusStep, until it reaches 1.
     */
    private float defaultPointRadius = 0.033620473f;
    private float radiusStep = 0.07f;
    private BigEyeButton bigEyeButton;
    private ModeButton modeButton;
    private TogglePanel undoPanel;
    private BrushOutline brushOutline;

    ImageEditView editor;

    private ObjectDetector faceManager;
    long lastDrawTime;

    private boolean initialized = false;


    /**
     * Creates an instance of this class.
     *
     * @param context a context that holds the global information about
     *                an application environment
     * @param render  window rendering context
     * @param editor  an editor view
     */
    public BigEyeEditor(Context context, RenderView render, ImageEditView editor) {
        super(context, render, PanelMode.SLIDER);
        this.editor = editor;
    }

    @Override
    public final void drawChildren(GL10 gl, float width, float height) {
    }

    /**
     * Builds the controls on the first show only; the flag keeps later shows from adding children
     * twice.
     */
    private void initControls() {
        if (!initialized) {
            initialized = true;
            setLayout(0, 0, RenderView.previewWidth, RenderView.previewHeight, 0, 0);
            // The slider sits 80 units tall just above the confirm panel, with its anchor at its
            // own centre.
            getSlider().setLayout(getWidth() / 2f, getHeight() - 80 - ConfirmDialog.panelHeight + 40, getWidth(), 80, getWidth() / 2f, 40);
            getSlider().setMargins(getWidth() / 7f);

            modeButton = new ModeButton(mContext, RenderView.SPRITE.get(SR.preset_btn_nor),
                RenderView.SPRITE.get(SR.preset_btn_tap), RenderView.SPRITE.get(SR.face_ic_touch));
            undoPanel = new TogglePanel(mContext);

            bigEyeButton = new BigEyeButton(mContext);
            bigEyeButton.setPosition(RenderView.previewWidth - 50, RenderView.previewHeight - 90  - 41 - 65);

            addChildOrHide(modeButton, false);
            addChildOrHide(undoPanel, false);
            insertChildHidden(bigEyeButton);

            // The face manager is shared through the render view, so results from an earlier
            // detection can be reused.
            faceManager = getRenderView().getFaceManager();
        }
    }

    @Override
    public final void onScrollChanged(float value) {
        // The value runs 0..100 (see setRange in setVisible); 40 becomes a mesh interpolation of
        // 0.4.
        strength = value;
        if (eyeRenderer != null) {
            eyeRenderer.interpolate(strength / 100f);
        }
    }

    @Override
    public final boolean isSliding() {
        // enabled false means zoom mode. Switching back to liquify here is the only case that
        // returns true.
        if (!modeButton.enabled) {
            modeButton.enableLiquify();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final synchronized void drawSelf(GL10 gl, float alpha) {
        if (eyeRenderer != null) {
            // Mesh opacity is scaled by the editor's brush scale.
            eyeRenderer.draw(alpha * editor.brushScale, applying);
        }
        // The outline is re-sized each frame. While no finger is down it shrinks to zero, and it
        // is drawn at the last touch position.
        brushOutline.setThickness(3);
        brushOutline.setRadius(26, true);
        if (!touchDown) {
            brushOutline.setTargetSize(0, true);
        }
        brushOutline.draw(touchX, touchY, 1f, alpha);
        drawCursor(alpha);
    }

    private void redrawPoints() {
        // Restores the mesh, then re-bulges every touch point; points without their own size use
        // 95.
        eyeRenderer.resetAndUpload();
        if (eyeRenderer != null && touchPoints != null) {
            for (EyePoint point : touchPoints) {
                eyeRenderer.bulgeAt(point.x, point.y,
                        point.hasSize ? point.size : 95f);
            }
        }
    }

    @Override
    public final boolean propagateEvent(SceneNode sender, int action, int arg1, int arg2) {
        switch (action) {
        // Undo steps the cursor back, rebuilds the bulges, then re-smooths the first pointIndex
        // history entries, the second eye too for paired ones. Redo stays enabled because an entry
        // now sits past the cursor.
        case 300: // undo
            synchronized (BigEyeEditor.this) {
                if (pointIndex > 0) {
                    pointIndex--;
                    undoPanel.setToggleStates(pointIndex > 0, true);
                    if (pointIndex == 0) {
                        eyeRenderer.resetAndUpload();
                    }
                    redrawPoints();
                    for (int k = 0; k < pointIndex; k++) {
                        EyePoint eye = points.get(k);
                        if (eye.paired) {
                            eyeRenderer.smoothAt(eye.x, eye.y, eye.radius,
                                    eye.hasSize ? eye.size : 95f);
                            eyeRenderer.smoothAt(eye.x2, eye.y2, eye.radius,
                                    eye.hasSize ? eye.size : 95f);
                        } else {
                            eyeRenderer.smoothAt(eye.x, eye.y, eye.radius,
                                    eye.hasSize ? eye.size : 95f);
                        }
                    }
                }
            }
            break;
        case 301: // redo
            synchronized (BigEyeEditor.this) {
                // Redo applies the entry at the cursor, then advances it; the redo toggle stays on
                // while entries remain beyond the cursor.
                if (pointIndex < points.size()) {
                    for (int i = 0; i <= pointIndex; i++) {
                        EyePoint eye = points.get(pointIndex);
                        if (eye.paired) {
                            eyeRenderer.smoothAt(eye.x, eye.y, eye.radius,
                                    eye.hasSize ? eye.size : 95f);
                            eyeRenderer.smoothAt(eye.x2, eye.y2, eye.radius,
                                    eye.hasSize ? eye.size : 95f);
                        } else {
                            eyeRenderer.smoothAt(eye.x, eye.y, eye.radius,
                                    eye.hasSize ? eye.size : 95f);
                        }
                    }
                    pointIndex++;
                    undoPanel.setToggleStates(true, pointIndex < points.size());
                }
            }
            break;
        case 302: // zoom
            modeButton.enableZoom();
            Analytics.logEvent("deco_beauty_liquify_zoom");
            break;
        case 303: // liquify
            modeButton.enableLiquify();
            break;
        case 307: // manual button

            Analytics.logEvent("deco_beauty_bigeye_manual_button");
            synchronized (BigEyeEditor.this) {
                ((Activity) mContext).runOnUiThread(() -> {
                        android.support.v7.app.AlertDialog.Builder retryDialog = new android.support.v7.app.AlertDialog
                                .Builder(mContext, R.style.AppTheme_AlertDialog_Light);
                        retryDialog.setTitle(R.string.alert)
                                .setMessage(R.string.deco_beauty_bigeye_manual_button)
                                .setPositiveButton(R.string.details_ok, new RetryClickListener(BigEyeEditor.this))
                                .setNegativeButton(R.string.cancel, CancelClickListener.instance);
                        retryDialog.create().show();
                    });
            }

            break;
        case 903:
            // apply changes and exit
            float[] mesh = null;
            int w = 0, h = 0;
            if (eyeRenderer != null) {
                mesh = eyeRenderer.vertices;
                w = eyeRenderer.columns;
                h = eyeRenderer.rows;
            }
            setVisible(false, 0);
            Analytics.logEvent("deco_beauty_bigeye_apply");
            // In manual mode a change means at least one applied history entry; in face mode it
            // means a slider value above zero.
            boolean change = pendingFaceDetect ? pointIndex > 0 : strength > 0;
            if (eyeRenderer == null || !change) {
                editor.applyMeshWarp(false, null, 0, 0, BeautyEditor.FaceMode.NONE);
            } else {
                editor.applyMeshWarp(true, mesh, w, h, BeautyEditor.FaceMode.BIG_EYE);
                applying = true;
            }
            break;
        case 904:
            // revert changes and exit
            setVisible(false, 0);
            editor.applyMeshWarp(false, null, 0, 0, BeautyEditor.FaceMode.NONE);
            Analytics.logEvent("deco_beauty_bigeye_cancel");
            break;
        default:
            break;
        }
        return true;
    }

    /**
     * Hides the manual button and switches to manual mode, keeping the face's eye points as
     * starting points.
     */
    final void onApplyNotice() {
        Analytics.logEvent("deco_beauty_bigeye_manual_button_noti_apply");
        bigEyeButton.setVisibility(Visibility.INVISIBLE);
        resetState();
    }

    /**
     * Fits the preview above the bottom panels: the confirm panel always, plus the slider content
     * when a face was found. With an editor 1920 tall, a panel of 200 and content of 150, a face
     * case gives a preview 1570 tall centred at 785.
     */
    private void layoutPreview(boolean faceDetected) {
        float marginTop = ConfirmDialog.panelHeight;
        float panelHeight = marginTop;
        if (faceDetected) {
            panelHeight += content.getHeight();
        }

        // All margins are zero, so the preview spans the full editor width from the top edge.
        float mL = 0;
        float mR = 0;
        float mT = 0;
        float mB = 0;

        float previewWidth = editor.getWidth() - mL - mR;
        float previewHeight = editor.getHeight() - panelHeight - mT - mB;

        float cx = mL + previewWidth / 2;
        float cy = mT + previewHeight / 2;

        editor.setDisplayRectAndRefresh(cx - previewWidth / 2, cy - previewHeight / 2,
                cx + previewWidth / 2, cy + previewHeight / 2);

        // Remembered so ModeButton can restore this rectangle, or inset it by 30, when toggling
        // modes.
        imageWidth = editor.displayRect.width();
        imageHeight = editor.displayRect.height();
        centerX = cx;
        centerY = cy;
    }

    float imageWidth;
    float imageHeight;
    float centerX;
    float centerY;

    @Override
    public final synchronized void setVisible(boolean become, long delay) {
        // Runs on both show and hide; it resets applying and the page title, and blocks editor
        // touches until a mode decides otherwise.
        applying = false;
        setPageIndex(R.string.edit_beauty_bigeye);
        editor.touchEnabled = false;

        if (become) {
            initControls();
        }
        super.setVisible(become, delay);
        if (become) {
            // An idle manager or an empty result means no face yet, so the slider stays hidden
            // until detection succeeds.
            if (faceManager.isIdle() || faceManager.resultCount <= 0) {
                layoutPreview(false);
                getSlider().setVisibilityAnimated(Visibility.INVISIBLE, true);
            } else {
                layoutPreview(true);
            }

            if (eyeRenderer == null) {
                eyeRenderer = new WarpMesh();
            }
            editor.touchController.enabled = false; // the tool takes the touches

            // A new outline is built on every show, starting at zero size with a radius of 26.
            brushOutline = new BigEyeEditor.BrushOutline();
            brushOutline.setTarget(1, 1, 1, 1, false);
            brushOutline.setHighlighted(true, false);
            brushOutline.setTargetSize(0, true);
            brushOutline.setRadius(26, true);

            // An idle manager starts detection with this panel as listener and shows the loading
            // overlay. Otherwise the stored results are replayed through onDetected at once.
            if (faceManager.isIdle()) {
                getRenderView().showLoading(true, editor.displayRect, 0);
                faceManager.detect(editor.getBitmap(), editor.imageRect, this);
            } else if (faceManager.resultCount > 0) {
                onDetected(true);
            } else {
                onDetected(false);
            }
            // The slider always starts at 0 on show, so the face warp begins with no visible
            // effect.
            getSlider().setRange(0, 100);
            getSlider().setValue(0, true);
            ((PhotoEditLayer) getParent()).setFaceToolsShown(true);
        } else {
            // Hiding restores editor touch and pan/zoom and cancels any running detection.
            modeButton.setVisibility(Visibility.INVISIBLE);
            undoPanel.setVisibility(Visibility.INVISIBLE);
            faceManager.cancel();
            editor.fitDisplayRect();
            editor.touchEnabled = true;
            editor.touchController.enabled = true; // pan and zoom again
            ((PhotoEditLayer) getParent()).setFaceToolsShown(false);
            bigEyeButton.setVisibility(Visibility.INVISIBLE);
        }
    }

    @Override
    public final void onDetected(final boolean found) {
        // Ripple setup and the animation clock run on the render thread through queueEvent,
        // keeping them in step with drawCursor.
        getRenderView().queueEvent(new Runnable() {
            @Override
            public final synchronized void run() {
                if (found) {
                    startRipples();
                }
                rippleActive = true;
                lastDrawTime = System.currentTimeMillis();
            }
        });
        // The mesh is initialised for the current image before any bulge is placed.
        eyeRenderer.init(editor, getRenderView());
        if (eyeRenderer != null && found) {
            pendingFaceDetect = false;
            getContent().setVisibilityAnimated(Visibility.VISIBLE, true);
            layoutPreview(true);

            WarpParams param = faceManager.getResult(0);

            // Bulge size is the mean of the two rectangle widths: widths 80 and 60 give 70.
            float sc = (param.clipRect.width() + param.dirtyRect.width()) / 2;

            eyeRenderer.bulgeAt(param.startPoint.x, param.startPoint.y, sc);
            eyeRenderer.bulgeAt(param.endPoint.x, param.endPoint.y, sc);
            bigEyeButton.setVisibility(Visibility.VISIBLE);

        } else {
            // No face: switch to manual mode and show a dialog that cannot be dismissed without
            // its button.
            pendingFaceDetect = true;
            ((Activity) mContext).runOnUiThread(() -> {
                    android.support.v7.app.AlertDialog.Builder retryDialog
                            = new android.support.v7.app.AlertDialog.Builder(mContext, R.style.AppTheme_AlertDialog_Light);
                    retryDialog.setTitle(R.string.alert)
                            .setCancelable(false)
                            .setMessage(R.string.noti_facefail_change_touch1)
                            .setPositiveButton(R.string.details_ok, new ConfirmClickListener(BigEyeEditor.this));
                    retryDialog.create().show();
                });
        }
        // The loading overlay is hidden in both outcomes.
        getRenderView().showLoading(false, null, 0);
    }

    final void onRetry() {
        resetState();
        Tooltip.showTooltipOnce(mContext, 20);
    }

    /**
     * Enters manual mode: hides the slider, clears the history and disables both undo and redo.
     */
    private void resetState() {
        pendingFaceDetect = true;
        getContent().setVisibility(Visibility.INVISIBLE);
        undoPanel.setToggleStates(false, false);
        if (points == null) {
            points = new ArrayList<>();
        }
        points.clear();
        pointIndex = 0;

        WarpParams param = faceManager.getResult(0);

        touchPoints.clear();
        // The face's eye points, if any, become touch points that carry the current strength and
        // the face-based size. A strength above zero is also recorded as one paired history entry,
        // so a single undo removes it.
        if (param != null) {
            float sc = (param.clipRect.width() + param.dirtyRect.width()) / 2;
            touchPoints.add(new EyePoint(param.startPoint.x, param.startPoint.y, strength / 100, sc));
            touchPoints.add(new EyePoint(param.endPoint.x, param.endPoint.y, strength / 100, sc));
            redrawPoints();
            if (strength > 0) {
                addPointPair(param.startPoint.x, param.startPoint.y,
                        param.endPoint.x, param.endPoint.y, strength / 100, sc);
            }
        }
        // Undo panel and mode button are placed above the bottom panels and fade in after a short
        // delay.
        undoPanel.setPosition(RenderView.previewWidth - 90 - 58,
                RenderView.previewHeight - 90 - 41 - 34);
        undoPanel.setVisibilityAfter(Visibility.VISIBLE, 50);
        modeButton.setPosition(9, RenderView.previewHeight - 90 - 41);
        modeButton.setVisibilityAfter(Visibility.VISIBLE, 50);
    }

    final void startRipples() {
        // One ring per face, with a second argument of 250 per index: 250, 500 and 750 for three
        // faces. Only the first face's ring is highlighted.
        int faces = faceManager.resultCount;

        if (faces > 0) {
            ripples = new Shockwave[faces];
            for (int i = 0; i < faces; i++) {
                WarpParams result = faceManager.getResult(i);
                ripples[i] = new Shockwave(result.scale, 250 * (i + 1));
            }
            ripples[0].setHighlighted(true, false);
            ripples[0].setTargetSize(0, true);
        }
    }

    /**
     * Returns the first touch point within reach: its own size if it has one, else hitRadius. Null
     * when nothing is close enough.
     */
    private EyePoint findPointAt(float x, float y) {
        if (touchPoints != null) {
            for (EyePoint pt : touchPoints) {
                float dx = pt.x - x;
                float dy = pt.y - y;
                if ((float) Math.sqrt(dx * dx + dy * dy) <= (pt.hasSize ? pt.size : hitRadius)) {
                    return pt;
                }
            }
        }
        return null;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent t) {
        // Child controls get the event first. The tool only acts on events they leave unhandled,
        // and only in liquify mode.
        boolean result = super.dispatchTouchEvent(t);
        if (!result && modeButton.enabled) {
            float imageX, imageY;
            try {
                imageX = editor.viewToImageX(t.getX());
                imageY = editor.viewToImageY(t.getY());
                // Only ACTION_DOWN goes on to place a point; UP ends the press and every other
                // action, including moves, is passed over.
                switch (t.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                    if (pendingFaceDetect && brushOutline != null) {
                        brushOutline.setTargetSize(0, true);
                    }
                    touchDown = false; // release "press" state
                    return result;
                default:
                    return result;
                }
            } catch (Exception e) {
                touchDown = false;
                return result;
            }
            try {
                // View coordinates drive the outline, while image coordinates go to the warp.
                touchDown = true;
                touchX = t.getX();
                touchY = t.getY();
                if (pendingFaceDetect && brushOutline != null) {
                    brushOutline.setTargetSize(0.8f, true);
                }
                if (pendingFaceDetect) {
                    addOrGrowPoint(imageX, imageY);
                }
                return true;
            } catch (Exception e) {
            }
            touchDown = false;
            return true;
        }
        return result;
    }

    // Grows the point under the touch, or adds a new one if there is none.
    private void addOrGrowPoint(float x, float y) {
        // With everything undone but entries still in the list, a new tap starts over: the mesh
        // and touch points are cleared before the tap is handled.
        if (pointIndex == 0) {
            if (points.size() > pointIndex) {
                eyeRenderer.reset();
                touchPoints.clear();
            }
        }
        EyePoint p = findPointAt(x, y);
        float newRadius;
        // A miss adds a new point with a bulge of 95 and the default radius. A hit grows the
        // existing point by radiusStep.
        if (p == null) {
            eyeRenderer.bulgeAt(x, y, 95f);

            newRadius = defaultPointRadius;
            p = new EyePoint(x, y, defaultPointRadius);
            touchPoints.add(p);
        } else {
            newRadius = p.radius + radiusStep;
        }

        // Growth stops at radius 1. From 0.0336, fourteen extra taps reach 1.0136, and the tap
        // after that returns here.
        if (p.radius >= 1f) {
            return;
        }

        p.radius = newRadius;
        synchronized (BigEyeEditor.this) {
            addPoint(p.x, p.y, newRadius, p.hasSize ? p.size : 95f);
        }
    }

    /**
     * Smooths at one point and appends it to the history. Any redo tail is dropped first: with
     * five entries and the cursor at 3, entries 3 and 4 go before the append, and redo is
     * disabled.
     */
    private void addPoint(float x, float y, float radius, float size) {
        eyeRenderer.smoothAt(x, y, radius, size);
        synchronized (BigEyeEditor.this) {
            while (points.size() > pointIndex) {
                points.remove(pointIndex);
            }
            points.add(new EyePoint(x, y, radius, size));
            pointIndex++;
            undoPanel.setToggleStates(true, false);
        }
    }

    /**
     * Same as addPoint, but both eyes go into one entry so undo and redo treat them as a pair.
     */
    private void addPointPair(float x1, float y1, float x2, float y2, float radius, float size) {
        eyeRenderer.smoothAt(x1, y1, radius, size);
        eyeRenderer.smoothAt(x2, y2, radius, size);
        synchronized (BigEyeEditor.this) {
            while (points.size() > pointIndex) {
                points.remove(pointIndex);
            }
            points.add(new EyePoint(x1, y1, x2, y2, radius, size));
            pointIndex++;
            undoPanel.setToggleStates(true, false);
        }
    }

    /**
     * Draws the detection-status icon at a fixed spot in the top left.
     */
    private void drawCursor(final float alpha) {
        if (faceManager.isRunning()) {
            RenderView.SPRITE.get(SR.facedetecting_face).drawAt(52, 66, 0.6f * alpha);
            // While detecting, a bar sweeps 50 units down every 1500 ms, fading in over the first
            // tenth and out over the last. At 1425 ms v is 0.95, giving half opacity and an offset
            // of 47.5.
            long skip = System.currentTimeMillis() % 1500;
            float v = skip / 1500f;
            // ani 쐐기
            float mult, anim = 50 * v;
            if (v < 0.1f) {
                mult = v / 0.1f;
            } else if (v > 0.9f) {
                mult = 1.f - ((v - 0.9f) / .1f);
            } else {
                mult = 1.f;
            }
            mult = mult > 1 ? 1 : mult;
            RenderView.SPRITE.get(SR.facedetecting_bar).drawAt(52, 41 + anim, mult * alpha * 0.8f);
        } else {
            if (faceManager.resultCount <= 0) {
                // No face: the fail icon pulses four times over 4 s (the period of |sin(4πv)| is a
                // quarter of v), then fades. At 4500 ms its opacity is divided by 1.5, and by 2
                // from 5000 ms on.
                long skip = System.currentTimeMillis() - lastDrawTime;
                float v;
                if (rippleActive) {
                    v = skip / 4000f;
                    if (v > 1) {
                        v = 1;
                        rippleActive = false;
                    }
                } else {
                    v = 1;
                }
                float mult = (alpha * (0.5f + 0.2f * (float) Math.abs(Math.sin(4.f * Math.PI * v))));
                if (skip > 4000) {
                    float s = (skip - 4000) / 1000f;
                    s = s > 1 ? 1 : s;
                    mult /= 1.f + s;
                }
                RenderView.SPRITE.get(SR.facedetecting_fail).drawAt(52, 51, mult);
            } else {
                long skip = System.currentTimeMillis() - lastDrawTime;
                float anim = 0;
                if (rippleActive) {
                    // Face found: the icon bounces in 600 ms units, wrapping v back by 2 or 4;
                    // rippleActive ends once the wrapped value passes 2, after about 3600 ms. At
                    // 150 ms v is 0.25 and the bounce is 50·0.75·1 = 37.5.
                    float v = skip / 600f;
                    if (v > 2) {
                        if (v > 4) {
                            v = v - 4;
                        } else {
                            v -= 2;
                        }
                    }
                    if (v > 2) {
                        rippleActive = false;
                    }
                    v = v > 1 ? 1 : (float) (v);
                    anim = (float) (50 * (1.f - v) * Math.abs(Math.sin(v * 2 * Math.PI)));
                }
                float mult = 0.6f * alpha;
                // After 4 s the icon fades to a third over one more second.
                if (skip > 4000) {
                    float s = (skip - 4000) / 1000f;
                    s = s > 1 ? 1 : s;
                    mult /= 1.f + s * 2;
                }
                if (rippleActive) {
                    RenderView.SPRITE.get(SR.facedetecting_face).drawAt(52, 66 - anim, mult);
                } else {
                    RenderView.SPRITE.get(SR.facedetecting_ok).drawAt(52, 51, mult);
                }
            }
        }
    }

    /**
     * Children are drawn here while the panel is showing; drawChildren is left empty so they are
     * not drawn a second time.
     */
    @Override
    public final synchronized void draw(GL10 gl) {
        final float alpha = updateTransition(gl);
        if (alpha > 0.0f) {
            drawSelf(gl, alpha);
        }

        if (isShowing()) {
            // draw panel content
            final int count = getChildCount();
            for (int i = 0; i < count; i++) {
                SceneNode c = getChild(i);
                if (c.isShowing()) {
                    c.draw(gl);
                }
            }
        }
    }

    /**
     * Frees the mesh and ring resources on the GL thread and clears the references so the next
     * show rebuilds them.
     */
    @Override
    public final void onHidden(GL10 gl) {
        if (eyeRenderer != null) {
            eyeRenderer.release();
            eyeRenderer = null;
        }
        if (ripples != null) {
            for (int i = 0, l = ripples.length; i < l; i++) {
                if (ripples[i] != null) {
                    ripples[i].release();
                    ripples[i] = null;
                }
            }
            ripples = null;
        }
    }

    /**
     * Toggles between liquify (tap to warp) and zoom (pan the editor). The item id it sends flips
     * between 302 and 303, so each press asks for the other mode.
     */
    private final class ModeButton extends TouchButton {
        private float curveValue;
        boolean enabled = true;

        public ModeButton(Context context, Sprite tex, Sprite tex2, Sprite tex3) {
            super(context, 302, 0, 0, tex, tex2, tex3);
        }

        @Override
        public final void drawSelf(GL10 glUnused, final float alpha) {
            // Slides in from 120 units as alpha rises: alpha 1 targets 0, alpha 0 targets 120.
            // Each frame covers a third of the gap, so 120 goes to 80, then 53.3.
            curveValue = (float) (120 * Math.cos(alpha * Math.PI / 2));
            float speed = 3;
            offsetX += (curveValue - offsetX) / speed;
            super.drawSelf(glUnused, alpha);
        }

        public final void enableLiquify() {
            enabled = true;
            editor.touchEnabled = false;
            itemId = 302;
            setTexture(RenderView.SPRITE.get(SR.face_ic_touch));
            // Liquify restores the stored preview rectangle; zoom insets it by 30 on every side.
            editor.setDisplayRect(centerX - imageWidth / 2, centerY - imageHeight / 2,
                    centerX + imageWidth / 2, centerY + imageHeight / 2, false);
        }

        public final void enableZoom() {
            enabled = false;
            editor.touchEnabled = true;
            itemId = 303;
            setTexture(RenderView.SPRITE.get(SR.facelift_toggle_ic_move));
            editor.setDisplayRect(centerX - imageWidth / 2 + 30, centerY - imageHeight / 2 + 30,
                    centerX + imageWidth / 2 - 30, centerY + imageHeight / 2 - 30, false);
        }

        @Override
        public final void setVisibilityAnimated(Visibility vis, boolean immediate) {
            super.setVisibilityAnimated(vis, immediate);
            // Each time it is shown it restarts its slide-in and falls back to liquify mode.
            if (vis == Visibility.VISIBLE) {
                offsetX = 120;
                curveValue = 120;
                enableLiquify();
            }
        }

        @Override
        public final void drawContents(GL10 gl, float x, float y, float alpha) {
            // Contents shift right by half the button sprite width so they sit centred on the
            // button.
            super.drawContents(gl, x + (int) RenderView.SPRITE.get(SR.preset_btn_nor).width / 2, y, alpha);
        }
    }

    /**
     * A warp point or history entry. Without a size, 95 is used for warps and hitRadius for hits;
     * a paired entry also holds the second eye in x2 and y2.
     */
    private final class EyePoint {
        public float x;
        public float y;
        public float x2;
        public float y2;
        public float radius;
        boolean paired;
        boolean hasSize;
        public float size;

        public EyePoint(float x, float y, float radius) {
            this.x = x;
            this.y = y;
            this.radius = radius;
            paired = false;
            hasSize = false;
        }

        public EyePoint(float x, float y, float radius, float size) {
            this.x = x;
            this.y = y;
            this.radius = radius;
            paired = false;
            this.size = size;
            hasSize = true;
        }

        public EyePoint(float x, float y, float x2, float y2, float radius, float size) {
            this.x = x;
            this.y = y;
            this.x2 = x2;
            this.y2 = y2;
            this.radius = radius;
            this.size = size;
            paired = true;
            hasSize = true;
        }
    }

    /**
     * Manual-mode button (event 307) drawn over a background sprite 85 wide.
     */
    public static final class BigEyeButton extends SlideEffect {
        private float targetOffsetY = 0;
        private float pressOffsetY = 0;

        public BigEyeButton(final Context context) {
            super(context, 307);
            setLayout(0, 0, 85, 60, 42.5f, 30);
            setTexture(RenderView.SPRITE.get(SR.ic_edit_manual_nor));
            maxOffset = -120;
        }

        @Override
        public final void applyOffset(final float alpha) {
            final float centerX = getAbsoluteX();
            final float centerY = getAbsoluteY();

            // Pressing sinks the icon 5 units, easing a third of the way per frame. Its pressed
            // tint is drawn at full opacity whatever the alpha.
            if (state == TouchButton.ButtonState.PRESSED) {
                targetOffsetY = 5;
            } else {
                targetOffsetY = 0;
            }
            pressOffsetY += (targetOffsetY - pressOffsetY) / 3;

            RenderView.SPRITE.get(SR.preset_btn_tap).drawResizedAlpha(centerX - getWidth() / 2, centerY, 85, alpha);

            // button image
            if (state == TouchButton.ButtonState.PRESSED) {
                texture.setColor(0.52f, 0.71f, 0.69f, 1);
                texture.drawAt(centerX, centerY+pressOffsetY, 1f);
            } else {
                texture.drawAt(centerX, centerY + pressOffsetY, alpha);
            }
        }
    }

    /**
     * Touch outline that adds a plus sign at its centre.
     */
    public final class BrushOutline extends PulseRing {
        /**
         * Sized for 40 floats, of which only the first 8, four 2D corners, are filled and
         * uploaded.
         */
        private float[] vertices = new float[8 * 5];
        private float length = 22f, width = 3f;

        /**
         * A direct, native-order buffer is needed for glVertexAttribPointer; 4 bytes per float.
         */
        private ByteBuffer vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder());
        public BrushOutline() {
            super(26, 4);
            // Builds a 22×3 bar centred on the origin, with corners ordered for a triangle strip.
            float cx = -length / 2;
            float cy = -width / 2;

            vertices[0] = cx;
            vertices[1] = cy;

            vertices[2] = cx+length;
            vertices[3] = cy;

            vertices[4] = cx;
            vertices[5] = cy+width;

            vertices[6] = cx+length;
            vertices[7] = cy+width;

            vertexBuffer.asFloatBuffer().put(vertices, 0, 8).position(0);
        }

        @Override
        public final void drawExtra() {
            // Draws the bar, rotates the shared model matrix 90° about z, and rebuilds the MVP
            // before drawing it again, so the two bars form a plus. The MVP must be re-sent, or
            // the second draw would reuse the first transform.
            GLES20.glVertexAttribPointer(RenderView.ColorProgram.positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            Matrix.rotateM(RenderView.MatrixStore.modelMatrix, 0, 90, 0, 0, 1);

            Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.viewMatrix, 0, RenderView.MatrixStore.modelMatrix, 0);
            Matrix.multiplyMM(RenderView.MatrixStore.mvpMatrix, 0, RenderView.MatrixStore.projectionMatrix, 0, RenderView.MatrixStore.mvpMatrix, 0);

            GLES20.glUniformMatrix4fv(RenderView.ColorProgram.mvpHandle, 1, false, RenderView.MatrixStore.mvpMatrix, 0);

            GLES20.glVertexAttribPointer(RenderView.ColorProgram.positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }
    }
}
