/*
 * Forwards a click on the expiry dialog's delete button to CollageItemEditor.onDeleteClicked,
 * along with the set and dialog captured when the listener was created.
 */
package com.weldedex.zalremex.render.editor.collage;

import android.view.View;

import com.weldedex.zalremex.render.editor.decoration.ExpiredItemDialog;
import com.weldedex.zalremex.render.editor.decoration.SetItemInfo;

final class DeleteClickListener implements View.OnClickListener {
	private final CollageItemEditor editor;
	private final SetItemInfo setInfo;
	private final ExpiredItemDialog dialog;

	DeleteClickListener(CollageItemEditor editor, SetItemInfo setInfo, ExpiredItemDialog dialog) {
		this.editor = editor;
		this.setInfo = setInfo;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		editor.onDeleteClicked(setInfo, dialog);
	}
}
