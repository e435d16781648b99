/*
 * Forwards a click on the expiry dialog's extend or more-items button to
 * CollageItemEditor.onPurchaseClicked. The purchase record it passes on may be null, which selects
 * the shop path.
 */
package com.weldedex.zalremex.render.editor.collage;

import android.view.View;

import com.weldedex.zalremex.drm.data.PurchaseItems;
import com.weldedex.zalremex.render.editor.decoration.ExpiredItemDialog;

final class PurchaseClickListener implements View.OnClickListener {
	private final CollageItemEditor editor;
	private final PurchaseItems items;
	private final ExpiredItemDialog dialog;

	PurchaseClickListener(CollageItemEditor editor, PurchaseItems items, ExpiredItemDialog dialog) {
		this.editor = editor;
		this.items = items;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		editor.onPurchaseClicked(items, dialog);
	}
}
