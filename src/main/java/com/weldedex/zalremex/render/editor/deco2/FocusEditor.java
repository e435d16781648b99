/*
 * Runs a focus-effect panel with circle (111) and linear (112) modes, each made of a center
 * object, an inner line handle and an outer line handle. setVisible creates the handles and then
 * calls menu.init, which selects mode 111 through setMode; setMode points objHandle, innerLine and
 * outerLine at that mode's handles. Touches that no child consumes are converted to image
 * coordinates and passed to a MultiTouchController, whose callbacks move, rotate and resize the
 * handles. Event 903 converts the radii to image units and applies the effect.
 */
package com.weldedex.zalremex.render.editor.deco2;

import android.content.Context;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.zalremex.render.MultiTouchController;
import com.weldedex.zalremex.render.MultiTouchController.TouchSnapshot;
import com.weldedex.zalremex.render.MultiTouchController.TransformState;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.ToggleButton;
import com.weldedex.zalremex.render.editor.ConfirmDialog;
import com.weldedex.zalremex.render.editor.ImageCache;
import com.weldedex.zalremex.render.editor.ImageEditView;
import com.weldedex.zalremex.render.editor.ProductEditorPanel;
import com.weldedex.zalremex.render.editor.ValueSlider;
import com.weldedex.xui.R;

import javax.microedition.khronos.opengles.GL10;

public final class FocusEditor extends ProductEditorPanel implements MultiTouchController.TouchListener<FocusEditor.FocusHandle> {
    /**
     * The button for the active mode has touch disabled, so it cannot be unchecked, and the menu
     * slides in horizontally as its alpha rises.
     */
    public final class FocusMenu extends SceneNode implements ToggleButton.CheckListener {
        private FocusButton circleButton;
        private FocusButton linearButton;
        private float targetAngle;

        public FocusMenu(Context context) {
            super(context, 0, 0, 120, 68);

            circleButton = new FocusButton(context, 111, -18, RenderView.SPRITE.get(SR.blur_btn_circle_off), RenderView.SPRITE.get(SR.blur_btn_circle_on));
            circleButton.listener = this;

            linearButton = new FocusButton(context, 112, 54, RenderView.SPRITE.get(SR.blur_btn_linear_off), RenderView.SPRITE.get(SR.blur_btn_linear_on));
            linearButton.listener = this;

            addChild(circleButton);
            addChild(linearButton);
        }

        public final void init() {
            circleButton.touchEnabled = true;
            linearButton.touchEnabled = true;

            // Checks the circle button without firing the listener, then applies mode 111, which
            // calls setMode, so the editor's handles must already exist.
            circleButton.setCheckedSilently(true);
            selectMode(111);
        }

        @Override
        public final void setVisibilityAnimated(Visibility visiblity, boolean instant) {
            super.setVisibilityAnimated(visiblity, instant);

            if (visiblity == Visibility.VISIBLE) {
                // Starts 135 units to the side so drawSelf can slide it into place.
                this.offsetX = 135;
                targetAngle = 135;
            }
        }

        @Override
        public final void onCheckChanged(SceneNode button, boolean checked, boolean user) {
            // Changes not made by the user do not switch mode.
            if (user)
                selectMode(button.itemId);
        }

        /**
         * Disables the chosen button and silently unchecks the other one before the editor
         * switches its handle set.
         */
        private void selectMode(int aMode) {
            switch (aMode) {
                case 111:
                    circleButton.touchEnabled = false;
                    linearButton.touchEnabled = true;
                    linearButton.setCheckedSilently(false);
                    break;
                case 112:
                    linearButton.touchEnabled = false;
                    circleButton.touchEnabled = true;
                    circleButton.setCheckedSilently(false);
                    break;
            }

            FocusEditor.this.setMode(aMode);
        }

        @Override
        public final void drawSelf(GL10 gl, float alpha) {
            // The offset target is 135·cos(alpha·π/2): 135 at alpha 0, about 95.5 at 0.5 and 0
            // when fully shown, and it is eased a third of the gap per frame.
            targetAngle = (float)(135 * Math.cos(alpha * Math.PI / 2));
            offsetX += (targetAngle - offsetX) / 3;
            super.drawSelf(gl, alpha);
        }

        private final class FocusButton extends ToggleButton {
            public FocusButton(Context context, int itemId, float centerX, Sprite normalSprite, Sprite selectSprite) {
                super(context, itemId, centerX, 36, normalSprite, selectSprite, null);
            }

            @Override
            public final void drawSelf(GL10 gl, float alpha) {
                // Cross-fades the two sprites, the first at alpha·(1−p) and the second at alpha·p,
                // where p eases a third of the way toward targetProgress each frame.
                displayProgress += (targetProgress - displayProgress) / 3;

                float drawX = getAbsoluteX(), drawY = getAbsoluteY();
                float sum = 0;
                textures[0].drawAt(drawX, drawY, alpha * (1 - displayProgress));
                sum += alpha * (displayProgress);
                textures[1].drawAt(drawX, drawY, sum);
            }
        }
    }

    enum FocusPart {
        Obj,
        InnerLine,
        OutterLine
    }

    /**
     * Positions are in image coordinates and distance is in the scaled units used by the line
     * handles; the drawing and hit methods here are no-ops.
     */
    public static class FocusHandle {
        FocusPart part;
        public float posX, posY, distance, rotation;

        /**
         * Also resets rotation to 0, so every setMode call clears an earlier rotation.
         */
        public final void set(FocusPart part, float px, float py, float distance) {
            this.part = part;
            this.posX = px;
            this.posY = py;
            this.distance = distance;
            this.rotation = 0;
        }

        public final void setPosition(float px, float py) {
            this.posX = px;
            this.posY = py;
        }

        public void setSizes(float distance, float scale) {
        }

        public void drawAt(float x, float y, float alpha) {
        }

        public void drawFade(float alpha) {
        }

        public boolean hitTest(float x, float y) {
            return false;
        }

        public float distanceTo(float x, float y) {
            return 0;
        }

        public void setSelected(boolean selected) {
            updateStyle(selected, false);
        }

        public void updateStyle(boolean selected, boolean force) {
        }
    }

    private ImageEditView editor;
    private FocusMenu menu;
    /**
     * Slider value in the range 20..100, divided by 100 wherever it is applied.
     */
    private float intensity = 0;

    private RingSprite circleObj;
    private FocusCircleLine innerCircleLine;
    private FocusCircleLine outerCircleLine;

    private FocusLinearObj linearObj;
    private DashLine innerLinearLine;
    private DashLine outerLinearLine;

    /**
     * Aliases for the active mode's three handles; setMode switches them and onHidden nulls them.
     */
    private FocusHandle objHandle;
    private FocusHandle innerLine;
    private FocusHandle outerLine;

    private ImageCache animator;

    /**
     * Time the last touch ended; drawSelf fades the lines out over 1500 ms from this moment.
     */
    private long releaseTime;
    /**
     * Smoothed center used for drawing, which eases toward targetX/targetY, the object handle's
     * position.
     */
    private float drawX, drawY;
    private float targetX, targetY;
    /**
     * Image center in image coordinates, where setMode places every handle.
     */
    private float centerX;
    private float centerY;
    private long startTime;
    private int mode = 111;

    private MultiTouchController<FocusHandle> touchTracker = null;
    private boolean initialized = false;
    private boolean interactive = false;
    private boolean introPlaying = false;
    private RectF bounds = new RectF();

    public FocusEditor(Context context, RenderView renderView, ImageEditView editor) {
        super(context, renderView, PanelMode.CUSTOM);
        this.editor = editor;
    }

    @Override
    public final FocusHandle getTarget(TouchSnapshot snapshot) {
        return pickHandle(snapshot);
    }

    @Override
    public final void applyAnchor(FocusHandle handle, TransformState state) {
        drawHandle(handle, state);
    }

    @Override
    public final boolean applyTransform(FocusHandle handle, TransformState state, TouchSnapshot snapshot) {
        return handleTouch(handle, state, snapshot);
    }

    @Override
    public final void releaseTarget(FocusHandle handle) {
        // Forwards to selectHandle, which highlights the handle and records the ring gap.
        selectHandle(handle);
    }

    @Override
    public final boolean shouldGrab(TouchSnapshot snapshot) {
        return false;
    }

    @Override
    public final void drawChildren(GL10 gl, float width, float height) {
    }

    /**
     * Builds the menu and slider only once; the handles, in contrast, are created anew on every
     * show.
     */
    private void initEditor() {
        if (!initialized) {
            initialized = true;

            setPageIndex(R.string.edit_film_blur);
            setLayout(0, 0, RenderView.previewWidth, RenderView.previewHeight, 0, 0);

            menu = new FocusMenu(mContext);
            addChildOrHide(menu, false);

            content = new ValueSlider(mContext, RenderView.SPRITE.get(SR.zoom_slider_thumb));
            ((ValueSlider) content).valueListener = this;
            ((ValueSlider) content).setLayout(getWidth() / 2, getHeight() - 80 - ConfirmDialog.panelHeight + 40, getWidth(), 80, getWidth() / 2, 40);
            ((ValueSlider) content).setMargins((int)getWidth() / 7);
            addChildOrHide(content, true);

            animator = ImageCache.getInstance(getRenderView());
        }
    }

    @Override
    public final void onHidden(GL10 gl) {
        // With touchTracker null, dispatchTouchEvent skips the controller, and with objHandle
        // null, drawSelf skips the overlay until the next show.
        this.touchTracker = null;

        this.circleObj.release();
        this.innerCircleLine.release();
        this.outerCircleLine.release();

        this.linearObj.release();
        this.innerLinearLine.release();
        this.outerLinearLine.release();

        this.circleObj = null;
        this.innerCircleLine = null;
        this.outerCircleLine = null;

        this.linearObj = null;
        this.innerLinearLine = null;
        this.outerLinearLine = null;

        this.objHandle = null;
        this.innerLine = null;
        this.outerLine = null;

        editor.requestClear();
    }

    @Override
    public final void onScrollChanged(float value) {
        intensity = value;

        // Only layer 0 carries the effect; a slider value of 80 gives strength 0.8.
        editor.setLayerStrength(0, value / 100.0f);
        editor.setLayerStrength(1, 0);
    }

    @Override
    public final boolean propagateEvent(SceneNode sender, int eventType, int param1, int param2) {
        if (eventType == 903) {
            // Ring distances are divided by the scale to get image units: inner 120 and outer 190
            // at scale 2 pass radius 60 and band width 35.
            float innerDist = innerLine.distance / editor.getScale();
            float scale = outerLine.distance / editor.getScale() - innerDist;

            editor.applyDecoEffect(mode,
                    objHandle.posX,
                    objHandle.posY,
                    innerDist,
                    scale,
                    objHandle.rotation,
                    intensity / 100.0f);
            setVisible(false, 0);

            if (mode == 111) { Analytics.logEvent("deco_effect_focus_circleapply"); }
            else if (mode == 112) {Analytics.logEvent("deco_effect_focus_linearapply"); };
        }
        else if (eventType == 904) {
            setVisible(false, 0);

            Analytics.logEvent("deco_effect_focus_cancel");
        }
        // Every event is reported as handled, including ids other than 903 and 904.
        return true;
    }

    final synchronized void setMode(int modeId) {
        switch (modeId) {
            case 111:
                objHandle = circleObj;
                innerLine = innerCircleLine;
                outerLine = outerCircleLine;
                break;
            case 112:
                objHandle = linearObj;
                innerLine = innerLinearLine;
                outerLine = outerLinearLine;
                break;
        }

        // An unknown id keeps the previous handle set but still stores the id.
        mode = modeId;
        drawX = targetX = centerX;
        drawY = targetY = centerY;
        // Each mode change recenters the handles with radii 120 and 190 and restarts the darkening
        // flash.
        objHandle.set(FocusPart.Obj, centerX, centerY, 0);
        innerLine.set(FocusPart.InnerLine, centerX, centerY, 120);
        outerLine.set(FocusPart.OutterLine, centerX, centerY, 190);
        // The object's distance mirrors the inner line, and handleTouch keeps the two in step.
        objHandle.distance = innerLine.distance;

        interactive = true;
        startTime = System.currentTimeMillis();
        introPlaying = true;
    }

    @Override
    public final synchronized void setVisible(boolean visible, long delay) {
        if (visible)
            initEditor();

        super.setVisible(visible, delay);

        if (visible) {
            editor.touchEnabled = false;

            float top = 0;
            // The bottom reserve covers the confirm panel and the slider; with zero side and top
            // margins the display rect is (0, 0, availWidth, availHeight), e.g. 0..800 in height
            // for a 1000-high editor with 200 reserved.
            float bottom = ConfirmDialog.panelHeight + getSlider().getHeight();
            float availHeight = editor.getHeight() - top - bottom;
            float left = 0;
            float right = 0;
            float availWidth = editor.getWidth() - left - right;
            float vw = availWidth / 2 + left;
            float vh = availHeight / 2 + top;
            float imgw = editor.imageWidth / 2;
            this.centerX = imgw;
            this.drawX = this.targetX = imgw;
            float imgh = editor.imageHeight / 2;
            this.centerY = imgh;
            this.drawY = this.targetY = imgh;

            editor.setDisplayRectAndRefresh(vw - availWidth / 2, vh - availHeight / 2, vw + availWidth / 2, vh + availHeight / 2);
            editor.requestBlur();
            getSlider().setRange(20, 100);
            getSlider().setValue(80, true);

            // These must exist before menu.init, because init ends in setMode, which dereferences
            // them.
            circleObj = new RingSprite(getRenderView(), editor);
            innerCircleLine = new FocusCircleLine(getRenderView(), editor, false);
            outerCircleLine = new FocusCircleLine(getRenderView(), editor, true);
            linearObj = new FocusLinearObj(getRenderView(), editor);
            innerLinearLine = new DashLine(getRenderView(), editor, false);
            outerLinearLine = new DashLine(getRenderView(), editor, true);

            menu.setPosition(28, RenderView.previewHeight - ConfirmDialog.panelHeight - 80 - 41 - 34);
            menu.setVisibilityAfter(Visibility.VISIBLE, delay + 50);
            menu.init();

            touchTracker = new MultiTouchController<FocusHandle>(this);

            interactive = true;
        }
        else {
            // Gives touch back to the image editor, refits the display and discards the pending
            // edit.
            editor.touchEnabled = true;
            editor.fitDisplayRect();
            editor.discardEdit();
            menu.setVisibility(Visibility.INVISIBLE);
        }
    }

    @Override
    public final synchronized void drawSelf(GL10 gl, float alpha) {
        // The overlay is skipped while the image cache is saving, and also while objHandle is
        // null: before the first show and after onHidden.
        if (!animator.isSaving() && objHandle != null) {
            // The lines are fully opaque during a touch, then fade linearly over 1500 ms, e.g. 0.5
            // at 750 ms, clamped at 0.
            float lineAlpha = interactive ? 1 : 1 - (System.currentTimeMillis() - releaseTime) / 1500f;
            lineAlpha = lineAlpha < 0 ? 0 : lineAlpha;

            targetX = objHandle.posX;
            targetY = objHandle.posY;
            // The center closes half the gap each frame, e.g. 0 toward 100 goes 50, 75, 87.5.
            drawX += (targetX - drawX) / 2;
            drawY += (targetY - drawY) / 2;

            float r1, r2;
            // r1 is the inner radius and r2 the band width, both in image units, matching what
            // event 903 applies.
            r1 = innerLine.distance / editor.getScale();
            r2 = outerLine.distance / editor.getScale() - r1;
            innerLine.setPosition(drawX, drawY);
            outerLine.setPosition(drawX, drawY);
            objHandle.setSizes(r1, r2);

            editor.fillScreenRect(bounds);

            // short darkening flash over the image after a mode change
            if (introPlaying) {
                // The flash strength is 0.4·(1 − t/800): 0.4 at the start and 0.2 at 400 ms; at
                // 800 ms the flag clears.
                long diff = System.currentTimeMillis() - startTime;
                float br = 0.4f;
                float duration = 800;
                float progress = diff / duration;

                if (progress < 1)
                    getRenderView().fillRect(bounds.left, bounds.top, bounds.width(), bounds.height(), br * (1 - progress), br * (1 - progress), br * (1 - progress), br * (1 - progress));
                else
                    introPlaying = false;
            }

            GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
            // GL scissor uses a bottom-left pixel origin, so y is flipped against previewHeight
            // and every value is divided by screenScale, e.g. previewHeight 1280, bottom 1000,
            // scale 1 gives y 280.
            int y = (int)((RenderView.previewHeight - bounds.bottom) / RenderView.screenScale);
            GLES20.glScissor(
                    (int)(bounds.left / RenderView.screenScale),
                    y,
                    (int)((bounds.right - bounds.left) / RenderView.screenScale),
                    (int)((bounds.bottom - bounds.top) / RenderView.screenScale));

            // Only the object is clipped to the image rect; the lines are drawn after the test is
            // disabled.
            objHandle.drawAt(drawX, drawY, alpha);

            GLES20.glDisable(GLES20.GL_SCISSOR_TEST);

            innerLine.drawFade(alpha * lineAlpha);
            outerLine.drawFade(alpha * lineAlpha);

            Sprite.resetBoundTexture();
        }

        super.drawSelf(gl, alpha);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Child nodes such as the slider and menu see the event first; the controller gets it only
        // if they did not consume it.
        boolean superResult = super.dispatchTouchEvent(ev);
        boolean result = superResult;

        if (!superResult && touchTracker != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    interactive = true;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Up or cancel deselects every handle and starts the 1500 ms line fade.
                    innerLine.setSelected(false);
                    outerLine.setSelected(false);
                    objHandle.setSelected(false);
                    releaseTime = System.currentTimeMillis();
                    interactive = false;
                    break;
            }

            float offX = ev.getX();
            float offY = ev.getY();
            float gx = editor.viewToImageX(offX);
            float gy = editor.viewToImageY(offY);
            // The event is rewritten in place to image coordinates, so the controller and the
            // handles work in image space.
            ev.setLocation(gx, gy);

            result = touchTracker.onTouchEvent(ev);
        }

        return result;
    }

    private FocusHandle pickHandle(TouchSnapshot snapshot) {
        float px = snapshot.centerX, py = snapshot.centerY;

        // Inner line first, then outer line; a touch near neither ring grabs the object.
        return innerLine.hitTest(px, py) ? innerLine
                : (outerLine.hitTest(px, py) ? outerLine
                : objHandle);
    }

    private void selectHandle(FocusHandle handle) {
        if (handle != null) {
            innerLine.setSelected(false);
            outerLine.setSelected(false);
            objHandle.setSelected(false);
            handle.setSelected(true);

            if (handle.part == FocusPart.Obj) {
                // Stores the current ring gap so that pinching the object keeps it, e.g. 190 − 120
                // = 70.
                gap = outerLine.distance - innerLine.distance;
            }
        }
    }

    private static void drawHandle(FocusHandle handle, TransformState context) {
        // Seeds the controller with the handle's position, its distance as the starting scale and
        // its rotation.
        context.set(handle.posX, handle.posY, handle.distance, false, 1, 1, handle.rotation);
    }

    private boolean handleTouch(FocusHandle handle, TransformState context, TouchSnapshot snapshot) {
        boolean handled = false;

        if (handle != null) {
            final int touchMode = touchTracker.mode;
            final FocusPart part = handle.part;

            switch (touchMode) {
                case 1:
                    if (part == FocusPart.Obj) {
                        float fx = context.x, fy = context.y;
                        // The object's center is kept inside the image, 0..imageWidth by
                        // 0..imageHeight.
                        fx = Math.min(Math.max(fx, 0), editor.imageWidth);
                        fy = Math.min(Math.max(fy, 0), editor.imageHeight);

                        handle.posX = fx;
                        handle.posY = fy;
                    }
                    else {
                        // The radius becomes the scaled distance from the ring center to the
                        // touch, limited by clampValue; moving the inner line also resizes the
                        // object.
                        float distance = clampValue(part, handle.distanceTo(snapshot.centerX, snapshot.centerY));
                        handle.distance = distance;
                        if (part == FocusPart.InnerLine)
                            objHandle.distance = distance;
                    }

                    handled = true;
                    break;
                case 2:
                    if (handle.part == FocusPart.Obj) {
                        float angle = context.getAngle(), scale = context.getScale();

                        objHandle.rotation = angle;
                        innerLine.rotation = angle;
                        outerLine.rotation = angle;

                        // A pinch scale outside the open range (50, 240) leaves the sizes as they
                        // are but still rotates; inside that range both rings move and keep the
                        // stored gap.
                        if (scale > 50 && scale < 240) {
                            objHandle.distance = scale;
                            innerLine.distance = scale;
                            outerLine.distance = scale + this.gap;
                        }
                    }
                    else {
                        float distance = clampValue(part, context.getScale());
                        handle.distance = distance;

                        if (handle.part == FocusPart.InnerLine)
                            objHandle.distance = distance;
                    }

                    handled = true;
                    break;
            }
        }

        return handled;
    }

    private float clampValue(FocusPart part, float value) {
        // Inner and object values stay at most outer − 40 and at least 50, with 50 winning if the
        // two limits cross; the outer value stays at least inner + 40 with no upper limit, e.g.
        // with outer 190, 170 → 150, and with inner 120, 140 → 160.
        return (part == FocusPart.InnerLine || part == FocusPart.Obj)
                ? Math.max(Math.min(value, outerLine.distance - 40), 50)
                : Math.max(value, innerLine.distance + 40);
    }

    /**
     * Ring gap used during object pinches; it stays 40 until selectHandle picks the object.
     */
    private float gap = 40;
}
