package com.weldedex.zalremex;

import android.content.DialogInterface;

/**
 * Every button of the dialog opens the market. The which value is ignored.
 */
final class CameraMainDialogListener implements DialogInterface.OnClickListener {
	private final CameraMain cameraMain;

	CameraMainDialogListener(CameraMain cameraMain) {
		this.cameraMain = cameraMain;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		cameraMain.openMarket();
	}
}
