package com.weldedex.camera.common.imageutil;

import android.content.DialogInterface;

/**
 * Stateless dialog listener that forwards the clicked dialog to DisplayUtils.handleCancelClick, so
 * one shared instance serves every dialog.
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
	static final DialogInterface.OnClickListener INSTANCE = new CancelClickListener();

	private CancelClickListener() {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DisplayUtils.handleCancelClick(dialog);
	}
}
