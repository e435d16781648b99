/*
 * An editor panel that reshapes a photo through a warp mesh, either from face detection results
 * (bigger eyes, slimmer face, smile) or from the user's hand-drawn drag strokes in touch mode.
 * Showing the panel through setVisible lays out the display area, builds the slider, zoom toggle,
 * undo/redo toolbar, mesh and brush ring. onDetected applies preset warps from the first detection
 * result. dispatchTouchEvent records strokes into a history list with a cursor that undo and redo
 * move. propagateEvent turns button commands into undo, redo, zoom, apply and cancel, and hands
 * the mesh vertices to the image view on apply. Drawing, touch input and undo/redo synchronize on
 * the editor instance because they share the mesh and the stroke list.
 */
package com.weldedex.zalremex.render.editor.beauty;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.dialog.Tooltip;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.TouchButton;
import com.weldedex.zalremex.render.editor.ConfirmDialog;
import com.weldedex.zalremex.render.editor.ImageEditView;
import com.weldedex.zalremex.render.editor.PhotoEditLayer;
import com.weldedex.zalremex.render.editor.ProductEditorPanel;
import com.weldedex.zalremex.render.editor.TogglePanel;
import com.weldedex.zalremex.render.shape.ObjectDetector;
import com.weldedex.zalremex.render.shape.Shockwave;
import com.weldedex.zalremex.render.shape.SpriteRing;
import com.weldedex.zalremex.render.shape.WarpMesh;
import com.weldedex.zalremex.render.shape.WarpParams;
import com.weldedex.xui.R;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public final class FaceBeautyEditor extends ProductEditorPanel implements ObjectDetector.Listener {

    /**
     * One finished drag in image coordinates: the touch-down point, the clamped end point and the
     * brush size at release. Undo replays these strokes to rebuild the mesh.
     */
    private final class LiquifyStroke {
        public float startX;
        public float startY;
        public float endX;
        public float endY;
        public float size;

        public LiquifyStroke(float sx, float sy, float ex, float ey, float s) {
            startX = sx;
            startY = sy;
            endX = ex;
            endY = ey;
            size = s;
        }
    }

    public enum Mode {
        BIG_EYE,
        SLIM_FACE,
        SMILE,
        TOUCH,
    }

    /**
     * Button that switches between the fitted whole-image view, where liquify strokes are
     * accepted, and an inset view. Its itemId flips between 302 and 303, so each press reaches the
     * matching case in propagateEvent.
     */
    private final class ZoomToggle extends TouchButton {
        private float animOffset;

        boolean zoomedOut = true;

        public ZoomToggle(Context c, Sprite normal, Sprite pressed, Sprite icon) {
            super(c, 302, 0, 0, normal, pressed, icon);
        }

        @Override
        public final void drawSelf(GL10 gl, float alpha) {
            // At alpha 0 the target is cos(0)*120 = 120 px; at alpha 1 it is 0. offsetX closes a
            // third of the remaining gap each frame, so going from 120 to 0 it steps through 80,
            // 53.3 and so on.
            animOffset = (float) (Math.cos(alpha * Math.PI / 2.0) * 120.0);
            offsetX += (animOffset - offsetX) / 3.0f;
            super.drawSelf(gl, alpha);
        }

        /**
         * Zooming out turns off the image view's own touch handling and reopens the slider. It
         * restores the display rect to the cached image size around the cached center, so
         * setVisible must have filled those fields first.
         */
        public final void zoomOut(boolean animate) {
            zoomedOut = true;
            editor.touchEnabled = false;
            slider.setOpening(true, animate);
            itemId = 302;
            setTexture(RenderView.SPRITE.get(SR.face_ic_touch));
            editor.setDisplayRect(
                    centerX - imageWidth / 2.0f, centerY - imageHeight / 2.0f,
                    centerX + imageWidth / 2.0f, centerY + imageHeight / 2.0f,
                    false);
        }

        /**
         * While zoomed in, dispatchTouchEvent records no strokes and the image view handles
         * touches itself. The display rect shrinks by 30 px on every side.
         */
        public final void zoomIn() {
            zoomedOut = false;
            editor.touchEnabled = true;
            slider.setOpening(false, false);
            itemId = 303;
            setTexture(RenderView.SPRITE.get(SR.facelift_toggle_ic_move));
            editor.setDisplayRect(
                    centerX - imageWidth / 2.0f + 30, centerY - imageHeight / 2.0f + 30,
                    centerX + imageWidth / 2.0f - 30, centerY + imageHeight / 2.0f - 30,
                    false);
        }

        @Override
        public final void setVisibilityAnimated(final Visibility v, boolean immediate) {
            super.setVisibilityAnimated(v, immediate);
            // Each time the button is shown it starts 120 px to the right, where the drawSelf
            // easing begins, and returns to the zoomed-out state.
            if (v == Visibility.VISIBLE) {
                offsetX = 120.0f;
                animOffset = 120.0f;
                zoomOut(true);
            }
        }

        @Override
        public final void drawContents(GL10 gl, float x, float y, float alpha) {
            // Contents are shifted right by half the width of the preset button sprite.
            super.drawContents(gl, x + (int) RenderView.SPRITE.get(SR.preset_btn_nor).width / 2, y, alpha);
        }
    }

    private ObjectDetector faceManager;
    private ZoomToggle zoomButton;
    private TogglePanel toolbar;
    FaceliftPanel slider;
    ImageEditView editor;
    /**
     * Size and center of the fitted display rect, cached by setVisible(true) and reused by
     * ZoomToggle and by drawSelf when the view is zoomed in.
     */
    float imageWidth, imageHeight, centerX, centerY;
    /**
     * Set by the runnable queued in onDetected; drawFaceIndicators measures its animations from
     * this time.
     */
    long animStartTime;

    /**
     * One marker per detection result, built by initFaceMarkers and released in onHidden.
     */
    private Shockwave[] faceSprites = null;
    /**
     * Set when detection finishes and cleared by drawFaceIndicators once the bounce or pulse
     * animation has played out.
     */
    boolean animating = false;

    public FaceBeautyEditor(final Context c, final RenderView v, ImageEditView e) {
        super(c, v, PanelMode.SLIDER);
        editor = e;
    }

    /**
     * Builds the child nodes once, guarded by initialized. setVisible(true) calls it before using
     * slider, zoomButton or toolbar. The slider's y is height − 80 − 90 + 40, which is height −
     * 130.
     */
    private void ensureInitialized() {
        if (!initialized) {
            initialized = true;

            setLayout(0, 0, RenderView.previewWidth, RenderView.previewHeight, 0, 0);
            getSlider().setLayout(
                    getWidth() / 2.0f,
                    getHeight() - 80.0f - 90.0f + 40.0f, getWidth(),
                    80.0f, getWidth() / 2.0f,
                    40.0f);
            getSlider().setMargins(getWidth() / 7.0f);

            zoomButton = new ZoomToggle(mContext,
                    RenderView.SPRITE.get(SR.preset_btn_nor), RenderView.SPRITE.get(SR.preset_btn_tap),
                    RenderView.SPRITE.get(SR.face_ic_touch));
            toolbar = new TogglePanel(mContext);
            addChildOrHide(zoomButton, false);
            addChildOrHide(toolbar, false);
            slider = new FaceliftPanel(mContext, RenderView.SPRITE.get(SR.zoom_slider_thumb));
            slider.layout(getWidth(), getHeight());
            // The slider is added visible, while the zoom button and toolbar start hidden until
            // setVisible schedules them.
            slider.valueListener = this; addChildOrHide(slider, true);

            // This class is registered as an ObjectDetector.Listener, so detection results arrive
            // in onDetected.
            faceManager = getRenderView().getFaceManager();
        }
    }

    /**
     * position lies in 0..100, the range set in setVisible. Preset modes scale the whole warp by
     * strength/100, so 50 gives 0.5. Touch mode only resizes the brush ring.
     */
    @Override
    public final void onScrollChanged(float position) {
        strength = position;
        if (liquifier != null) {
            if (mode != Mode.TOUCH) {
                liquifier.interpolate(strength / 100.0f);
            } else if (brush != null) {
                float size = getBrushSize();
                brush.targetRadius = size;
            }
        }
    }

    /**
     * When zoomed in, the first call zooms back out and returns true to consume the gesture.
     * Otherwise it returns false.
     */
    @Override
    public final boolean isSliding() {
        if (!zoomButton.zoomedOut) {
            zoomButton.zoomOut(false);
            return true;
        }
        return false;
    }

    /**
     * The mesh is drawn with editor.brushScale*alpha and the applied flag. In touch mode the brush
     * ring is shown while the slider is pressed, so the size can be previewed, and fades out when
     * no finger is down. When zoomed in, the ring is pinned to the display center.
     */
    @Override
    public final synchronized void drawSelf(GL10 gl, float alpha) {
        if (liquifier != null) {
            liquifier.draw(editor.brushScale * alpha, applied);

            if (mode == Mode.TOUCH && brush != null) {
                float size = getBrushSize();
                brush.targetRadius = size;
                if (slider != null && slider.isPressed()) {
                    brush.setTargetSize(0.8f, false);
                    brush.setTarget(1.0f, 1.0f, 1.0f, 1.0f, false);
                } else if (!touching) {
                    brush.setTargetSize(0.0f, false);
                    brush.setTarget(0.0f, 0.0f, 0.0f, 0.0f, false);
                }
                if (!zoomButton.zoomedOut) {
                    focusX = centerX;
                    focusY = centerY;
                }
                brush.draw(focusX, focusY, editor.getScale(), alpha);
            }
        }

        drawFaceIndicators(alpha);
    }

    /**
     * Command codes: 300 undo, 301 redo, 302 zoom in, 303 zoom out, 903 apply, 904 cancel. Every
     * command returns true.
     */
    @Override
    public final boolean propagateEvent(final SceneNode s, final int command, final int param0, final int param1) {
        switch (command) {
            case 300:
                synchronized (this) {
                    // The mesh cannot take back a single stroke, so undo moves the cursor back,
                    // resets the mesh and replays the first strokeIndex strokes. Redo stays
                    // enabled after an undo, and undo stays enabled only while strokes remain.
                    if (strokeIndex > 0) {
                        --strokeIndex;
                        toolbar.setToggleStates(strokeIndex > 0, true);
                        liquifier.reset();
                        for (int i = 0; i < strokeIndex; ++i) {
                            LiquifyStroke st = strokes.get(i);
                            liquifier.pushBack(
                                    new PointF(st.startX, st.startY),
                                    new PointF(st.endX, st.endY),
                                    st.size);
                        }
                        liquifier.finish();
                    }
                }
                Analytics.logEvent("deco_beauty_liquify_prev");
                break;

            case 301:
                synchronized (this) {
                    if (strokeIndex < strokes.size()) {
                        for (int i = 0; i <= strokeIndex; ++i) {
                            LiquifyStroke st = strokes.get(strokeIndex);
                            liquifier.warpFrom(
                                    new PointF(st.startX, st.startY),
                                    new PointF(st.endX, st.endY),
                                    st.size);
                        }
                        ++strokeIndex;
                        // Undo is enabled after a redo. Redo stays enabled only while recorded
                        // strokes lie beyond the cursor.
                        toolbar.setToggleStates(true, strokeIndex < strokes.size());
                    }
                    liquifier.finish();
                }
                Analytics.logEvent("deco_beauty_liquify_next");
                break;

            case 302:
                zoomButton.zoomIn();
                Analytics.logEvent("deco_beauty_liquify_zoom");
                break;

            case 303:
                zoomButton.zoomOut(false);
                break;

            case 903:
                // The mesh data is read before the panel hides, while liquifier is still set,
                // because onHidden releases and clears it.
                float[] src = null;
                int cols = 0, rows = 0;
                if (liquifier != null) {
                    src = liquifier.vertices;
                    cols = liquifier.columns;
                    rows = liquifier.rows;
                }
                setVisible(false, 0);

                trackApply();

                boolean apply = false;

                // Touch mode applies only when at least one stroke is active, and undone strokes
                // do not count. Preset modes apply whenever strength is above 0.
                if (mode == Mode.TOUCH) {
                    apply = strokeIndex > 0;
                } else {
                    apply = strength > 0.0f;
                }

                if (src != null && apply) {
                    // The vertex grid is handed over with FaceMode.TOUCH whatever the current mode
                    // is. The applied flag is then passed to liquifier.draw.
                    editor.applyMeshWarp(true, src, cols, rows, BeautyEditor.FaceMode.TOUCH);
                    applied = true;
                    if ((mode == Mode.SLIM_FACE || mode == Mode.TOUCH) && faceManager != null) {
                        faceManager.reset();
                    }
                } else {
                    // When there is nothing to apply, the image view's warp is cleared with
                    // FaceMode.NONE.
                    editor.applyMeshWarp(false, null, 0, 0, BeautyEditor.FaceMode.NONE);
                }
                break;

            case 904:
                // Cancel hides the panel and clears the warp. Both buttons of the detection
                // failure dialog also end up here.
                setVisible(false, 0);
                editor.applyMeshWarp(false, null, 0, 0, BeautyEditor.FaceMode.NONE);

                trackCancel();

                break;
        }
        return true;
    }

    /**
     * Logs one analytics event per mode for a cancel.
     */
    private void trackCancel() {
        switch (mode) {
            case BIG_EYE:
                Analytics.logEvent("deco_beauty_bigeye_cancel");
                break;
            case SLIM_FACE:
                Analytics.logEvent("deco_beauty_slim_cancel");
                break;
            case SMILE:
                Analytics.logEvent("deco_beauty_smile_cancel");
                break;
            case TOUCH:
                Analytics.logEvent("deco_beauty_liquify_cancel");
                break;
        }
    }

    /**
     * Logs one analytics event per mode for an apply.
     */
    private void trackApply() {
        switch (mode) {
            case BIG_EYE:
                Analytics.logEvent("deco_beauty_bigeye_apply");
                break;
            case SLIM_FACE:
                Analytics.logEvent("deco_beauty_slim_apply");
                break;
            case SMILE:
                Analytics.logEvent("deco_beauty_smile_apply");
                break;
            case TOUCH:
                Analytics.logEvent("deco_beauty_liquify_apply");
                break;
        }
    }

    /**
     * Showing computes a display area of the full editor width and the editor height minus the
     * confirm panel and content heights, centered. For example, an editor of 1080×1920 with 400 px
     * of panels gives a 1080×1520 area centered at (540, 760).
     */
    @Override
    public final synchronized void setVisible(boolean flag, long extra) {
        applied = false;
        setPageIndex(R.string.edit_beauty_touch);
        editor.touchEnabled = false;

        if (flag) {
            ensureInitialized();
        }

        super.setVisible(flag, extra);
        if (flag) {

            float panelHeight = ConfirmDialog.panelHeight + content.getHeight();
            float areaLeft = 0.0f;
            float areaTop = 0.0f;
            float areaRight = editor.getWidth();
            float areaBottom = editor.getHeight() - (areaTop + panelHeight);
            float cx = areaLeft + (areaRight - areaLeft) / 2;
            float cy = areaTop + (areaBottom - areaTop) / 2;

            editor.setDisplayRectAndRefresh(
                    cx - (areaRight - areaLeft) / 2,
                    cy - (areaBottom - areaTop) / 2,
                    cx + (areaRight - areaLeft) / 2,
                    cy + (areaBottom - areaTop) / 2);

            // This is read after setDisplayRectAndRefresh, so it is the image size as fitted into
            // that area.
            imageWidth = editor.displayRect.width();
            imageHeight = editor.displayRect.height();

            centerX = cx;
            centerY = cy;
            focusX = cx;
            focusY = cy;

            // An existing mesh is reused; init below prepares it for the current image on every
            // show.
            if (liquifier == null) {
                liquifier = new WarpMesh();
            }

            content.setVisibilityAnimated(Visibility.INVISIBLE, true);

            // The slider is hidden, then shown after a delay of 50 plus extra. It is set to 100,
            // so a preset starts at full strength and the brush at its largest size.
            slider.setVisibilityAnimated(Visibility.INVISIBLE, true);
            slider.setVisibilityAfter(Visibility.VISIBLE, 50 + extra);
            slider.setRange(0, 100);
            slider.setValue(100, true);
            strength = 100.0f;

            toolbar.setToggleStates(false, false);

            // Stroke history is cleared on every show, so undo never reaches strokes from an
            // earlier session.
            if (strokes == null) {
                strokes = new ArrayList<LiquifyStroke>();
            }
            strokes.clear();
            strokeIndex = 0;

            zoomButton.setPosition(9, RenderView.previewHeight - 90.0f - 80.0f - 41.0f);
            zoomButton.setVisibilityAfter(Visibility.VISIBLE, 50 + extra);

            toolbar.setPosition(RenderView.previewWidth - 148.0f,
                    RenderView.previewHeight - 90.0f - 80.0f - 41.0f - 34.0f);
            toolbar.setVisibilityAfter(Visibility.VISIBLE, 50 + extra);

            liquifier.init(editor, getRenderView());

            // A new brush ring is created on each show and starts fully visible at the size the
            // current strength gives.
            brush = new SpriteRing(78);
            brush.setTarget(1.0f, 1.0f, 1.0f, 1.0f, false);
            brush.targetRadius = getBrushSize();

            // The image view's touch controller is disabled so drags reach dispatchTouchEvent as
            // liquify strokes. The hide branch turns it back on.
            if (editor.touchController != null) {
                editor.touchController.enabled = false;
            }

            ((PhotoEditLayer) getParent()).setFaceToolsShown(true);
        } else {
            // Hiding puts the image back to its fitted display rect and gives touch control back
            // to the image view.
            slider.setVisibility(Visibility.INVISIBLE);
            zoomButton.setVisibility(Visibility.INVISIBLE);
            toolbar.setVisibility(Visibility.INVISIBLE);
            faceManager.cancel();

            editor.fitDisplayRect();
            editor.touchEnabled = true;
            editor.touchController.enabled = true;
            ((PhotoEditLayer) getParent()).setFaceToolsShown(false);
        }
    }

    @Override
    public final void onDetected(final boolean detected) {
        getRenderView().queueEvent(new Runnable() {
            @Override
            public synchronized final void run() {
                if (detected) {
                    initFaceMarkers();
                }
                animating = true;
                animStartTime = System.currentTimeMillis();
            }
        });

        liquifier.init(editor, getRenderView());
        if (liquifier != null && detected) {
            WarpParams info = faceManager.getResult(0);

            if (mode == Mode.BIG_EYE) {
                // The bulge radius is the mean of the two rect widths; widths of 40 and 60 give
                // 50. Both points get the same radius.
                float r = (info.clipRect.width() + info.dirtyRect.width()) / 2.0f;
                liquifier.bulgeAt(info.startPoint.x, info.startPoint.y, r);
                liquifier.bulgeAt(info.endPoint.x, info.endPoint.y, r);
            } else if (mode == Mode.SLIM_FACE) {
                PointF v1 = new PointF();
                PointF v2 = new PointF();

                // Slim face makes six pushes around (info.x, info.y), each scaled by info.scale.
                // With scale 100 and the center at 0: the chin point at y 150 moves up to 142.5;
                // the point at y −80 moves down to −70 with a damped radius of 150; the two jaw
                // points at x ±100, y 120 move to ±90, 114; the two cheek points at x ±100 move to
                // ±93 with a radius of 120.
                float x0 = info.x;
                float y0 = info.y + info.scale * 1.5f;
                float x1 = info.x;
                float y1 = info.y + info.scale * 1.5f * 0.95f;
                v1.set(x0, y0);
                v2.set(x1, y1);
                liquifier.pushAlong(v1, v2, info.scale);

                x0 = info.x;
                y0 = info.y - info.scale * 0.8f;
                x1 = info.x;
                y1 = info.y - info.scale * 0.7f;
                v1.set(x0, y0);
                v2.set(x1, y1);
                liquifier.pushAlongDamped(v1, v2, info.scale * 1.5f);

                x0 = info.x - info.scale;
                y0 = info.y + info.scale * 1.2f;
                x1 = info.x - info.scale * 0.9f;
                y1 = info.y + info.scale * 1.2f * 0.95f;
                v1.set(x0, y0);
                v2.set(x1, y1);
                liquifier.pushAlong(v1, v2, info.scale);

                x0 = info.x + info.scale;
                y0 = info.y + info.scale * 1.2f;
                x1 = info.x + info.scale * 0.9f;
                y1 = info.y + info.scale * 1.2f * 0.95f;
                v1.set(x0, y0);
                v2.set(x1, y1);
                liquifier.pushAlong(v1, v2, info.scale);

                x0 = info.x + info.scale;
                y0 = info.y;
                x1 = info.x + info.scale * 0.93f;
                y1 = info.y;
                v1.set(x0, y0);
                v2.set(x1, y1);
                liquifier.pushAlong(v1, v2, info.scale * 1.2f);

                x0 = info.x - info.scale;
                y0 = info.y;
                x1 = info.x - info.scale * 0.93f;
                y1 = info.y;
                v1.set(x0, y0);
                v2.set(x1, y1);
                liquifier.pushAlong(v1, v2, info.scale * 1.2f);

            } else if (mode == Mode.SMILE) {
                PointF v1 = new PointF();
                PointF v2 = new PointF();

                // Smile lifts both mouth corners: from the left and right edges of viewRect at
                // currentPoint.y, each point moves outward by height/20 and up by height/10, with
                // a radius of height/2. A height of 200 gives 10 px out, 20 px up and a radius of
                // 100.
                float x0 = info.viewRect.left;
                float y0 = info.currentPoint.y;
                float x1 = info.viewRect.left - info.viewRect.height() / 20f;
                float y1 = info.currentPoint.y - info.viewRect.height() / 10f;
                v1.set(x0, y0);
                v2.set(x1, y1);
                liquifier.pushAlong(v1, v2, info.viewRect.height() / 2f);

                x0 = info.viewRect.right;
                y0 = info.currentPoint.y;
                x1 = info.viewRect.right + info.viewRect.height() / 20f;
                y1 = info.currentPoint.y - info.viewRect.height() / 10f;
                v1.set(x0, y0);
                v2.set(x1, y1);
                liquifier.pushAlong(v1, v2, info.viewRect.height() / 2f);

            }
        } else {
            ((Activity) mContext).runOnUiThread(() -> {
                Context c = mContext;
                AlertDialog.Builder builder = new AlertDialog.Builder(c, R.style.AppTheme_AlertDialog_Light);

                builder.setTitle(R.string.alert)
                        .setMessage(R.string.facedecection_failed)
                        .setPositiveButton(R.string.details_ok, new DialogOkListener(FaceBeautyEditor.this));

                AlertDialog dialog = builder.create();
                dialog.setOnCancelListener(new DialogCancelListener(FaceBeautyEditor.this));
                dialog.show();
            });
        }

        getRenderView().showLoading(false, null, 0);
    }

    /**
     * Confirming the failure alert cancels the panel, the same as the cancel button.
     */
    final void onAlertConfirmed() {
        propagateEvent(null, 904, 0, 0);
    }

    /**
     * Dismissing the alert without pressing its button also cancels the panel.
     */
    final void onAlertCancelled() {
        propagateEvent(null, 904, 0, 0);
    }

    private WarpMesh liquifier = null;
    /**
     * Slider value in 0..100. It sets preset interpolation, brush size, and whether a preset
     * counts as applied.
     */
    private float strength = 0.0f;
    private boolean applied = false;

    /**
     * Count of active strokes, which is the undo/redo cursor. Strokes at or beyond it can be
     * redone until a new stroke truncates them.
     */
    private int strokeIndex = 0;
    private ArrayList<LiquifyStroke> strokes = null;

    /**
     * Runs on the render thread through the runnable queued in onDetected. It builds one Shockwave
     * per result with a staggered second argument of 250, 500, 750 and so on, and highlights the
     * first marker.
     */
    final void initFaceMarkers() {
        final int faceCount = faceManager.resultCount;
        if (faceCount > 0) {
            faceSprites = new Shockwave[faceCount];
            for (int i = 0; i < faceCount; ++i) {
                WarpParams info = faceManager.getResult(i);
                faceSprites[i] = new Shockwave(info.scale, (i + 1) * 250);
            }

            faceSprites[0].setHighlighted(true, false);
            faceSprites[0].setTargetSize(0, true);
        }
    }

    /**
     * Draws nothing in touch mode. Otherwise it shows one of three states: detection running, no
     * face found, or a face found.
     */
    private void drawFaceIndicators(float alpha) {
        if (mode != Mode.TOUCH) {
            if (faceManager.isRunning()) {
                RenderView.SPRITE.get(SR.facedetecting_face).drawAt(11 + 41, 66, alpha * 0.6f);

                // The scan bar moves from y 41 to 91 on a 1500 ms cycle. It fades in over the
                // first 10% and out over the last 10%; t = 75 gives r = 0.05 and a = 0.5.
                long t = System.currentTimeMillis() % 1500l;
                float r = t / 1500f;
                float y = 15 + 26 + 50 * r;
                float a = 1.0f;
                if (r < 0.1f) {
                    a = r / 0.1f;
                } else if (r > 0.9f) {
                    a = 1.0f - ((r - 0.9f) / 0.1f);
                }
                if (a > 1.0f) {
                    a = 1.0f;
                }

                RenderView.SPRITE.get(SR.facedetecting_bar).drawAt(11 + 41, y, a * alpha * 0.8f);

            } else if (faceManager.resultCount <= 0) {
                // The failure icon pulses as 0.5 + 0.2·|sin(4πr)| over 4 s, which is four pulses.
                // After that its alpha is divided by up to 2 over one more second, so at t = 4500
                // it is divided by 1.5.
                long t = System.currentTimeMillis() - animStartTime;
                float r = 1.0f;
                final float duration = 4000f;
                if (animating) {
                    r = t / duration;
                    if (r > 1.0f) {
                        animating = false;
                        r = 1.0f;
                    }
                }
                float s = 0.5f + 0.2f * (float) Math.abs(Math.sin(r * Math.PI * 4));

                s *= alpha;
                if (t > duration) {
                    float t2 = (t - duration) / 1000f;
                    if (t2 > 1.0f) {
                        t2 = 1.0f;
                    }
                    s /= (1.0f + t2);
                }

                RenderView.SPRITE.get(SR.facedetecting_fail).drawAt(11 + 41, 51, s);
            } else {
                long t = System.currentTimeMillis() - animStartTime;

                // bounce offset of the marker while the detection animation runs
                float r = 0;

                // The bounce uses p = t/600 and gives 50·(1−p)·|sin(2πp)|, so p = 0.25 gives 37.5
                // px. Wrapping p by 2 or 4 replays the bounce during 0–600, 1200–1800 and
                // 2400–3000 ms. Past 3600 ms, p − 4 exceeds 2, animating is cleared and the check
                // icon replaces the face.
                if (animating) {
                    float p = t / 600f;

                    if (p > 2.0f) {
                        if (p > 4.0f) {
                            p -= 4.0f;
                        } else {
                            p -= 2.0f;
                        }
                    }

                    if (p > 2.0f) {
                        animating = false;
                    }

                    if (p > 1.0f) {
                        p = 1.0f;
                    }
                    r = (float) (50.0f * (1.0f - p) * Math.abs(Math.sin(p * 2.0f * Math.PI)));
                }

                float s = 0.6f;
                s *= alpha;
                // After 4 s the marker fades over one second down to a third of its size,
                // 0.2·alpha.
                if (t > 4000) {
                    float t2 = (t - 4000) / 1000f;
                    if (t2 > 1.0f) {
                        t2 = 1.0f;
                    }
                    s /= (1.0f + t2 * 2.0f);
                }
                if (animating) {
                    RenderView.SPRITE.get(SR.facedetecting_face).drawAt(11 + 41, 15 + 26 + 25 - r, s);
                } else {
                    RenderView.SPRITE.get(SR.facedetecting_ok).drawAt(11 + 41, 51, s);
                }
            }
        }
    }

    @Override
    public final synchronized void draw(GL10 gl) {

        float alpha = updateTransition(gl);

        if (alpha > 0.0f) {
            drawSelf(gl, alpha);
        }

        if (isShowing()) {
            for (int n = getChildCount(), i = 0; i < n; ++i) {
                SceneNode s = getChild(i);
                if (s.isShowing()) {
                    s.draw(gl);
                }
            }
        }
    }

    /**
     * Left empty because draw walks the children itself.
     */
    @Override
    public final void drawChildren(GL10 gl, float width, float height) {
    }

    /**
     * touching is set on touch-down and moved on the first drag; only a touch that also moved is
     * recorded as a stroke.
     */
    private boolean touching = false;
    private boolean moved = false;
    /**
     * Touch-down point in image coordinates, used as every stroke's start.
     */
    private float touchDownX = 0;
    private float touchDownY = 0;
    /**
     * Clamped end of the current drag in image coordinates.
     */
    private float lastX = 0;
    private float lastY = 0;
    /**
     * View-space position of the brush ring.
     */
    private float focusX = 0;
    private float focusY = 0;
    private SpriteRing brush = null;
    /**
     * Mode starts as TOUCH. Every branch that reads it distinguishes touch mode from the three
     * presets.
     */
    private Mode mode = Mode.TOUCH;

    /**
     * In touch mode, showing the panel resets the render view's input and shows a tooltip.
     */
    @Override
    public final void onShown(GL10 gl) {
        if (mode == Mode.TOUCH) {
            Context c = mContext;
            getRenderView().resetInput();
            Tooltip.showTooltip(c, 5);
        }
    }

    /**
     * Releases the mesh, brush ring and face markers and sets them to null. setVisible(true)
     * creates the mesh and brush again, and onDetected creates the markers.
     */
    @Override
    public final void onHidden(GL10 gl) {
        if (liquifier != null) {
            liquifier.release();
            liquifier = null;
        }
        if (brush != null) {
            brush.release();
            brush = null;
        }
        if (faceSprites != null) {
            for (int i = 0, n = faceSprites.length; i < n; ++i) {
                if (faceSprites[i] != null) {
                    faceSprites[i].release();
                    faceSprites[i] = null;
                }
            }
            faceSprites = null;
        }
    }

    private boolean initialized = false;

    /**
     * Child nodes get the event first. Strokes are recorded only in touch mode, while zoomed out,
     * and when no child consumed the event. Coordinates are converted to image space before use.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        if (mode == Mode.TOUCH) {
            if (!handled && zoomButton.zoomedOut) {
                float x = editor.viewToImageX(ev.getX());
                float y = editor.viewToImageY(ev.getY());
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touching = true;
                        moved = false;
                        focusX = ev.getX();
                        focusY = ev.getY();
                        touchDownX = x;
                        touchDownY = y;
                        // Gives the mesh the stroke's start point before any drag.
                        liquifier.setTouch(x, y);
                        if (brush != null) {
                            brush.setTargetSize(0.8f, false);
                            brush.setTarget(1.0f, 1.0f, 1.0f, 1.0f, false);
                        }
                        handled = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touching) {
                            synchronized (this) {
                                lastX = x;
                                lastY = y;
                                moved = true;
                                // Each move is measured from the touch-down point, not from the
                                // previous move, so the working stroke is recomputed rather than
                                // accumulated.
                                float dx = lastX - touchDownX;
                                float dy = lastY - touchDownY;
                                // limit each drag step to 10 image units
                                if ((float) Math.sqrt(dx * dx + dy * dy) > 10.0f) {
                                    double angle = Math.atan2(dy, dx);
                                    focusX = ev.getX();
                                    focusY = ev.getY();
                                    lastX = (float) (touchDownX + 10.0 * Math.cos(angle));
                                    lastY = (float) (touchDownY + 10.0 * Math.sin(angle));
                                }
                                focusX = editor.imageToViewX(lastX);
                                focusY = editor.imageToViewY(lastY);
                                float size = getBrushSize();
                                liquifier.drag(lastX, lastY, size);
                                handled = true;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (brush != null) {
                            brush.setTargetSize(0.0f, false);
                            brush.setTarget(0.0f, 0.0f, 0.0f, 0.0f, false);
                        }
                        if (touching && moved) {
                            synchronized (this) {
                                // Release commits the working warp. Any undone strokes beyond the
                                // cursor are dropped before the new stroke is appended, so redo is
                                // disabled and undo enabled.
                                liquifier.commitWorking();

                                while (strokes.size() > strokeIndex) {
                                    strokes.remove(strokeIndex);
                                }
                                strokes.add(new LiquifyStroke(touchDownX, touchDownY,
                                        lastX, lastY, getBrushSize()));
                                ++strokeIndex;
                                toolbar.setToggleStates(true, false);
                                handled = true;
                            }
                        }
                        // A tap without movement records no stroke, but the flags are still
                        // cleared.
                        touching = false;
                        moved = false;
                        break;
                }
            }
        }
        return handled;
    }

    /**
     * Brush size runs from 50 px at strength 0 to 230 px at strength 100 and is divided by the
     * view scale to give image units. Strength 100 at scale 2 gives 115.
     */
    private float getBrushSize() {
        return (50 + 180 * strength / 100) / editor.getScale();
    }
}
