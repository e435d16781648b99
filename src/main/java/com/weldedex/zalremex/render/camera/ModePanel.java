/*
 * Provides the shutter-mode control: a toggle (item 130) that opens or closes a CameraModeMenu.
 * While the menu is open, the CameraModeSettings callback turns flash and grid off and sound on.
 * Closing the menu or cancelling the panel switches them back. Events are ignored until
 * acceptClicks is set, which CameraControlsPanel does through setControlEnabled. The toggle's
 * highlight reflects ZalremexCamera.cameraState.modeActive.
 */
package com.weldedex.zalremex.render.camera;

import android.content.Context;

import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.render.ColorSwatchItem;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;

import javax.microedition.khronos.opengles.GL10;

public final class ModePanel extends SceneNode {
	/**
	 * False by default, so the panel rejects every event until it is enabled.
	 */
	boolean acceptClicks;
	CameraModeMenu modeSubPanel;
	private ColorSwatchItem modeToggle;
	private CameraModeMenu.CameraModeSettings modeCallback;

	public ModePanel(Context context, RenderView renderView, CameraModeMenu.CameraModeSettings callback) {
		super(context, renderView);
		this.modeToggle = null;
		this.cancelOnTouchOutside = true;
		this.modeToggle = new ColorSwatchItem(context, 130, 
				null, RenderView.SPRITE.get(SR.func_ic_shutter_mode), true);
		this.refreshToggleIcon();
		this.modeSubPanel = new CameraModeMenu(context, renderView, callback);
		this.modeCallback = callback;
		this.addChild(this.modeToggle);
		this.addChildOrHide(this.modeSubPanel, false);
	}

	/**
	 * The highlight is (1.0, 0.28, 0.28) while a mode is active and (0.16, 0.72, 0.69) otherwise.
	 * refreshAccent then applies it.
	 */
	public final void refreshToggleIcon() {
		if (ZalremexCamera.cameraState.modeActive) {
			this.modeToggle.setHighlight(1.0f, 0.28f, 0.28f);
		} else {
			this.modeToggle.setHighlight(0.16f, 0.72f, 0.69f);
		}
		this.modeToggle.refreshAccent();
	}

	public final void applyOrientation(int orientation) {
		this.modeToggle.setRotation(orientation);
	}

	@Override
	public final boolean propagateEvent(SceneNode senderControl, int eventValue, int arg1, int arg2) {
		// Returning false leaves the event unhandled by this panel.
		if (!this.acceptClicks) { return false; }
		switch (eventValue) {
		case 130:
			if (this.modeSubPanel.getVisibility() == Visibility.INVISIBLE) {
				this.modeSubPanel.setVisibilityAnimated(Visibility.VISIBLE, true);
				// Opening the menu turns flash and grid off and sound on; closing it reverses all
				// three.
				this.modeCallback.setFlashOn(false);
				this.modeCallback.setGridOn(false);
				this.modeCallback.setSoundOn(true);
				this.modeToggle.selected = true;
			} else {
				this.modeSubPanel.setVisibilityAnimated(Visibility.INVISIBLE, true);
				this.modeCallback.setFlashOn(true);
				this.modeCallback.setGridOn(true);
				this.modeCallback.setSoundOn(false);
				this.modeToggle.selected = false;
			}
			break;
		default:
			break;
		}
		// While clicks are accepted, every event is consumed here
		return true;
	}

	@Override
	public final boolean contains(float x, float y) {
		// The hit area is the panel rectangle minus the parts beside the toggle that lie above the
		// toggle's bottom edge (offset by pivotY). Within the toggle's column, hits count from the
		// panel top. Left and right of it, only points below the toggle count, so touches beside
		// the toggle are not claimed.
		float selfX = this.getAbsoluteX();
		float selfY = this.getAbsoluteY();
		float toggleAbsX = this.modeToggle.getAbsoluteX();
		float toggleHalfW = this.modeToggle.getWidth() / 2.0f;
		float toggleHalfH = this.modeToggle.getHeight() / 2.0f;
		float menuLeft = toggleAbsX - toggleHalfW;
		float menuRight = toggleAbsX + toggleHalfW;
		float menuBottom = this.modeToggle.getAbsoluteY() + toggleHalfH;
		float selfRight = selfX - this.pivotX + this.width;
		return !(x < selfX - this.pivotX) && !(x > selfRight)
		&& (!(x >= selfX) || !(x < menuLeft) || !(y < menuBottom - this.pivotY))
		&& (!(x >= menuLeft) || !(x < menuRight) || !(y < selfY - this.pivotY))
		&& (!(x >= menuRight) || !(y < menuBottom - this.pivotY))
		&& !(y > selfY - this.pivotY + this.height);
	}

	@Override
	public final void cancel() {
		super.cancel();
		this.modeCallback.setFlashOn(true);
		this.modeCallback.setGridOn(true);
		// Checked before the hide below so it still sees whether the menu was open. Flash and grid
		// are restored either way.
		if (this.modeSubPanel.getVisibility() == Visibility.VISIBLE) {
			this.modeCallback.setSoundOn(false);
		}
		this.modeSubPanel.setVisibilityAnimated(Visibility.INVISIBLE, true);
		this.modeToggle.selected = false;
	}

	public final boolean collapseIfExpanded() {
		if (this.modeSubPanel.getVisibility() == Visibility.VISIBLE) {
			// Goes through cancel so the callback settings are restored as well.
			this.cancel();
			return true;
		}
		return false;
	}

	@Override
	public final void drawChildren(GL10 gl, float width, float height) {
		this.setLayout(0, 0, 288, 259, 0, 0);
		super.drawChildren(gl, width, height);
		// With the 288-unit width set just above, the toggle sits at x 149 and the menu 67 units
		// below the top.
		this.modeToggle.setPosition(this.getWidth() - 139.0f, 30);  
		this.modeSubPanel.setPosition(0, 67);
	}
}
