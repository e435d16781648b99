/*
 * Action-bar button near the top right that slides in while shown. Becoming visible resets its
 * offset to -120 and its position; each drawSelf moves offsetX a third of the way toward -120 *
 * cos(progress * pi / 2), which rises from -120 at progress 0 to 0 at 1. Press changes are sent to
 * an optional PressListener, once per change while visible.
 */
package com.weldedex.zalremex.render.editor;

import android.content.Context;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.TouchButton;

import javax.microedition.khronos.opengles.GL10;

public final class SlideMenuButton extends TouchButton {
	public SlideMenuButton(Context context) {
		super(context, 0, 0.0F, 0.0F, RenderView.SPRITE.get(SR.ab_btn_nor), RenderView.SPRITE.get(SR.ab_btn_tap), null);
	}

	SlideMenuButton.PressListener pressListener = null;
	private float slideOffset = 0.0F;
	private ButtonState lastPressState = ButtonState.NORMAL;

	@Override
	public final void setVisibilityAnimated(SceneNode.Visibility state, boolean immediate) {
		if (state == SceneNode.Visibility.VISIBLE) {
			// Starts fully slid out and treats the button as unpressed, so the first press seen
			// afterwards is reported.
			slideOffset = offsetX = -120.0F;
			lastPressState = ButtonState.NORMAL;
			setPosition(RenderView.previewWidth - 57.0F, 40.0F);
		}
		if (pressListener != null) {
			// Any visibility change, shown or hidden, first reports an unpressed state with
			// animate set.
			pressListener.onPressChanged(false, true);
		}
		super.setVisibilityAnimated(state, immediate);
	}

	@Override
	public final void drawSelf(GL10 gl10, float progress) {
		// At progress 0.5 the target is -120 * 0.7071, about -84.9, and offsetX then closes a
		// third of its gap to that.
		slideOffset = (float) (-120.0D * Math.cos(progress * Math.PI / 2.0D));
		offsetX += (slideOffset - offsetX) / 3.0F;
		// The cap applies only to the progress passed to the superclass, after the slide target is
		// computed.
		if (progress > 0.7F) {
			progress = 0.7F;
		}
		// Reports only when the state differs from the last reported one, so a held press is sent
		// once.
		if (pressListener != null && getVisibility() == SceneNode.Visibility.VISIBLE && lastPressState != state) {
			lastPressState = state;
			pressListener.onPressChanged(state == ButtonState.PRESSED, false);
		}
		super.drawSelf(gl10, progress);
	}

	@Override
	public final void onTap(float x, float y) {
		// A tap on an enabled button returns it to NORMAL; disabled buttons keep their state.
		if (isEnabled()) {
			setState(ButtonState.NORMAL);
		}
	}

	public interface PressListener {
		void onPressChanged(boolean pressed, boolean animate);
	}
}
