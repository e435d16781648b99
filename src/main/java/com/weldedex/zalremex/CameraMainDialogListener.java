package com.weldedex.zalremex;

import android.content.DialogInterface;

/**
 * Every button of the dialog returns to the main screen. The which value is ignored.
 */
final class CameraMainDialogListener implements DialogInterface.OnClickListener {
	private final CameraMain cameraMain;

	CameraMainDialogListener(CameraMain cameraMain) {
		this.cameraMain = cameraMain;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		cameraMain.openMainScreen();
	}
}
