/*
 * A bottom panel holding a size slider, two transparency sliders, flip and rotate buttons and a
 * close bar, sliding in and out with eased vertical motion. initItems builds the children once
 * from the panel width, so the width must be set first. Slider changes reach the listener scaled
 * from 0..100 to 0..1, and the setters scale the other way. The three buttons are routed by item
 * id in propagateEvent. setVisibilityAnimated and hideBar choose the slide distance panelHeight,
 * which drawSelf uses every frame.
 */
package com.weldedex.zalremex.render.editor.beauty;

import android.content.Context;
import android.view.MotionEvent;

import com.weldedex.zalremex.render.HorizontalSlider;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.TexturedButton;
import com.weldedex.zalremex.render.TouchButton;
import com.weldedex.zalremex.render.editor.ConfirmDialog;
import com.weldedex.xui.R;

import javax.microedition.khronos.opengles.GL10;

public final class StickerEditorPanel extends SceneNode implements HorizontalSlider.HorizontalValueListener {

    /**
     * Target offsetY for the current frame, recomputed in drawSelf.
     */
    private float slideOffset;

    private BottomBar bottomBar;
    private TexturedButton flipHorizontalButton;
    private TexturedButton flipVerticalButton;
    private TexturedButton rotateButton;
    private ValueLabel sizeSlider = null;
    private TransparencySlider primarySlider = null;
    private TransparencySlider secondarySlider = null;
    public StickerEditorListener listener = null;
    /**
     * Slide distance for drawSelf: 245 normally, larger after hideBar.
     */
    private float panelHeight = 245;
    private boolean initialized = false;
    private boolean primaryMode = true;
    private boolean ready = true;

    public interface StickerEditorListener {
        boolean onSliderChanged(HorizontalSlider sender, float value);

        boolean onButtonClicked(SceneNode sender);
    }

    public StickerEditorPanel(Context context) {
        super(context, 0, 0, 0, 0, 0);
    }

    /**
     * Resets the mode flags on every call but creates children only on the first.
     */
    public void initItems() {
        primaryMode = true;
        ready = true;
        if (initialized)
            return;

        initialized = true;
        // Width in quarters: with 720, sizeSlider is centred at 180 and primarySlider at 540, each
        // 360 wide.
        float unit = getWidth() / 4.0f;
        sizeSlider = new ValueLabel(mContext, RenderView.SPRITE.get(SR.color_slider_bar_nor), RenderView.SPRITE.get(SR.color_slider_bar_nor), RenderView.SPRITE.get(SR.zoom_slider_thumb));
        sizeSlider.valueListener = this;

        sizeSlider.setLayout(unit * 1, 80, getWidth() / 2.0f, 80, getWidth() / 2.0f / 2.0f, 40);

        addChildOrHide(sizeSlider, true);

        primarySlider = new TransparencySlider(mContext, RenderView.SPRITE.get(SR.alpha_slider_bar_nor), RenderView.SPRITE.get(SR.alpha_slider_bar_nor), RenderView.SPRITE.get(SR.zoom_slider_thumb));
        primarySlider.valueListener = this;

        primarySlider.setLayout(unit * 3, 80, getWidth() / 2.0f, 80, getWidth() / 2.0f / 2.0f, 40);

        addChildOrHide(primarySlider, true);

        secondarySlider = new TransparencySlider(mContext, RenderView.SPRITE.get(SR.alpha_slider_bar_nor), RenderView.SPRITE.get(SR.alpha_slider_bar_nor), RenderView.SPRITE.get(SR.zoom_slider_thumb));
        secondarySlider.valueListener = this;

        final TransparencySlider s = secondarySlider;
        // secondarySlider spans 80% of the width, centred, and is added with false where every
        // other child passes true.
        s.setLayout(getWidth() / 2.0f, 60, getWidth() * 0.8f, 80, getWidth() * 0.8f / 2.0f, 25);
        s.enabled = true;
        addChildOrHide(s, false);
        // Item ids 545, 546 and 547 are the ones matched in propagateEvent.
        flipHorizontalButton = new TexturedButton(mContext, 545, RenderView.SPRITE.get(SR.rotate_ic_flip_h), R.string.sticker_editor_flip_h);
        flipHorizontalButton.setLayout(60, 142, 55, 58, 55 / 2.0f, 29);
        addChildOrHide(flipHorizontalButton, true);
        flipVerticalButton = new TexturedButton(mContext, 546, RenderView.SPRITE.get(SR.rotate_ic_flip_v), R.string.sticker_editor_flip_v);
        flipVerticalButton.setLayout(160, 142, 55, 58, 55 / 2.0f, 29);
        addChildOrHide(flipVerticalButton, true);
        rotateButton = new TexturedButton(mContext, 547, RenderView.SPRITE.get(SR.rotate_ic_90), R.string.sticker_editor_rotate_90);
        rotateButton.setLayout(260, 142, 55, 58, 55 / 2.0f, 29);
        addChildOrHide(rotateButton, true);
        // Full-width close bar placed at y getHeight() − 24.
        bottomBar = new BottomBar(mContext, getWidth() / 2.0f, getHeight() - 24, getWidth(), getWidth() / 2.0f);
        addChildOrHide(bottomBar, true);
    }


    /**
     * Shows the size and primary transparency sliders and hides the secondary one.
     */
    public void updateModeVisibility() {
        primaryMode = true;
        ready = true;
        sizeSlider.setVisibilityAnimated(primaryMode ? Visibility.VISIBLE : Visibility.INVISIBLE, true);

        if (primaryMode) {
            primarySlider.setVisibilityAnimated(Visibility.VISIBLE, true);
            secondarySlider.setVisibilityAnimated(Visibility.INVISIBLE, true);
        } else {
            primarySlider.setVisibilityAnimated(Visibility.INVISIBLE, true);
            secondarySlider.setVisibilityAnimated(Visibility.VISIBLE, true);
        }
    }

    @Override
    public void setVisibilityAnimated(Visibility newVisibility, boolean forced) {
        // Reset on every call, undoing the longer distance set by hideBar.
        panelHeight = 245;
        // Acts only on a real change; showing starts at −245, the fully hidden offset for
        // panelHeight 245, so drawSelf eases the panel in.
        if (getVisibility() != newVisibility) {
            super.setVisibilityAnimated(newVisibility, forced);
            if (newVisibility == Visibility.VISIBLE) {
                slideOffset = -245;
                offsetY = -245;
            }
        }
    }

    public void hideBar() {
        if (getVisibility() == Visibility.VISIBLE) {
            // Calls the base method to skip the reset above, and lengthens the slide so the panel
            // travels further out than the default 245.
            super.setVisibilityAnimated(Visibility.INVISIBLE, false);
            panelHeight = ConfirmDialog.panelHeight + 359;
        }
    }

    @Override
    public void drawSelf(GL10 gl, float alpha) {
        if (getVisibility() == Visibility.VISIBLE) {
            // Doubled and clamped so the panel reaches its resting place in the first half of the
            // show transition.
            alpha *= 2.0f;
            if (alpha > 1)
                alpha = 1;
        }

        // alpha 1 gives 0 and alpha 0 gives −panelHeight; offsetY then moves a third of the way
        // there each frame.
        slideOffset = -(float) (Math.sin((1.0f - alpha) * Math.PI / 2.0) * panelHeight);
        offsetY = offsetY + (slideOffset - offsetY) / 3.0F;
        float absY = getAbsoluteY();
        renderView.fillRect(0, absY, getWidth(), getHeight(), 0.13f, 0.13f, 0.13f, 1.0f);
    }

    @Override
    public boolean onValueChanged(HorizontalSlider sender, float value) {
        if (listener != null) {
            // Slider units to a fraction: 45 becomes 0.45; without a listener the change is
            // reported unhandled.
            return listener.onSliderChanged(sender, value / 100);
        }
        return false;
    }

    public void setSizeProgress(float sizeProgress) {
        // Inverse of onValueChanged's scaling: 0.3 sets 30.
        sizeSlider.setValue(sizeProgress * 100, true);
    }

    public void setAlphaProgress(float alphaProgress) {
        // Both transparency sliders are kept at the same value.
        primarySlider.setValue(alphaProgress * 100, true);
        secondarySlider.setValue(alphaProgress * 100, true);
    }

    public void resetSizeRange() {
        sizeSlider.setRange(0, 100);
    }

    public void setAlphaMinimum(float alphaMimimum) {
        // Takes the minimum in slider units (0..100), unlike setAlphaProgress, which takes a
        // fraction.
        primarySlider.setRange(alphaMimimum, 100);
        secondarySlider.setRange(alphaMimimum, 100);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Always consumed, so touches anywhere on the panel stop here.
        super.dispatchTouchEvent(event);
        return true;
    }

    @Override
    public boolean propagateEvent(SceneNode sender, int item, int code, int notify) {
        // The ids of the three buttons from initItems go to the listener, which must be set by
        // then; its result is ignored.
        switch (sender.itemId) {
            case 545: {
                listener.onButtonClicked(sender);
                return true;
            }
            case 546: {
                listener.onButtonClicked(sender);
                return true;
            }
            case 547: {
                listener.onButtonClicked(sender);
                return true;
            }
        }
        return super.propagateEvent(sender, item, code, notify);
    }

    /**
     * Close bar 30 high, anchored at its vertical centre; its item id −1 makes propagateEvent pass
     * it to the base class.
     */
    public final class BottomBar extends TouchButton {
        public BottomBar(Context context, float cx, float cy, float width, float anchorX) {
            super(context, -1, cx, cy, width, 30, anchorX, 15);
            setTexture(RenderView.SPRITE.get(SR.ic_item_filter_close));
        }

    }

}
