/*
 * Base panel for brush-style face retouch tools. The first showing builds a mode toggle bar, an
 * undo/redo panel and a brush-size slider; every showing shrinks the editor's display area above
 * the bottom panel and creates a new ring cursor and a subclass-supplied HistoryBrushTool. Touches
 * not taken by child nodes go to that tool while in brush mode, and it reports history changes,
 * which drive the undo toggles, and applied strokes, which add fading ripples. On each editor
 * frame onFrame applies pending tool work, committing first after a pause. Apply and cancel arrive
 * through propagateEvent and hide the panel, after which onHidden frees the ring, tool and ripples
 * until the next showing.
 */
package com.weldedex.zalremex.render.editor.beauty;

import android.content.Context;
import android.view.MotionEvent;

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
import com.weldedex.zalremex.render.shape.SpriteRing;

import java.util.ArrayList;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

/**
 * 얼굴 수정 계열 기능
 * 
 */
public abstract class BaseEditTool extends ProductEditorPanel implements HistoryBrushTool.HistoryListener, ImageEditView.FrameListener {

    /**
     * Event IDs handled by propagateEvent; CONFIRM and CANCEL also serve as the ConfirmBar's
     * itemId to swap its action between modes.
     */
    private static final int CONFIRM = 303;
    private static final int UNDO = 300;
    private static final int REDO = 301;
    private static final int CANCEL = 302;
    private static final int BUTTON_APPLY = 903;
    private static final int BUTTON_CANCEL = 904;

    protected ImageEditView editorView;
    
    protected HistoryBrushTool editHandler;
    
    protected FaceliftPanel sizeSlider;
    protected ConfirmBar confirmBar;
    protected TogglePanel undoPanel;
    
    /**
     * Display rect size read back right after showing; ConfirmBar restores or insets the rect from
     * these.
     */
    protected float contentWidth;
    protected float contentHeight;
    /**
     * Centre of the editing area; the ring is pinned here in adjust mode.
     */
    protected float centerX;
    protected float centerY;
    /**
     * Where the ring is drawn; follows the latest touch in brush mode.
     */
    protected float focusX;
    protected float focusY;
    /**
     * Together with startTime, keeps the ring visible as a hint for the first 3000 ms after
     * showing, until the first touch.
     */
    protected boolean touchPending;
    protected long startTime;

    public BaseEditTool(Context context, RenderView sceneRoot, ImageEditView editorView) {
        super(context, sceneRoot, ProductEditorPanel.PanelMode.CUSTOM);
        this.editorView = editorView;
    }

    /**
     * Replaces the base layout and draw pass with nothing, so the base implementation never runs
     * for this panel.
     */
    @Override
    public final void drawChildren(GL10 gl, float width, float height) {
        // Do nothing
    }
    
    /**
     * Guards the one-time creation of the bar, undo panel and slider across showings.
     */
    protected boolean initialized = false;
    
    private void initPanel() {
        if (!initialized) {
            initialized = true;
            // The panel covers the whole preview area.
            setLayout(0, 0, RenderView.previewWidth, RenderView.previewHeight, 0, 0);
            
            confirmBar = new ConfirmBar(
                    mContext, RenderView.SPRITE.get(SR.preset_btn_nor),
                    RenderView.SPRITE.get(SR.preset_btn_tap),
                    RenderView.SPRITE.get(SR.face_ic_touch));
            undoPanel = new TogglePanel(mContext);
            
            addChildOrHide(confirmBar, false);
            addChildOrHide(undoPanel, false);

            sizeSlider = new FaceliftPanel(mContext, RenderView.SPRITE.get(SR.zoom_slider_thumb));
            // valueListener = this routes slider moves to onScrollChanged.
            sizeSlider.layout(getWidth(), getHeight());
            sizeSlider.valueListener = this;
            setContent(sizeSlider);
            addChildOrHide(sizeSlider, true);
            
            setPageIndex(getTitleId());
        }
        // Ripples and the hint timer are renewed on every showing, since onHidden sets ripples to
        // null.
        ripples = new ArrayList<Ripple>();
        touchPending = true;
        startTime = System.currentTimeMillis();
    }
    
    protected float sliderValue = 0;
    @Override
    public final void onScrollChanged(float displayValue) {
        sliderValue = displayValue;
        if (effect != null) {
            float radius = getBrushRadius();
            effect.targetRadius = radius * 0.6f;
        }
    }
    
    @Override
    public final boolean isSliding() {
        // In adjust mode this switches back to brush mode without animation and returns true; in
        // brush mode it does nothing and returns false.
        if (!confirmBar.confirmed) {
           confirmBar.confirm(false);
           return true;
        }
        return false;
    }
    
    protected boolean paused = false;
    
    @Override
    public void onPause() {
        super.onPause();
        // Read by onFrame, which commits the tool's work on the next frame.
        paused = true;
    }
    
    @Override
    public final void onFrame(GL10 gl) {
        // commit runs before applyPending, so work pending at pause time is committed before new
        // work is applied.
        if (paused && editHandler != null) {
            editHandler.commit();
            paused = false;
        }
        if (editHandler != null) {
            editHandler.applyPending();
        }
    }

    protected SpriteRing effect = null;
    
    @Override
    public final synchronized void drawSelf(GL10 gl, float progress) {
        if (effect != null) {
            drawRipples(progress);
            float radius = getBrushRadius();
            effect.targetRadius = radius * 0.6f;
            // True only until the first touch and for 3000 ms after showing.
            boolean inHintTime = touchPending && System.currentTimeMillis() - startTime < 3000;
            
            // The ring shows while the size slider is pressed, in adjust mode, or during the
            // initial hint.
            if (sizeSlider.isPressed() || !confirmBar.confirmed || inHintTime) {
                effect.setTargetSize(1, false);
                effect.setTarget(1, 1, 1, 1, false);
            } else {
                effect.setTargetSize(0, false);
                effect.setTarget(0, 0, 0, 0, false);
            }
            
            // In adjust mode the ring stays at the area centre instead of the last touch.
            if (!confirmBar.confirmed) {
                focusX = centerX;
                focusY = centerY;
            }
            effect.draw(focusX, focusY, editorView.getScale(), progress);
        }
    }
    
    /**
     * One stroke marker in image coordinates, stamped with its creation time.
     */
    public final class Ripple {
        int x, y, size;
        long time;
        Ripple (int x, int y, int size) {
            this.x = x;
            this.y = y;
            this.size = size;
            time = System.currentTimeMillis();
        }
    }
    
    protected ArrayList<Ripple> ripples;

    /**
     * Each ripple lives 500 ms and its alpha falls linearly from 0.6 times progress. Scale is size
     * times the view scale times 1.1 over 50; for size 50 and scale 2 that is 2.2, and at dt = 250
     * alpha is 0.3 times progress. Expired ripples are removed through the iterator while looping.
     */
    private void drawRipples(float progress) {
        if (ripples != null && ripples.size() > 0) {
            long now = System.currentTimeMillis();
            for (Iterator<Ripple> iter = ripples.iterator(); iter.hasNext();) {
                Ripple ripple = iter.next();
                long dt = now - ripple.time;
                if (dt >= 500) {
                    iter.remove();
                } else {
                    float x = editorView.imageToViewX(ripple.x);
                    float y = editorView.imageToViewY(ripple.y);
                    float scale = editorView.getScale() * 1.1f;
                    scale = ripple.size * scale / 50f;
                    RenderView.SPRITE.get(SR.spot_pointer_50).drawScaled(x, y, scale, (1 - dt / 500f) * progress * 0.6f);
                }
            }
        }
    }
    
    @Override
    public final boolean propagateEvent(SceneNode sender, int eventId, int arg1, int arg2) {
        // BUTTON_APPLY runs onApply and then falls into the cancel path, so both discard the
        // editor view's edit, hide the panel and log their own event. Every event ID, known or
        // not, returns true.
        switch (eventId) {
        case UNDO:
            editHandler.requestUndo();
            break;
        case REDO:
            editHandler.requestRedo();
            break;
        case CANCEL:
            confirmBar.showCancel();
            break;
        case CONFIRM:
            confirmBar.confirm(false);
            break;
        case BUTTON_APPLY:
            onApply();
            // fall
        case BUTTON_CANCEL:
            editorView.discardEdit();
            setVisible(false, 0);
            if (eventId == BUTTON_APPLY) {
                onApplyTracked();
            } else {
                onCancelTracked();
            }
            break;
        }
        return true;
    }
    
    @Override
    public final synchronized void setVisible(boolean visible, long delay) {
        if (visible) {
            initPanel();
        }
        super.setVisible(visible, delay);
        if (visible) {
            // The area is the editor view minus the bottom panel; for a 1080 by 1600 view and a
            // panelHeight of 400 the rect is (0, 0, 1080, 1200), centred at (540, 600).
            float panelHeight = ConfirmDialog.panelHeight + content.getHeight();

            float areaWidth = editorView.getWidth() - 0;
            float areaHeight = editorView.getHeight() - (panelHeight + 0 + 0);
            
            float groupCx = areaWidth / 2f + 0;
            float groupCy = areaHeight / 2f + 0;
            
            float l = groupCx - areaWidth / 2f;
            float t = groupCy - areaHeight / 2f;
            float r = areaWidth / 2f + groupCx;
            float b = areaHeight / 2f + groupCy;

            editorView.setDisplayRectAndRefresh(l, t, r, b);
            
            // Read back after the refresh rather than taken from the requested area.
            contentWidth = editorView.displayRect.width();
            contentHeight = editorView.displayRect.height();
            
            // 초기 포커스를 영역 중심으로
            centerX = groupCx;
            centerY = groupCy;
            focusX = centerX;
            focusY = centerY;
            
            // content is hidden at once and the slider is shown 50 ms after the panel delay.
            content.setVisibilityAnimated(SceneNode.Visibility.INVISIBLE, true);
            sizeSlider.setVisibilityAnimated(SceneNode.Visibility.INVISIBLE, true);
            sizeSlider.setVisibilityAfter(SceneNode.Visibility.VISIBLE, delay + 50);
            sizeSlider.setRange(0, 100);
            // Slider starts at 50, which gives a brush radius of 55 divided by the editor scale.
            sizeSlider.setValue(50, true);
            sliderValue = 50;
            
            // Undo and redo start disabled until onHistoryChanged reports strokes.
            undoPanel.setToggleStates(false, false);
            undoPanel.setPosition(RenderView.previewWidth - 148, RenderView.previewHeight - ConfirmDialog.panelHeight - 80 - 41 - 34);
            undoPanel.setVisibilityAfter(SceneNode.Visibility.VISIBLE, delay + 50);
            
            confirmBar.setPosition(9, RenderView.previewHeight - ConfirmDialog.panelHeight - 80 - 41);
            confirmBar.setVisibilityAfter(SceneNode.Visibility.VISIBLE, delay + 50);
            
            // A new ring is made on every showing and released in onHidden; it starts at zero size
            // and colour, set immediately.
            effect = new SpriteRing(238);
            float radius = getBrushRadius();
            effect.targetRadius = radius * 0.6f;
            effect.setTargetSize(0, true);
            effect.setTarget(0, 0, 0, 0, true);

            // A fresh tool from the subclass on each showing, listened to through onHistoryChanged
            // and onStrokeApplied.
            editHandler = createHandler();
            editHandler.setListener(this);
            editorView.mergeLayerAsync();
            // The editor's touch controller is turned off so touches reach the brush; the hide
            // path turns it back on.
            editorView.touchController.enabled = false;
        } else {
            // Hiding restores the editor's fitted display rect and its touch handling, and tells
            // the parent the face tools have no edits.
            sizeSlider.setVisibility(SceneNode.Visibility.INVISIBLE);
            confirmBar.setVisibility(SceneNode.Visibility.INVISIBLE);
            undoPanel.setVisibility(SceneNode.Visibility.INVISIBLE);
            editorView.fitDisplayRect();
            editorView.touchEnabled = true;
            editorView.touchController.enabled = true;
            ((PhotoEditLayer) getParent()).setFaceToolsShown(false);
        }
        // Runs last, after visibility and editor state are set for either case.
        onActiveChanged(visible);
    }

    /**
     * 표시 상태가 바뀐 뒤 호출된다.
     * @param active {@code true}는 표시, {@code false}는 숨김 
     */
    protected abstract void onActiveChanged(boolean active);

    @Override
    public final void onHistoryChanged(int current, int total) {
        // Undo is enabled when current > 0 and redo when current < total; for 2 of 3 both are
        // enabled.
        undoPanel.setToggleStates(current > 0, current < total);
        ((PhotoEditLayer) getParent()).setFaceToolsShown(current > 0);
    }

    @Override
    public final void onStrokeApplied(int x, int y, int size) {
        // Queued in image coordinates and drawn by drawRipples for 500 ms.
        Ripple r = new Ripple(x, y, size);
        ripples.add(r);
    }

    @Override
    public final void onShown(GL10 gl) {
        // Registering here makes the editor call onFrame; onHidden unregisters it.
        editorView.frameListener = this;
    }

    @Override
    public final void onHidden(GL10 gl) {
        editorView.frameListener = null;
        if (effect != null) {
            effect.release();
            effect = null;
        }
        editHandler = null;
        ripples.clear();
        ripples = null;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Any touch ends the initial hint.
        touchPending = false;
        boolean consumed = super.dispatchTouchEvent(event);
        // Child nodes get the touch first; the brush gets it only in brush mode with a live tool,
        // and the ring follows the touch.
        if (!consumed && confirmBar.confirmed && editHandler != null) {
            focusX = event.getX();
            focusY = event.getY();
            consumed = editHandler.handleTouch(event, getBrushRadius());
        }
        return consumed;
    }

    private float getBrushRadius() {
        // Slider 0 gives 15 and 100 gives 95, divided by the editor scale; for slider 50 and scale
        // 2 the radius is 27.5.
        return (15 + 80 * sliderValue / 100) / editorView.getScale();
    }

    /**
     * Single button that toggles between brush mode (confirmed, itemId CANCEL, which
     * propagateEvent turns into showCancel) and adjust mode (itemId CONFIRM, which propagateEvent
     * turns into confirm).
     */
    protected final class ConfirmBar extends TouchButton {
        private float slideOffset;

        public ConfirmBar(Context context, Sprite resetSprite,
                Sprite resetSprite2, Sprite applySprite) {
            super(context, CANCEL, 0, 0, resetSprite, resetSprite2, applySprite);
        }

        boolean confirmed = true;
        
        @Override
        public final void drawSelf(GL10 gl, float a) {
            // Slides in from the right: a = 0 gives 120 and a = 1 gives 0, eased by thirds like
            // the main menu.
            slideOffset = (float) (Math.cos(a * Math.PI / 2) * 120);
            offsetX += (slideOffset - offsetX) / 3; 
            super.drawSelf(gl, a);
        }

        /**
         * Brush mode turns the editor's own touch off, opens the slider and restores the full
         * content rect around the centre.
         */
        public final void confirm(boolean animate) {
            confirmed = true;
            editorView.touchEnabled = false;
            sizeSlider.setOpening(true, animate);
            itemId = CANCEL;
            setTexture(RenderView.SPRITE.get(SR.face_ic_touch));
            editorView.setDisplayRect(
                    centerX - contentWidth / 2f, 
                    centerY - contentHeight / 2f, 
                    centerX + contentWidth / 2f, 
                    centerY + contentHeight / 2f,
                    false);
        }
        
        /**
         * Adjust mode turns the editor's touch on, closes the slider and insets the content rect
         * by 30 on every side.
         */
        public final void showCancel() {
            confirmed = false;
            editorView.touchEnabled = true;
            sizeSlider.setOpening(false, false);
            itemId = CONFIRM;
            setTexture(RenderView.SPRITE.get(SR.facelift_toggle_ic_move));
            editorView.setDisplayRect(
                    centerX - contentWidth / 2f + 30, 
                    centerY - contentHeight / 2f + 30, 
                    centerX + contentWidth / 2f - 30, 
                    centerY + contentHeight / 2f - 30,
                    false);
        }

        @Override
        public final void setVisibilityAnimated(SceneNode.Visibility visibility, boolean immediate) {
            super.setVisibilityAnimated(visibility, immediate);
            // Each time the bar appears it starts 120 to the right and enters brush mode with
            // animation.
            if (visibility == SceneNode.Visibility.VISIBLE) {
                offsetX = 120f;
                slideOffset = 120f;
                confirm(true);
            }
        }
        
        @Override
        public final void drawContents(GL10 gl, float x, float y, float alpha) {
            // Contents are shifted right by half the width of SR.preset_btn_nor.
            super.drawContents(gl, (int) RenderView.SPRITE.get(SR.preset_btn_nor).width / 2 + x, y, alpha);
        }
    }
    
    /**
     * Called on every showing; the result is set to null in onHidden.
     */
    protected abstract HistoryBrushTool createHandler();

    /**
     * Passed to setPageIndex once, on the first showing.
     */
    protected abstract int getTitleId();
    
    protected abstract void onApply();

    protected abstract void onApplyTracked();

    protected abstract void onCancelTracked();

}
