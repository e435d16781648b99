/*
 * Provides the flash selector: a toggle (item 103) showing the current flash icon, and a
 * collapsible menu with auto (102), on (100), off (101) and torch (104) items. The menu's initial
 * selection mirrors ZalremexCamera.cameraState.flashMode. Tapping the toggle opens or collapses
 * the menu. When SettingPrefs.flashMode equals 1 and the camera is not in torch mode, the off item
 * is forced at construction, on resume and whenever option availability changes.
 */
package com.weldedex.zalremex.render.camera;

import android.content.Context;
import android.text.TextUtils;

import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.render.ColorSwatchItem;
import com.weldedex.zalremex.render.FilterMenu;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.TouchButton;
import com.weldedex.zalremex.sns.setting.data.SettingPrefs;

import javax.microedition.khronos.opengles.GL10;

public final class FlashPanel extends SceneNode {
	private ColorSwatchItem flashToggle;
	/**
	 * Assigned in the constructor and read by CameraControlsPanel to refresh colors.
	 */
	FilterMenu flashButtons = null;

	public FlashPanel(Context context, RenderView renderView) {
		super(context, renderView);
		this.cancelOnTouchOutside = true;
		int selectedFlashId = flashSelectionId();
		int flashIcon = flashIconId();
		this.flashToggle = new ColorSwatchItem(context, 103, null, RenderView.SPRITE.get(flashIcon),true);
		this.flashButtons = new FilterMenu(context, RenderView.SPRITE.get(SR.btn_func_nor), RenderView.SPRITE.get(flashIcon));
		this.flashButtons.selectedItem = this.flashToggle;
		this.flashButtons.resetItemHeight();
		// Exactly one swatch starts selected: the one whose id flashSelectionId returned.
		this.flashButtons.addSwatch(102, RenderView.SPRITE.get(SR.func_ic_flash_auto), null, selectedFlashId == 102 ? true : false);
		this.flashButtons.addSwatch(100, RenderView.SPRITE.get(SR.func_ic_flash_on), null, selectedFlashId == 100 ? true : false);
		this.flashButtons.addSwatch(101, RenderView.SPRITE.get(SR.func_ic_flash_off), null, selectedFlashId == 101 ? true : false);
		this.flashButtons.addSwatch(104, RenderView.SPRITE.get(SR.func_ic_flash_light), null, selectedFlashId == 104 ? true : false);
		this.flashButtons.refreshColors();
		this.addChild(this.flashToggle);
		this.addChildOrHide(this.flashButtons, false);
		// The same forcing rule appears in syncFlashMode and onResume, so a change to it must be
		// made in all three places.
		if (SettingPrefs.getInstance(mContext).flashMode == 1 
				&& !"torch".equals(ZalremexCamera.cameraState.flashMode)) { 
			this.flashButtons.selectItem(101); // 101 = flash off
		}
	}

	/**
	 * Re-applies the selection after option availability changes. It forces off under the
	 * flashMode 1 rule and otherwise selects the item matching the camera's current mode.
	 */
	private void syncFlashMode() {
		if (SettingPrefs.getInstance(mContext).flashMode == 1) { 
			if (!"torch".equals(ZalremexCamera.cameraState.flashMode)) { 
				this.flashButtons.selectItem(101); // 101 = flash off
			}
		} else {
			this.flashButtons.selectItem(flashSelectionId());
		}
	}

	/**
	 * Maps the camera's flash mode string to a menu item id. A null, empty or unrecognised value
	 * falls back to 102, the auto item.
	 */
	private static int flashSelectionId() {
		if (!TextUtils.isEmpty(ZalremexCamera.cameraState.flashMode)) {
			switch (ZalremexCamera.cameraState.flashMode) {
			case "on":
				return 100;
			case "torch":
					return 104;
			case "auto":
				return 102;
			case "off":
					return 101;
			}
		}
		return 102;
	}

	/**
	 * Returns a RenderView.SPRITE key for the toggle icon, not a menu item id. The two number sets
	 * overlap but do not match: "on" gives item 100 but sprite 101. An unknown or empty mode gives
	 * 100.
	 */
	private static int flashIconId() {
		if (!TextUtils.isEmpty(ZalremexCamera.cameraState.flashMode)) {
			switch (ZalremexCamera.cameraState.flashMode) {
			case "on":
					return 101;
			case "torch":
					return 103;
			case "off":
					return 102;
			case "auto":
					return 100;
			}
		}
		return 100;
	}

	@Override
	public final void onResume() {
		super.onResume();
		if (SettingPrefs.getInstance(mContext).flashMode == 1
				&& !"torch".equals(ZalremexCamera.cameraState.flashMode)) { 
			this.flashButtons.selectItem(101); // 101 = flash off
		}
	}

	public final void setFlashEnabled(boolean enabled) {
		this.flashButtons.setState(enabled ? TouchButton.ButtonState.NORMAL : TouchButton.ButtonState.DISABLED); 
		this.flashToggle.setState(enabled ? TouchButton.ButtonState.NORMAL : TouchButton.ButtonState.DISABLED); 
		// Disabling swaps in the off icon, while enabling again keeps whatever icon is shown.
		if (!enabled) {
			this.flashToggle.setTexture(RenderView.SPRITE.get(SR.func_ic_flash_off));
		}
	}

	public final void setFlashOptionsEnabled(boolean p_flashAutoEnabled, boolean p_flashOnEnabled, boolean p_flashTorchEnabled) {
		// The off item (101) has no flag here and keeps its current enabled state.
		this.flashButtons.setItemEnabled(102, p_flashAutoEnabled);
		this.flashButtons.setItemEnabled(100, p_flashOnEnabled);
		this.flashButtons.setItemEnabled(104, p_flashTorchEnabled);
		syncFlashMode();
	}

	public final void applyOrientation(int orientation) {
		this.flashToggle.setRotation(orientation);
		this.flashButtons.setRotation(orientation);
	}

	@Override
	public final boolean propagateEvent(SceneNode senderControl, int eventValue, int arg1, int arg2) {
		switch (eventValue) {
		case 103:
			// Opening takes two steps, making the menu visible and then expanding it. Collapsing
			// is left to the menu.
			if (this.flashButtons.getVisibility() == Visibility.INVISIBLE) {
				this.flashButtons.setVisibilityAnimated(Visibility.VISIBLE, true);
				this.flashButtons.expand();
			} else {
				this.flashButtons.collapse();
			}
			return true;
		default:
			return super.propagateEvent(senderControl, eventValue, arg1, arg2);
		}
	}

	@Override
	public final void drawChildren(GL10 gl, float width, float height) {
		// Fixed 76 × 307 box, with the toggle at (30, 30) and the menu 67 units below it at x 30.
		this.setLayout(0, 0, 76, 307, 0, 0);
		super.drawChildren(gl, width, height);
		this.flashToggle.setPosition(30, 30);
		this.flashButtons.setPosition(30, 97);
	}

	@Override
	public final void cancel() {
		this.flashButtons.collapse();
	}

	/**
	 * Returns true only when it collapsed an open menu, which lets callers stop at the first panel
	 * that did.
	 */
	public final boolean collapseIfExpanded() {
		if (this.flashButtons.isExpanded()) {
			this.flashButtons.collapse();
			return true;
		}
		return false;
	}
}
