/*
 * Groups the camera's top control row: flash, out-focus and mode sub-panels, plus a switch-camera
 * button (item 121) and a settings button (item 131). Pass-through methods fan rotation, accent
 * refresh, enable states and collapse requests out to the children. Each frame the row slides
 * vertically with parentAlpha and lays its children out across the given width.
 */
package com.weldedex.zalremex.render.camera;

import android.content.Context;

import com.weldedex.zalremex.render.ColorSwatchItem;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.TouchButton;

import javax.microedition.khronos.opengles.GL10;

public final class CameraControlsPanel extends SceneNode {
	private ColorSwatchItem switchCameraButton;
	private float panelSlideOffset;
	private OutFocusPanel outFocusPanel;
	private FlashPanel flashPanel;
	private ModePanel modePanel;
	private ColorSwatchItem rightButton;

	public CameraControlsPanel(Context context, RenderView renderView, CameraModeMenu.CameraModeSettings callback) {
		super(context, renderView);
		this.switchCameraButton = null;
		this.rightButton = null;
		this.outFocusPanel = new OutFocusPanel(context, renderView);
		this.flashPanel = new FlashPanel(context, renderView);
		this.modePanel = new ModePanel(context, renderView, callback);
		this.switchCameraButton = new ColorSwatchItem(context, 121, RenderView.SPRITE.get(SR.btn_func_tap), RenderView.SPRITE.get(SR.func_ic_camera_switch), true);
		this.rightButton = new ColorSwatchItem(context, 131, null, RenderView.SPRITE.get(SR.func_ic_setting), true);
		this.addChild(this.flashPanel);
		this.addChild(this.outFocusPanel);
		this.addChild(this.modePanel);
		this.addChild(this.switchCameraButton);
		this.addChild(this.rightButton);
	}

	/**
	 * Affects only whether items inside the mode sub-menu accept clicks. The mode toggle itself is
	 * governed by setControlEnabled with Mode.
	 */
	public final void setFilterEnabled(boolean enabled) {
		this.modePanel.modeSubPanel.setItemsClickable(enabled);
	}

	/**
	 * Short-circuits, so at most one sub-panel collapses per call. It tries out-focus, then flash,
	 * then mode, and returns true when one collapsed.
	 */
	public final boolean collapseIfExpanded() {
		return this.outFocusPanel.collapseIfExpanded()
		|| this.flashPanel.collapseIfExpanded()
		|| this.modePanel.collapseIfExpanded();
	}

	@Override
	public final void drawSelf(GL10 gl, float parentAlpha) {
		// Target offset follows a sine curve, 0 at parentAlpha 1 and 100 at parentAlpha 0. offsetY
		// then closes a third of the gap each frame.
		double f = Math.sin((1.0f - parentAlpha) * Math.PI / 2);
		this.panelSlideOffset = (float) (f * 100);
		this.offsetY += (this.panelSlideOffset - this.offsetY) / 3.0f;
		super.drawSelf(gl, parentAlpha);
	}

	@Override
	public final void setVisibilityAnimated(Visibility newVisibility, boolean immediate) {
		super.setVisibilityAnimated(newVisibility, immediate);
		if (newVisibility == Visibility.VISIBLE) {
			// Starts at 130, beyond the largest target of 100, so showing the panel always begins
			// by easing back toward place.
			this.panelSlideOffset = 130;
			this.offsetY = 130;
		}
	}

	@Override
	public final void drawChildren(GL10 gl, float width, float height) {
		this.setLayout(0, 0, width, height, 0, 0);   
		super.drawChildren(gl, width, height); 
		// From here, width is half the full width. With a full width of 1080: flash at x 10,
		// out-focus at 510, switch camera at 290, mode at (540 + 1080 - 40) / 2 - 144 = 646 and
		// settings at 1040. The 144 is half of ModePanel's 288-unit layout width.
		width = width / 2;
		this.flashPanel.setPosition(10, 0);
		this.outFocusPanel.setPosition(width - 30, 0);
		this.switchCameraButton.setPosition((40 + width)/2, 30);
		this.modePanel.setPosition((width + (width * 2) - 40)/2 - 144, 0);
		this.rightButton.setPosition((width * 2) - 40, 30);
	}

	public final void setOrientation(int orientation) {
		this.switchCameraButton.setRotation(orientation);
		this.modePanel.applyOrientation(orientation);
		this.flashPanel.applyOrientation(orientation);
		this.outFocusPanel.applyOrientation(orientation);
		this.rightButton.setRotation(orientation);
	}

	public final void refreshChildren() {
		this.switchCameraButton.refreshAccent();
		this.rightButton.refreshAccent();
		this.outFocusPanel.outFocusButtons.refreshColors();
		this.flashPanel.flashButtons.refreshColors();
		this.modePanel.refreshToggleIcon();
	}

	/**
	 * Control types without a case here are ignored.
	 */
	public final void setControlEnabled(RenderView.ControlType controlType, boolean enabled) {
		switch (controlType) {
		case Flash:
			this.flashPanel.setFlashEnabled(enabled);
			break;
		case SwitchCamera:
			this.switchCameraButton.setState(enabled ? TouchButton.ButtonState.NORMAL : TouchButton.ButtonState.DISABLED);
			break;
		case Mode:
			// While this is false, ModePanel handles no events.
			this.modePanel.acceptClicks = enabled;
			break;
		case OutFocus:
			this.outFocusPanel.setOutFocusEnabled(enabled);
			break;
		}
	}

	public final void setFlashOptionsEnabled(boolean p_flashAutoEnabled, boolean p_flashOnEnabled, boolean p_flashTorchEnabled) {
		this.flashPanel.setFlashOptionsEnabled(p_flashAutoEnabled, p_flashOnEnabled, p_flashTorchEnabled);
	}
}
