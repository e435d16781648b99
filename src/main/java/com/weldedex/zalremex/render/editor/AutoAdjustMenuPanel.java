/*
 * Auto-adjust preset panel over an ImageEditView. Showing it lays the panel out once, shrinks the
 * image's display area by the confirm bar height and resets the layers; tapping one of the four
 * presets applies it asynchronously and shows face tools. Event 903 hides the panel and commits:
 * with a preset chosen the edit is applied, a snapshot is stored with the preset id and logged,
 * otherwise applyEdit(false) runs. Event 904 hides and clears instead. Hiding restores the display
 * rect and hides face tools.
 */
package com.weldedex.zalremex.render.editor;

import android.content.Context;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.common.effect.EditDataManager;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.xui.R;

import javax.microedition.khronos.opengles.GL10;

/**
 * Auto-adjust preset panel.
 */
public final class AutoAdjustMenuPanel extends ProductEditorPanel {
	/**
	 * Item ids 502 to 505 are the only ones propagateEvent and logAutoAdjust recognise, so a new
	 * entry needs both updated.
	 */
	private static final EditorItem2[] ITEMS = {
			new EditorItem2(502, R.string.preset_item_port, 186, 186),
			new EditorItem2(503, R.string.preset_item_land, 187, 187),
			new EditorItem2(504, R.string.preset_item_food, 185, 185),
			new EditorItem2(505, R.string.preset_item_text, 188, 188) };

	private boolean viewInitialized = false;
	/**
	 * Decides whether confirming commits the edit or calls applyEdit(false); reset each time the
	 * panel is shown.
	 */
	private boolean presetChosen = false;
	private int selectedPreset = -1;
	private ImageEditView imageView;

	private void initView() {
		if (!viewInitialized) {
			viewInitialized = true;
			setLayout(0.0F, 0.0F, RenderView.previewWidth, RenderView.previewHeight, 0.0F, 0.0F);
			// The item strip is 110 high and sits just above the confirm bar: y = height - 110 -
			// panelHeight, e.g. 1280 - 110 - 100 = 1070.
			getItemList().setLayout(0.0F, getHeight() - 110.0F - ConfirmDialog.panelHeight, getWidth(), 110.0F, 0.0F,
					0.0F);
			getItemList().setViewWidth(getWidth());
			setPageIndex(R.string.edit_menu_scenemode);
		}
		// Runs on every setVisible call, unlike the one-time layout above.
		getItemList().clearSelection();
	}

	@Override
	public final void drawChildren(GL10 gl10, float width, float height) {
	}

	@Override
	public final synchronized boolean propagateEvent(SceneNode event, int eventType, int x, int y) {
		// Every event, including unrelated ones, clears the image's transform source first.
		imageView.setTransformSource((ImageEditView.TransformSource) null);
		if (eventType == 903) {
			setVisible(false, 0L);
			if (presetChosen) {
				imageView.applyEdit(true);
				loadSnapshot(imageView);
				logAutoAdjust(selectedPreset);
			} else {
				imageView.applyEdit(false);
			}
			Analytics.logEvent("deco_adjust_auto_apply");
		} else if (eventType == 904) {
			setVisible(false, 0L);
			imageView.requestClear();
			Analytics.logEvent("deco_adjust_auto_cancel");
		} else if (event != null
				&& (event.itemId == 502 || event.itemId == 503 || event.itemId == 504 || event.itemId == 505)) {
			selectPreset(event.itemId);
		}
		// Always reports the event as consumed.
		return true;
	}

	@Override
	public final void loadSnapshot(ImageEditView imageEditView) {
		try {
			super.loadSnapshot(imageEditView);
			// The stamp is recorded only if the superclass produced a snapshot; any exception or
			// OutOfMemoryError is printed so confirming still finishes.
			if (snapshot != null) {
				EditDataManager.getInstance().addStamp(snapshot, selectedPreset);
			}
		} catch (Exception | OutOfMemoryError e) {
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
		}
	}

	public AutoAdjustMenuPanel(Context context, RenderView parent, ImageEditView imageEditView) {
		super(context, parent, ITEMS, 174, (byte) 0);
		imageView = imageEditView;
	}

	@Override
	public final synchronized void setVisible(boolean visible, long delay) {
		initView();
		// initView runs before the superclass call so the layout is set before the panel appears.
		super.setVisibleWithDelay(visible, delay, 0L);
		if (visible) {
			presetChosen = false;
			selectedPreset = -1;
			float panelHeight = ConfirmDialog.panelHeight;
			// Shrinks the image's display height by the confirm bar so the bottom of the picture
			// is not hidden under it.
			imageView.setDisplayRectAndRefresh(0.0F, 0.0F, imageView.getWidth(), imageView.getHeight() - panelHeight);
			imageView.resetLayers();
		} else {
			imageView.fitDisplayRect();
			((PhotoEditLayer) getParent()).setFaceToolsShown(false);
		}
	}

	private void selectPreset(int presetId) {
		// Record the preset before applying so confirm logs and stamps this id.
		selectedPreset = presetId;
		imageView.acquireSpareLayer(1.0F);
		imageView.applyPresetAsync(presetId);
		presetChosen = true;
		((PhotoEditLayer) getParent()).setFaceToolsShown(true);
	}

	private static void logAutoAdjust(int presetId) {
		// Ids outside 502 to 505 log nothing.
		switch (presetId) {
		case 502:
			Analytics.logEvent("deco_adjust_auto_face");
			break;
		case 503:
			Analytics.logEvent("deco_adjust_auto_scene");
			break;
		case 504:
			Analytics.logEvent("deco_adjust_auto_food");
			break;
		case 505:
			Analytics.logEvent("deco_adjust_auto_text");
			break;
		}
	}
}
