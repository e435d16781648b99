/*
 * Runs a smile-warp panel on top of the photo editor. When shown, it starts face detection or
 * reuses earlier results, builds a WarpMesh and pushes both ends of the first face's horizontal
 * line outward and upward; the slider then scales that warp from 0 to 100 percent. In manual mode
 * the user drags a line instead: the down and up points become a ControlPoint pair, and drawStroke
 * applies the same push along that line. Drawing runs on the GL thread (draw, drawSelf, onFrame),
 * while touch and dialog callbacks come from elsewhere, so the shared stroke list and mesh drawing
 * are guarded by synchronized on this. setVisible(true) has to run before touch or button events,
 * because initialize creates the buttons and fetches the face manager that every later method
 * uses.
 */
package com.weldedex.zalremex.render.editor.beauty;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.dialog.Tooltip;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.TouchButton;
import com.weldedex.zalremex.render.editor.ConfirmDialog;
import com.weldedex.zalremex.render.editor.ImageCache;
import com.weldedex.zalremex.render.editor.ImageEditView;
import com.weldedex.zalremex.render.editor.PhotoEditLayer;
import com.weldedex.zalremex.render.editor.ProductEditorPanel;
import com.weldedex.zalremex.render.editor.TogglePanel;
import com.weldedex.zalremex.render.shape.ObjectDetector;
import com.weldedex.zalremex.render.shape.PulseRing;
import com.weldedex.zalremex.render.shape.Shockwave;
import com.weldedex.zalremex.render.shape.SpriteRing;
import com.weldedex.zalremex.render.shape.WarpMesh;
import com.weldedex.zalremex.render.shape.WarpParams;
import com.weldedex.xui.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public final class SmileView extends ProductEditorPanel implements ObjectDetector.Listener, DrawTool.Listener,
        ImageEditView.FrameListener {
    /**
     * View 관련 정보
     */
    ImageEditView editor;

    /**
     * 연산 관련 정보.
     */
    private Shockwave[] markers = null;
    /**
     * Becomes true once applyFaceModel or drawStroke has pushed the mesh, and goes false on each
     * touch-down; drawSelf draws the mesh only while it is true.
     */
    private boolean hasPath = false;

    /**
     * Start time and running flag for the indicator animation in drawIndicator; onDetected sets
     * both through a runnable queued on the render thread.
     */
    long startTime;
    boolean animating = false;

    /**
     * Created lazily in setVisible(true), then released and nulled in onHidden, so any use between
     * those two points needs the null checks that the callers make.
     */
    private WarpMesh smileEffect = null;

    /**
     * Last slider value, 0 to 100 given the range set in setVisible; the apply branch of
     * propagateEvent commits the warp only when this is above zero.
     */
    private float smileLevel = 0;
    /**
     * Passed to the mesh draw call; cleared by every setVisible and set only after a committed
     * warp.
     */
    private boolean applied = false;

    private SpriteRing tempEffect = null;
    /**
     * True once manual line mode starts in showSmileLine; it gates both the touch-to-stroke
     * handling and the drawing of control points.
     */
    private boolean drawing = false;

    /**
     * Scratch matrix shared by drawStroke and rotatedEndpoints; each of them resets it before use,
     * so neither may rely on what the other left in it.
     */
    private Matrix matrix = new Matrix();
    /**
     * Guards the one-time layout and button creation in initialize.
     */
    private boolean initialized = false;
    private ObjectDetector faceManager;
    private DrawTool smileProcessor;
    private boolean paused = false;

    /**
     * Points recorded for the latest push: the centre, the moved start and end points, and (in
     * drawStroke) the raw stroke ends.
     */
    private ArrayList<PointF> pathPoints = new ArrayList<PointF>();
    /**
     * Pixels added beyond each end of a drawn stroke before pushing. A stroke 100 long gives a
     * push width w of 100 + 2 × 30 = 160.
     */
    private float brushMargin = 30;
    /**
     * Touch handling appends to this list under the lock, and drawSelf copies it into
     * strokesSnapshot so the GL thread iterates a stable copy.
     */
    private ArrayList<ControlPoint[]> strokes = new ArrayList<ControlPoint[]>();
    private ArrayList<ControlPoint[]> strokesSnapshot = new ArrayList<ControlPoint[]>();

    /**
     * False while a finger is down, which shrinks the control points to size 0; true after release
     * or a seeded line, which grows them to 0.8.
     */
    private boolean strokeDone = false;
    private LiquifyButton liquifyButton;
    private ResetButton resetButton;
    private BigEyeEditor.BigEyeButton manualButton;
    private TogglePanel smilePanel;

    /**
     * Layout and child creation are deferred to initialize, which runs on the first show.
     */
    public SmileView(final Context context, final RenderView renderView, final ImageEditView edit) {
        super(context, renderView, PanelMode.SLIDER);
        editor = edit;
    }

    /**
     * Left empty because the draw override below walks the children itself.
     */
    @Override
    public final void drawChildren(final GL10 gl, final float width, final float height) {
    }

    /**
     * 초기 설정
     */
    private void initialize() {
        // The first call sizes the panel to the preview, places the slider above the ConfirmDialog
        // panel and adds the buttons as hidden children. Later calls skip all of that and only
        // replace the DrawTool.
        if (!initialized) {
            initialized = true;
            this.setLayout(0, 0, RenderView.previewWidth, RenderView.previewHeight, 0, 0);
            // The slider is 80 tall and spans the full width, and its anchor is at (width / 2,
            // 40), so its centre sits 40 above the top of the ConfirmDialog panel.
            this.getSlider().setLayout(getWidth() / 2, getHeight() - 80 - ConfirmDialog.panelHeight + 40, getWidth(), 80, getWidth() / 2, 40);

            this.getSlider().setMargins(getWidth() / 7);

            liquifyButton = new LiquifyButton(this.mContext, RenderView.SPRITE.get(SR.preset_btn_nor), RenderView.SPRITE.get(SR.preset_btn_tap), RenderView.SPRITE.get(SR.face_ic_touch));

            smilePanel = new TogglePanel(mContext);

            manualButton = new BigEyeEditor.BigEyeButton(mContext);
            manualButton.setPosition(RenderView.previewWidth - 50, RenderView.previewHeight - 90 - 41 - 65);
            this.insertChildHidden(manualButton);


            this.insertChildHidden(liquifyButton);
            this.insertChildHidden(smilePanel);
            resetButton = new ResetButton(mContext, getWidth() - 55, getHeight() - 60, RenderView.SPRITE.get(SR.preset_btn_nor), RenderView.SPRITE.get(SR.preset_btn_tap), RenderView.SPRITE.get(SR.ic_reset_nor));
            // This overrides the default starting rotation of -150, so the reset button slides in
            // from offset -120.
            resetButton.maxRotation = -120;
            this.insertChildHidden(resetButton);
            faceManager = this.getRenderView().getFaceManager();
        }
        // A fresh DrawTool is made on every show, and its listener is pointed back at this panel.
        smileProcessor = new DrawTool(editor, getRenderView());
        smileProcessor.listener = this;
    }

    /**
     * Scales the warp by the slider fraction; for example, a value of 40 interpolates the mesh at
     * 0.4. The value is stored even while no mesh exists, so the apply branch still sees it.
     */
    @Override
    public final void onScrollChanged(float text) {

        this.smileLevel = text;

        if (smileEffect != null) {
            smileEffect.interpolate(this.smileLevel / 100f);
        }
    }

    /**
     * Returns true only when the liquify button was in move mode and had to be switched back to
     * drawing mode.
     */
    @Override
    public final boolean isSliding() {
        if (!liquifyButton.isActive) {
            liquifyButton.activate();
            return true;
        }
        return false;
    }

    /**
     * Only sets a flag here; the next onFrame on the GL thread commits the DrawTool and then
     * clears it.
     */
    @Override
    public final void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * Runs each editor frame once onShown has registered this panel as the frame listener.
     */
    @Override
    public final void onFrame(final GL10 gl) {
        // The flag stays set until a DrawTool exists, so a pause that arrives before initialize is
        // committed on a later frame.
        if (paused) {
            if (smileProcessor != null) {
                smileProcessor.commit();
                paused = false;
            }
        }
        if (smileProcessor != null) {
            smileProcessor.applyPending();
        }
    }

    @Override
    public final void drawSelf(final GL10 gl, final float transit) {
        // Holding the lock keeps mesh drawing and the stroke copy consistent with touch-up, which
        // appends strokes under the same lock.
        synchronized (this) {
            if (smileEffect != null && hasPath) {
                smileEffect.draw(this.editor.brushScale * transit, applied);
            }
            if (drawing) {
                synchronized (this) {
                    // Copying first means a stroke added during this frame appears on the next
                    // frame, not halfway through iteration.
                    strokesSnapshot.clear();
                    strokesSnapshot.addAll(strokes);
                }
                for (ControlPoint[] stroke : strokesSnapshot) {
                    if (stroke != null && stroke.length >= 2 && stroke[0] != null && stroke[1] != null) {
                        // Only the first two entries of each pair are sized and drawn; pairs that
                        // are shorter or hold nulls are skipped.
                        if (!strokeDone) {
                            stroke[0].setTargetSize(0f, true);
                            stroke[1].setTargetSize(0f, true);
                        } else {
                            stroke[0].setTargetSize(.8f, false);
                            stroke[1].setTargetSize(.8f, false);
                        }
                        stroke[0].updateFrame(transit);
                        stroke[1].updateFrame(transit);
                    }
                }
            }
            // The detection indicator is drawn every frame, whatever the drawing mode.
            this.drawIndicator(transit);
        }
    }

    /**
     * Every event is reported as handled. Events 302 and 303 are the two item ids that the liquify
     * button switches between, and 306 is the reset button's id.
     */
    @Override
    public final boolean propagateEvent(final SceneNode src, final int event, final int arg1, final int arg2) {
        switch (event) {
            // While drawing, the liquify button sends 302; this switches to move mode so the
            // editor handles pan and zoom.
            case 302:
                liquifyButton.deactivate();
                Analytics.logEvent("deco_beauty_liquify_zoom");
                break;
            case 303:
                liquifyButton.activate();
                break;
            // Clears everything a manual stroke produced: slider at zero, mesh back to rest and no
            // control points.
            case 306:
                this.getSlider().setValue(0f, true);
                strokeDone = false;
                smileEffect.reset();
                strokes.clear();
                break;
            case 307:
                Analytics.logEvent("deco_beauty_smile_manual_button");
                // The AlertDialog is built inside runOnUiThread, and its positive button gets a
                // listener holding this panel.
                synchronized (this) {
                    ((Activity) this.mContext).runOnUiThread(() -> {
                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this.mContext, R.style.AppTheme_AlertDialog_Light);
                        builder.setTitle(R.string.alert)
                                .setMessage(R.string.deco_beauty_smile_manual_button)
                                .setPositiveButton(R.string.details_ok, new CancelClickListener2(this))
                                .setNegativeButton(R.string.cancel, CancelNoticeClickListener.INSTANCE);
                        builder.create().show();
                    });
                }

                break;
            // The mesh vertices and grid size are read before the panel hides, because onHidden
            // later releases and nulls smileEffect.
            case 903: {
                float[] warpMesh = null;
                int wx = 0, wy = 0;
                if (smileEffect != null) {
                    warpMesh = smileEffect.vertices;
                    wx = smileEffect.columns;
                    wy = smileEffect.rows;
                }
                this.setVisible(false, 0L);
                Analytics.logEvent("deco_beauty_smile_apply");
                // A slider value of zero means no visible warp, so the editor is told to apply
                // nothing, with FaceMode.NONE.
                boolean didAnything = this.smileLevel > 0;
                if (warpMesh != null && didAnything) {
                    editor.applyMeshWarp(true, warpMesh, wx, wy, BeautyEditor.FaceMode.SMILE);
                    // Set after setVisible(false), which clears the flag, so it holds until the
                    // next show.
                    this.applied = true;
                } else {
                    editor.applyMeshWarp(false, null, 0, 0, BeautyEditor.FaceMode.NONE);
                }

                // The mesh is returned to rest and the editor's temporary edit is discarded,
                // whether or not a warp was committed.
                if (smileEffect != null)
                    smileEffect.reset();
                editor.discardEdit();
            }
            break;
            // Same teardown as above, but no warp is passed to the editor.
            case 904:
                this.setVisible(false, 0L);
                editor.applyMeshWarp(false, null, 0, 0, BeautyEditor.FaceMode.NONE);
                if (smileEffect != null)
                    smileEffect.reset();
                editor.discardEdit();
                Analytics.logEvent("deco_beauty_smile_cancel");
                break;
        }
        return true;
    }

    /**
     * Hides the manual button and switches to line mode, seeding a line from the first detection
     * result.
     */
    final void onManualButtonOk() {
        Analytics.logEvent("deco_beauty_smile_manual_button_noti_ok");
        manualButton.setVisibility(SceneNode.Visibility.INVISIBLE);
        this.showSmileLine();
    }

    /**
     * Showing lays out the image, makes sure a mesh exists, starts or reuses detection, resets the
     * slider and turns off the editor's touch controller. Hiding reverses the controls, cancels
     * detection and clears the strokes.
     */
    @Override
    public final synchronized void setVisible(final boolean visible, final long delay) {
        this.applied = false;
        this.setPageIndex(R.string.edit_beauty_smile);
        if (visible) {
            this.initialize();
        }
        super.setVisible(visible, delay);
        if (visible) {
            layoutImage();

            // The mesh survives hide until onHidden nulls it, so it is only rebuilt when missing.
            if (smileEffect == null) {
                smileEffect = new WarpMesh();
            }
            // When the detector is idle, a new detection starts behind a loading overlay;
            // otherwise the stored result count decides the outcome at once through onDetected.
            if (faceManager.isIdle()) {
                this.getRenderView().showLoading(true, editor.displayRect, 0);
                faceManager.detect(editor.getBitmap(), editor.imageRect, this);
            } else {
                if (faceManager.resultCount > 0) {
                    this.onDetected(true);
                } else {
                    this.onDetected(false);
                }
            }
            // The 0 to 100 range matches the division by 100 in onScrollChanged.
            this.getSlider().setRange(0, 100);
            this.getSlider().setValue(0, true);

            this.liquifyButton.setVisibilityAnimated(SceneNode.Visibility.INVISIBLE, true);
            this.smilePanel.setVisibilityAnimated(SceneNode.Visibility.INVISIBLE, true);
            PhotoEditLayer editLayer = (PhotoEditLayer) this.getParent();
            editLayer.setFaceToolsShown(true);

            this.strokeDone = false;

            // Both buttons start hidden; they appear only after showSmileLine.
            editor.clearLayerAsync();
            this.editor.touchController.enabled = false;
        } else {
            this.pathPoints.clear();
            liquifyButton.setVisibility(SceneNode.Visibility.INVISIBLE);
            this.smilePanel.setVisibility(SceneNode.Visibility.INVISIBLE);
            resetButton.setVisibility(SceneNode.Visibility.INVISIBLE);
            // Cancelling keeps a late detection callback from acting on a hidden panel.
            faceManager.cancel();
            editor.fitDisplayRect();
            editor.touchEnabled = true;
            strokes.clear();
            PhotoEditLayer editLayer = (PhotoEditLayer) this.getParent();
            editLayer.setFaceToolsShown(false);
            this.editor.touchController.enabled = true;
            manualButton.setVisibility(SceneNode.Visibility.INVISIBLE);
        }
    }

    /**
     * Marker creation and the animation start are queued on the render thread, while mesh setup
     * and the first face's warp run on the calling thread. When detection fails, a dialog is shown
     * that cannot be cancelled.
     */
    @Override
    public final void onDetected(final boolean detected) {
        this.getRenderView().queueEvent(new Runnable() {
            @Override
            public synchronized void run() {
                if (detected) {
                    SmileView.this.createMarkers();
                }
                animating = true;
                startTime = System.currentTimeMillis();
            }
        });
        smileEffect.init(editor, this.getRenderView());
        // Only result 0 shapes the warp, even when several faces were found.
        if (smileEffect != null && detected) {
            this.drawing = false;
            this.applyFaceModel(faceManager.getResult(0));
            this.manualButton.setVisibility(SceneNode.Visibility.VISIBLE);
        } else {
            ((Activity) this.mContext).runOnUiThread(() -> {
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this.mContext, R.style.AppTheme_AlertDialog_Light);
                builder.setTitle(R.string.alert).setCancelable(false).setMessage(R.string.noti_facefail_change_touch1)
                        .setPositiveButton(R.string.details_ok, new OkClickListener(this));
                builder.create().show();
            });
        }

        // The loading overlay is removed only once the image cache holds buffer bitmap 0.
        if (ImageCache.getInstance(this.getRenderView()).getBufferBitmap(0) != null) {
            this.getRenderView().showLoading(false, null, 0);
        }
    }

    /**
     * Enters line mode and shows tooltip 21, at most once.
     */
    final void onRetry() {
        this.showSmileLine();
        Tooltip.showTooltipOnce(mContext, 21);
    }

    private void showSmileLine() {

        // Turning on drawing lets dispatchTouchEvent turn drags into strokes and lets drawSelf
        // draw the control points.
        this.drawing = true;
        this.liquifyButton.setPosition(9, RenderView.previewHeight - 90 - 80 - 41);
        this.liquifyButton.setVisibilityAfter(SceneNode.Visibility.VISIBLE, 0);
        this.resetButton.setPosition(getWidth() - 84, RenderView.previewHeight - 90 - 80 - 41);
        this.resetButton.setVisibilityAfter(SceneNode.Visibility.VISIBLE, 0);

        // When a face result exists, a starting line is seeded from it. A tilt above 0.5 degrees
        // uses the rotated diagonal-length segment; otherwise the line runs from the left to the
        // right edge of viewRect at the current point's y.
        WarpParams model = faceManager.getResult(0);
        if (model != null) {
            strokeDone = true;
            float angle = computeAngle(model);
            if (Math.abs(angle) > 0.5f) {
                // tilted
                PointF[] rotated = rotatedEndpoints(model, angle);
                strokes.add(new ControlPoint[]{new ControlPoint(rotated[0].x, rotated[0].y), new ControlPoint(rotated[1].x, rotated[1].y)});
            } else {
                // level
                strokes.add(new ControlPoint[]{new ControlPoint(model.viewRect.left, model.currentPoint.y), new ControlPoint(model.viewRect.right, model.currentPoint.y)});
            }
        }
    }

    /**
     * Sizes the display rect to the editor width, and to its height minus the confirm panel and
     * the content. For example, a 1080×1920 editor with a panel of 200 and content of 100 gives
     * (0, 0, 1080, 1620), centred at (540, 810).
     */
    private void layoutImage() {
        float bottomInset = ConfirmDialog.panelHeight + this.content.getHeight();
        float viewLeft = 0;
        float viewTop = 0;

        float viewWidth = editor.getWidth() - viewLeft;
        float viewHeight = editor.getHeight() - (bottomInset + viewTop);
        float centerX = viewLeft + viewWidth / 2;
        float centerY = viewTop + viewHeight / 2;

        editor.setDisplayRectAndRefresh(centerX - viewWidth / 2, centerY - viewHeight / 2, viewWidth / 2 + centerX, viewHeight / 2 + centerY);
        this.imageWidth = editor.displayRect.width();
        this.imageHeight = editor.displayRect.height();
        this.centerX = centerX;
        this.centerY = centerY;
    }

    /**
     * Saved by layoutImage and read by LiquifyButton to switch between the full and the inset
     * display rect.
     */
    float imageWidth, imageHeight, centerX, centerY;

    /**
     * Rotates the stroke level around its midpoint, moves each end outward by brushMargin and
     * builds a target a little outward and above it, then rotates back and pushes the mesh from
     * each end toward its target over half the width.
     */
    private void drawStroke(PointF start, PointF end) {
        this.pathPoints.clear();

        matrix.reset();
        float cx = (start.x + end.x) / 2, cy = (start.y + end.y) / 2, dx = end.x - start.x, dy = end.y - start.y;
        float w = (float) Math.sqrt(dx * dx + dy * dy) + brushMargin * 2;
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        // Folds the direction into -90 to 90 degrees and negates it, so rotating by the result
        // levels the stroke whichever way it was drawn. For example, (0,0)→(100,100) is 45
        // degrees, which gives -45.
        if (Math.abs(angle) > 90) {
            if (angle > 0) {
                angle = 180 - Math.abs(angle);
            } else {
                angle = Math.abs(angle) - 180;
            }
        } else {
            angle = -angle;
        }
        // rotate the stroke level, extend its ends, then rotate back
        float sx = 0, ex = 0, ey = 0;
        float[] rotsp = new float[2], rotep = new float[2];
        matrix.setRotate(angle, cx, cy);
        matrix.mapPoints(rotsp, new float[]{start.x, start.y});
        matrix.mapPoints(rotep, new float[]{end.x, end.y});

        // With (0,0)→(100,100), the levelled ends are x = -20.7 and 120.7 at y = 50, and w = 141.4
        // + 60 = 201.4. That gives sx = -50.7, ex = 150.7 and ey = 50 - 201.4/15 ≈ 36.6.
        sx = rotsp[0] - brushMargin;
        ex = rotep[0] + brushMargin;
        ey = cy - w / 15;

        // The end targets sit a further w/40 outward, about 5 in the example, at the raised y.
        // Rotating by -angle returns all the points to the stroke's original slope.
        float[] newsp = new float[2], newep = new float[2], newsyp = new float[2], neweyp = new float[2], snegd = new float[2], enegd = new float[2];
        matrix.reset();
        matrix.setRotate(-angle, cx, cy);
        matrix.mapPoints(newsp, new float[]{sx, cy});
        matrix.mapPoints(newsyp, new float[]{sx - w / 40, ey});
        matrix.mapPoints(newep, new float[]{ex, cy});
        matrix.mapPoints(neweyp, new float[]{ex + w / 40, ey});
        matrix.mapPoints(snegd, new float[]{rotsp[0], rotsp[1]});
        matrix.mapPoints(enegd, new float[]{rotep[0], rotep[1]});

        PointF moveStart = new PointF();
        PointF moveEnd = new PointF();
        // Half the push width sets how far from each end the mesh moves, about 100.7 in the
        // example.
        float distance = w / 2;

        // pull each end outward and upward
        moveStart.set(newsp[0], newsp[1]);
        moveEnd.set(newsyp[0], newsyp[1]);
        smileEffect.pushAlong(moveStart, moveEnd, distance);

        moveStart.set(newep[0], newep[1]);
        moveEnd.set(neweyp[0], neweyp[1]);
        smileEffect.pushAlong(moveStart, moveEnd, distance);

        this.pathPoints.add(new PointF(cx, cy));
        this.pathPoints.add(new PointF(newsp[0], newsp[1]));
        this.pathPoints.add(new PointF(newsyp[0], newsyp[1]));
        this.pathPoints.add(new PointF(newep[0], newep[1]));
        this.pathPoints.add(new PointF(neweyp[0], neweyp[1]));
        this.pathPoints.add(new PointF(snegd[0], snegd[1]));
        this.pathPoints.add(new PointF(enegd[0], enegd[1]));
        this.hasPath = true;
    }

    /**
     * For a near-level face (under 0.5 degrees), both viewRect side edges at the current point's y
     * are pushed axis-aligned; any larger tilt goes through drawStroke with rotated endpoints.
     */
    private void applyFaceModel(WarpParams model) {
        RectF viewRect = model.viewRect;
        PointF start = model.currentPoint;
        float angle = computeAngle(model);

        if (Math.abs(angle) < 0.5f) {
            float dx = 0, dy = 0, cx = 0, cy = 0;

            PointF moveStart = new PointF();
            PointF moveEnd = new PointF();
            float distance = 0f;
            dx = viewRect.left;
            dy = start.y;
            // Offsets scale with the region height. A height of 40 moves the end 2 outward and 4
            // up, and the push reaches over 20.
            cx = dx - viewRect.height() / 20;
            cy = start.y - viewRect.height() / 10;
            pathPoints.add(new PointF(start.x, start.y));
            // pull the left end outward and upward
            moveStart.set(dx, dy);
            moveEnd.set(cx, cy);
            distance = viewRect.height() / 2;
            smileEffect.pushAlong(moveStart, moveEnd, distance);
            pathPoints.add(new PointF(dx, dy));
            pathPoints.add(new PointF(cx, cy));

            dx = viewRect.right;
            dy = start.y;
            cx = dx + viewRect.height() / 20;
            cy = start.y - viewRect.height() / 10;

            // pull the right end outward and upward
            moveStart.set(dx, dy);
            moveEnd.set(cx, cy);
            distance = viewRect.height() / 2;
            smileEffect.pushAlong(moveStart, moveEnd, distance);
            pathPoints.add(new PointF(dx, dy));
            pathPoints.add(new PointF(cx, cy));
            this.hasPath = true;
        } else {
            PointF[] pointArray = rotatedEndpoints(model, angle);
            this.drawStroke(pointArray[0], pointArray[1]);
        }
    }

    /**
     * Returns the start-to-end direction folded into -90 to 90 degrees, so the order of the points
     * doesn't matter. Both (100,50)→(0,40) and (0,40)→(100,50) give about 5.7.
     */
    private static float computeAngle(WarpParams model) {
        float dx = model.endPoint.x - model.startPoint.x, dy = model.endPoint.y - model.startPoint.y;
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        if (Math.abs(angle) > 90) {
            if (angle > 0) {
                angle = 180 - Math.abs(angle);
            } else {
                angle = Math.abs(angle) - 180;
            }
        }
        return angle;
    }

    /**
     * Builds a horizontal segment centred on the current point, as long as the viewRect diagonal,
     * and rotates it by angle so it follows the face's slope.
     */
    private PointF[] rotatedEndpoints(WarpParams model, float angle) {
        float[] flatPointsDest = new float[2], flatPointsSrc = new float[2], tempPointsRotDest = new float[2], tempPointsRotSrc = new float[2];
        tempPointsRotSrc[0] = 0;
        tempPointsRotSrc[1] = 0;
        // A 30×40 viewRect gives w = 50, so the unrotated ends are 25 either side of the current
        // point.
        float w = (float) Math.sqrt(model.viewRect.width() * model.viewRect.width() + model.viewRect.height() * model.viewRect.height());
        flatPointsSrc[0] = model.currentPoint.x - w / 2;
        flatPointsSrc[1] = model.currentPoint.y;
        flatPointsDest[0] = model.currentPoint.x + w / 2;
        flatPointsDest[1] = model.currentPoint.y;
        matrix.reset();
        matrix.setRotate(angle, model.currentPoint.x, model.currentPoint.y);
        matrix.mapPoints(tempPointsRotDest, flatPointsDest);
        matrix.mapPoints(tempPointsRotSrc, flatPointsSrc);
        PointF[] pointArray = new PointF[2];
        pointArray[0] = new PointF(tempPointsRotSrc[0], tempPointsRotSrc[1]);
        pointArray[1] = new PointF(tempPointsRotDest[0], tempPointsRotDest[1]);
        return pointArray;
    }

    /**
     * Makes one Shockwave per detection result, with the second argument growing 250 per index
     * (250, 500, ...). The first marker is highlighted and starts at size 0.
     */
    final void createMarkers() {
        int count = faceManager.resultCount;
        if (count > 0) {
            markers = new Shockwave[count];
            for (int ix = 0; ix < count; ++ix) {
                markers[ix] = new Shockwave(faceManager.getResult(ix).scale, (ix + 1) * 250);
            }
            markers[0].setHighlighted(true, false);
            markers[0].setTargetSize(0f, true);
        }
    }

    /**
     * Draws one of three states at a fixed spot: detecting, no face found or face found.
     */
    private void drawIndicator(float transit) {
        if (faceManager.isRunning()) {
            RenderView.SPRITE.get(SR.facedetecting_face)
                    .drawAt(52, 66, 0.6f * transit);

            // The bar sweeps from y = 41 to 91 every 1.5 s and fades in over the first 10 percent
            // and out over the last. For example, t = 75 ms gives p = 0.05 and a = 0.5.
            long t = (System.currentTimeMillis() % 1500);
            float p = t / 1500f;
            float y = 41 + 50 * p;
            float a = 1;
            if (p < .1f) {
                a = p / .1f;
            } else if (p > .9f) {
                a = 1 - (p - .9f) / .1f;
            }
            if (a > 1) {
                a = 1;
            }
            RenderView.SPRITE.get(SR.facedetecting_bar)
                    .drawAt(52, y, a * transit * 0.8f);

        } else if (faceManager.resultCount <= 0) {
            // The fail icon pulses between 0.5 and 0.7 for 4 s. Over the next second, its value is
            // then divided by up to 2.
            long time = System.currentTimeMillis() - this.startTime;
            float f = 1;
            if (this.animating) {
                f = time / 4000f;
                if (f > 1) {
                    f = 1;
                    this.animating = false;
                }
            }
            f = (0.2f * (float) Math.abs(Math.sin(Math.PI * 4 * f)) + 0.5F) * transit;
            if (time > 4000) {
                float ft = (time - 4000) / 1000f;
                if (ft > 1)
                    ft = 1;
                f /= 1 + ft;
            }
            RenderView.SPRITE.get(SR.facedetecting_fail)
                    .drawAt(52, 51, f);
        } else {
            // The found icon bounces with offset 50 × (1 - f) × |sin(2πf)|, where f is time / 600
            // after wrapping. For example, 150 ms gives f = 0.25 and an offset of 37.5; 4000 ms
            // wraps to 2.67, which ends the animation.
            long time = System.currentTimeMillis() - this.startTime;
            float f = 0;
            if (this.animating) {
                f = time / 600f;
                if (f > 2) {
                    if (f > 4) {
                        f -= 4;
                    } else {
                        f -= 2;
                    }
                }
                if (f > 2)
                    this.animating = false;
                if (f > 1)
                    f = 1;
                f = (float) (50 * (1 - f) * Math.abs(Math.sin(Math.PI * 2 * f)));
            }
            // After 4 s the icon shrinks over one second to a third of its value.
            float scaleMultiplier = 0.6f * transit;
            if (time > 4000) {
                float scaleDelta = (time - 4000) / 1000f;
                if (scaleDelta > 1) {
                    scaleDelta = 1;
                }
                scaleMultiplier /= (1 + scaleDelta * 2);
            }
            if (this.animating) {
                RenderView.SPRITE.get(SR.facedetecting_face)
                        .drawAt(52, 66 - f, scaleMultiplier);
            } else {
                RenderView.SPRITE.get(SR.facedetecting_ok)
                        .drawAt(52, 51, scaleMultiplier);
            }
        }
    }

    /**
     * Locked so that touch updates to strokes can't interleave with a frame. The panel body draws
     * only while its transition is above zero, and children draw only while it is showing.
     */
    @Override
    public final synchronized void draw(final GL10 gl) {
        float t = this.updateTransition(gl);
        if (t > 0) {
            this.drawSelf(gl, t);
        }
        if (this.isShowing()) {
            final int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                final SceneNode child = getChild(i);
                if (child.isShowing())
                    child.draw(gl);
            }
        }
    }

    /**
     * Registering here starts the onFrame calls.
     */
    @Override
    public final void onShown(final GL10 gl) {
        this.editor.frameListener = this;
    }

    /**
     * Frees the GL-side objects on the GL thread and stops onFrame calls; the next show rebuilds
     * the mesh.
     */
    @Override
    public final void onHidden(final GL10 gl) {
        if (this.smileEffect != null) {
            this.smileEffect.release();
            this.smileEffect = null;
        }
        if (this.tempEffect != null) {
            this.tempEffect.release();
            this.tempEffect = null;
        }
        if (this.markers != null) {
            int count = markers.length;
            for (int ix = 0; ix < count; ++ix) {
                if (markers[ix] != null) {
                    markers[ix].release();
                    markers[ix] = null;
                }
            }
            markers = null;
        }

        this.editor.frameListener = null;
    }

    /**
     * Touch-down and touch-up positions, kept both in image space (for strokes) and in screen
     * space.
     */
    private float touchDownX = 0, touchDownY = 0;
    private PointF touchDownImage = new PointF();
    private PointF touchUpImage = new PointF();
    private PointF touchDownScreen = new PointF();
    private PointF touchUpScreen = new PointF();

    /**
     * Child buttons get the event first. Only unconsumed events, in line mode with the liquify
     * button active, become strokes. The DrawTool sees each such event before the stroke handling.
     */
    @Override
    public final boolean dispatchTouchEvent(final MotionEvent event) {
        boolean consumed = super.dispatchTouchEvent(event);
        boolean shouldPropagate = !consumed;
        if (shouldPropagate && liquifyButton.isActive && drawing) {
            final float ox = editor.viewToImageX(event.getX());
            final float oy = editor.viewToImageY(event.getY());

            if (smileProcessor != null) {
                consumed = smileProcessor.dispatchTouchEvent(event);
            }

            switch (event.getAction()) {
                // Each new drag zeroes the slider and hides the current warp, so a fresh stroke
                // starts from no effect.
                case MotionEvent.ACTION_DOWN:
                    strokeDone = false;
                    this.getSlider().setValue(0f, true);
                    this.hasPath = false;
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    touchDownImage.set(ox, oy);
                    touchDownScreen.set(touchDownX, touchDownY);
                    consumed = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                // The lock matches drawSelf's copy of strokes; drawStroke then pushes the mesh
                // along the dragged line.
                case MotionEvent.ACTION_UP:
                    touchUpImage.set(ox, oy);
                    touchUpScreen.set(event.getX(), event.getY());
                    strokeDone = true;
                    synchronized (this) {
                        strokes.add(new ControlPoint[]{new ControlPoint(touchDownImage.x, touchDownImage.y), new ControlPoint(touchUpImage.x, touchUpImage.y)});
                    }
                    this.drawStroke(touchDownImage, touchUpImage);
                    break;
            }
        }
        return consumed;
    }

    /**
     * A pulsing ring tied to an image-space point. It is converted to view space on each draw, so
     * it follows pan and zoom.
     */
    public final class ControlPoint extends PulseRing {
        /**
         * Room for 20 points, of which the constructor fills only the first 8 floats: a 22×3 quad
         * centred on the origin.
         */
        private float[] vertices = new float[20 * 2];
        private float width = 22, height = 3;
        /**
         * A direct buffer in native byte order, 4 bytes per float, as GL vertex arrays need.
         */
        private ByteBuffer vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder());

        public float imageX, imageY;

        /**
         * Starts at radius 10 and size 0; drawSelf then grows or shrinks it through setTargetSize.
         */
        public ControlPoint(float x, float y) {
            super(10, 1);
            float left = -width / 2, top = -height / 2;
            vertices[0] = left;
            vertices[0 + 1] = top;
            vertices[2] = left + width;
            vertices[2 + 1] = top;
            vertices[4] = left;
            vertices[4 + 1] = top + height;
            vertices[6] = left + width;
            vertices[6 + 1] = top + height;
            vertexBuffer.asFloatBuffer().put(vertices, 0, 8).position(0);
            imageX = x;
            imageY = y;
            this.setTarget(1, 1, 1, 1, false);
            super.setHighlighted(true, false);
            this.setTargetSize(0, true);
            setRadius(10, true);
        }


        /**
         * Converts the stored image point to view coordinates each frame before drawing.
         */
        public final void updateFrame(float transit) {
            float x = SmileView.this.editor.imageToViewX(imageX);
            float y = SmileView.this.editor.imageToViewY(imageY);
            super.draw(x, y, 1, transit);
        }

    }

    /**
     * Sends item id 306, which propagateEvent handles as a full reset.
     */
    private final class ResetButton extends TouchButton {

        private float rotation;
        /**
         * Starting offset for the slide-in; the default is -150, and initialize sets -120.
         */
        float maxRotation = -150;

        public ResetButton(Context context, float x, float y, Sprite normal, Sprite pressed, Sprite overlay) {
            super(context, 306, x, y, normal, pressed, overlay);
        }

        /**
         * Moves the contents right by half the preset button width.
         */
        @Override
        public final void drawContents(final GL10 gl, final float x, final float y, final float transit) {
            super.drawContents(gl, (int) RenderView.SPRITE.get(SR.preset_btn_nor).width / 2 + x, y, transit);
        }


        /**
         * The target offset is cos(π·transit/2) × maxRotation, so it runs from maxRotation at
         * transit 0 to 0 at transit 1. The offset eases a third of the way to the target each
         * frame; with -120 and transit 0.5 the target is about -84.9.
         */
        @Override
        public final void drawSelf(final GL10 gl, final float transit) {
            rotation = (float) (Math.cos(Math.PI * transit / 2) * maxRotation);
            this.offsetX += (rotation - this.offsetX) / 3;
            super.drawSelf(gl, transit);
        }

        /**
         * On becoming visible, the offset jumps to maxRotation so the button animates in from
         * there.
         */
        @Override
        public final void setVisibilityAnimated(SceneNode.Visibility visibility, boolean immediate) {
            super.setVisibilityAnimated(visibility, immediate);
            if (visibility == SceneNode.Visibility.VISIBLE) this.rotation = this.offsetX = maxRotation;
        }
    }

    /**
     * Switches between drawing mode (id 302, editor touch off, full image rect) and move mode (id
     * 303, editor touch on, rect inset 30 on each side).
     */
    private final class LiquifyButton extends TouchButton {

        /**
         * 회전 각도
         */
        private float rotation;

        /**
         * Starts in drawing mode.
         */
        boolean isActive = true;

        public LiquifyButton(Context context, Sprite normal, Sprite pressed, Sprite overlay) {
            super(context, 302, 0, 0, normal, pressed, overlay);
        }

        /**
         * Same easing as the reset button, but from +120, so it slides in from the other side.
         */
        @Override
        public final void drawSelf(final GL10 gl, final float transit) {
            this.rotation = (float) (Math.cos(Math.PI * transit / 2.) * 120.);
            this.offsetX += (this.rotation - this.offsetX) / 3;
            super.drawSelf(gl, transit);
        }

        /**
         * Restores the full-size display rect saved by layoutImage and blocks editor touch, so
         * drags reach the stroke handler.
         */
        public final void activate() {
            isActive = true;
            SmileView.this.editor.touchEnabled = false;
            this.itemId = 302;
            this.setTexture(RenderView.SPRITE.get(SR.face_ic_touch));
            SmileView.this.editor.setDisplayRect(centerX - imageWidth / 2, centerY - imageHeight / 2, centerX + imageWidth / 2, centerY + imageHeight / 2, false);
        }

        /**
         * Gives touch back to the editor for pan and zoom, and insets the display rect by 30 on
         * each side.
         */
        public final void deactivate() {
            isActive = false;
            SmileView.this.editor.touchEnabled = true;
            this.itemId = 303;
            this.setTexture(RenderView.SPRITE.get(SR.facelift_toggle_ic_move));
            SmileView.this.editor.setDisplayRect(centerX - imageWidth / 2 + 30, centerY - imageHeight / 2 + 30, centerX + imageWidth / 2 - 30, centerY + imageHeight / 2 - 30, false);
        }

        /**
         * Each time the button becomes visible it is forced into drawing mode, with its offset
         * reset to 120.
         */
        @Override
        public final void setVisibilityAnimated(SceneNode.Visibility visibility, boolean immediate) {
            super.setVisibilityAnimated(visibility, immediate);
            if (visibility == SceneNode.Visibility.VISIBLE) {
                this.rotation = this.offsetX = 120;
                this.activate();
            }
        }

        /**
         * Moves the contents right by half the preset button width, as the reset button does.
         */
        @Override
        public final void drawContents(final GL10 gl, final float x, final float y, final float transit) {
            super.drawContents(gl, (int) RenderView.SPRITE.get(SR.preset_btn_nor).width / 2 + x, y, transit);
        }

    }
}
