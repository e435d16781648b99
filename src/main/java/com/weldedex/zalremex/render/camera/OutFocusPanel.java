/*
 * Provides the out-focus selector: a toggle (item 113) and a collapsible menu with circle (111),
 * linear (112) and none (110) items, with none selected at start. Tapping the toggle opens or
 * collapses the menu. Enabling succeeds only while LensUtil's current lens has id 0. Any other
 * case disables both, shows the none icon and resets the selection to none.
 */
package com.weldedex.zalremex.render.camera;

import android.content.Context;

import com.weldedex.zalremex.LensUtil;
import com.weldedex.zalremex.render.ColorSwatchItem;
import com.weldedex.zalremex.render.FilterMenu;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.TouchButton;

import javax.microedition.khronos.opengles.GL10;

public final class OutFocusPanel extends SceneNode {
	private ColorSwatchItem outFocusToggle;
	FilterMenu outFocusButtons = null;

	public OutFocusPanel(Context context, RenderView renderView) {
		super(context, renderView);
		this.cancelOnTouchOutside = true;
		this.outFocusToggle = new ColorSwatchItem(context, 113, null, RenderView.SPRITE.get(SR.func_ic_focus_none), true);
		this.outFocusButtons = new FilterMenu(context, RenderView.SPRITE.get(SR.btn_func_nor), RenderView.SPRITE.get(SR.func_ic_focus_circle));
		this.outFocusButtons.selectedItem = this.outFocusToggle;
		this.outFocusButtons.resetItemHeight();
		this.outFocusButtons.addSwatch(111, RenderView.SPRITE.get(SR.func_ic_focus_circle), RenderView.SPRITE.get(SR.btn_func_tap), false);
		this.outFocusButtons.addSwatch(112, RenderView.SPRITE.get(SR.func_ic_focus_linear), RenderView.SPRITE.get(SR.btn_func_tap), false);
		this.outFocusButtons.addSwatch(110, RenderView.SPRITE.get(SR.func_ic_focus_none), RenderView.SPRITE.get(SR.btn_func_tap), true);
		this.outFocusButtons.refreshColors();
		this.addChild(this.outFocusToggle);
		this.addChildOrHide(this.outFocusButtons, false);
	}

	public final void setOutFocusEnabled(boolean enabled) {
		// Both conditions must hold, so a request to enable while the lens id is anything but 0
		// still disables the controls.
		if (enabled && LensUtil.getCurrentLens().id == 0) {
			this.outFocusToggle.setState(TouchButton.ButtonState.NORMAL);
			this.outFocusButtons.setState(TouchButton.ButtonState.NORMAL);
		} else {
			this.outFocusToggle.setState(TouchButton.ButtonState.DISABLED);
			this.outFocusToggle.setTexture(RenderView.SPRITE.get(SR.func_ic_focus_none));
			// Sets the selected flags directly instead of going through the menu's selection,
			// marking only the 110 item.
			for (int i = 0; i < this.outFocusButtons.getChildCount(); i++) {
				if (this.outFocusButtons.getChild(i).itemId == 110) { // 110 = out-focus off
					((ColorSwatchItem) this.outFocusButtons.getChild(i)).selected = true;
				} else {
					((ColorSwatchItem) this.outFocusButtons.getChild(i)).selected = false;
				}
			}
			this.outFocusButtons.setState(TouchButton.ButtonState.DISABLED);
		}
	}

	public final void applyOrientation(int orientation) {
		this.outFocusToggle.setRotation(orientation);
		this.outFocusButtons.setRotation(orientation);
	}

	@Override
	public final boolean propagateEvent(SceneNode senderControl, int eventValue, int arg1, int arg2) {
		switch (eventValue) {
		case 113:
			// Same open/collapse pattern as the flash panel: make visible then expand, or
			// collapse.
			if (this.outFocusButtons.getVisibility() == Visibility.INVISIBLE) {
				this.outFocusButtons.setVisibilityAnimated(Visibility.VISIBLE, true);
				this.outFocusButtons.expand();
			} else {
				this.outFocusButtons.collapse();
			}
			return true;
		default:
			return super.propagateEvent(senderControl, eventValue, arg1, arg2);
		}
	}

	@Override
	public final void drawChildren(GL10 gl, float width, float height) {
		// Fixed 76 × 247 box, with the toggle at (30, 30) and the menu 67 units below it.
		this.setLayout(0, 0, 76, 247, 0, 0);
		super.drawChildren(gl, width, height);
		this.outFocusToggle.setPosition(30, 30);
		this.outFocusButtons.setPosition(30, 97);
	}

	@Override
	public final void cancel() {
		this.outFocusButtons.collapse();
	}

	/**
	 * Returns true only if it collapsed an open menu. CameraControlsPanel tries this panel first.
	 */
	public final boolean collapseIfExpanded() {
		if (this.outFocusButtons.isExpanded()) {
			this.outFocusButtons.collapse();
			return true;
		}
		return false;
	}
}
