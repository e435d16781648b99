/*
 * Click handler for the delete button in the expired-item dialog. It keeps the scene, set and
 * dialog, and a click forwards them to InstaFitScene.onDeleteClicked, which opens the delete
 * dialog and dismisses this one.
 */
package com.weldedex.zalremex.render.editor.collage2;

import android.view.View;

import com.weldedex.zalremex.render.editor.decoration.ExpiredItemDialog;
import com.weldedex.zalremex.render.editor.decoration.SetItemInfo;

final class ExpiryClickListener implements View.OnClickListener {
	private final InstaFitScene scene;
	private final SetItemInfo setData;
	private final ExpiredItemDialog dialog;

	ExpiryClickListener(InstaFitScene scene, SetItemInfo setData, ExpiredItemDialog dialog) {
		this.scene = scene;
		this.setData = setData;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		scene.onDeleteClicked(setData, dialog);
	}
}
