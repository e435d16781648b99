/*
 * Dialog click listener that calls the activity's onDialogConfirmed for any button, ignoring which
 * one was pressed.
 */
package com.weldedex.camera.common.viewer;

import android.content.DialogInterface;

final class DialogConfirmListener implements DialogInterface.OnClickListener {
	private final ImageViewerActivity activity;

    DialogConfirmListener(ImageViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.onDialogConfirmed();
	}

}
