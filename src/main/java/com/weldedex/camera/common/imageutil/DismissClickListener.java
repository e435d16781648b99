package com.weldedex.camera.common.imageutil;

import android.content.DialogInterface;

/**
 * Stateless dialog listener that calls DisplayUtils.handleDismissClick with no arguments. It
 * ignores the dialog and the button, so one shared instance is enough.
 */
final class DismissClickListener implements DialogInterface.OnClickListener {
	static final DialogInterface.OnClickListener INSTANCE = new DismissClickListener();

	private DismissClickListener() {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DisplayUtils.handleDismissClick();
	}
}
