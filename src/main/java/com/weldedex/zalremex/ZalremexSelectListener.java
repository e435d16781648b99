/*
 * Click listener bound to one ZalremexCamera that passes the clicked index straight to
 * onDialogItemSelected, so list items are identified by their position.
 */
package com.weldedex.zalremex;

import android.content.DialogInterface;

final class ZalremexSelectListener implements DialogInterface.OnClickListener {
	private final ZalremexCamera zalremexCamera;   
	
	ZalremexSelectListener(ZalremexCamera zalremexCamera) {
		this.zalremexCamera = zalremexCamera;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		zalremexCamera.onDialogItemSelected(which);
	}
}
