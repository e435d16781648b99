/*
 * Shared dialog click listener that resets the display through DisplayUtils.resetDisplay for any
 * button; the private constructor leaves instance as its only object.
 */
package com.weldedex.camera.common.imageutil;

import android.content.DialogInterface;

final class ResetClickListener implements DialogInterface.OnClickListener {
	static final DialogInterface.OnClickListener instance = new ResetClickListener();

	private ResetClickListener() {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DisplayUtils.resetDisplay();
	}

}
