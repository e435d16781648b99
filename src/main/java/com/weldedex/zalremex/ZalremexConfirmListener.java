/*
 * Click listener bound to one ZalremexCamera that forwards any button press to its
 * onDialogConfirmed, dropping the dialog and the button index.
 */
package com.weldedex.zalremex;

import android.content.DialogInterface;

final class ZalremexConfirmListener implements DialogInterface.OnClickListener {
	private final ZalremexCamera zalremexCamera;

	ZalremexConfirmListener(ZalremexCamera zalremexCamera) {
		this.zalremexCamera = zalremexCamera;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		zalremexCamera.onDialogConfirmed();
	}
}
