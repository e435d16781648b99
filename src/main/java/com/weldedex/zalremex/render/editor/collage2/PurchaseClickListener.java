/*
 * Click handler for the extend or more-items button in the expired-item dialog; a click passes the
 * stored purchase items, which may be null, and the dialog to InstaFitScene.onExtendClicked.
 */
package com.weldedex.zalremex.render.editor.collage2;

import android.view.View;

import com.weldedex.zalremex.drm.data.PurchaseItems;
import com.weldedex.zalremex.render.editor.decoration.ExpiredItemDialog;

final class PurchaseClickListener implements View.OnClickListener {
	private final InstaFitScene scene;
	private final PurchaseItems items;
	private final ExpiredItemDialog dialog;

	PurchaseClickListener(InstaFitScene scene, PurchaseItems items, ExpiredItemDialog dialog) {
		this.scene = scene;
		this.items = items;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		scene.onExtendClicked(this.items, this.dialog);
	}
}
