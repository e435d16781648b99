/*
 * Dialog button listener that forwards a click on any button index to PushAgreement.refusePush on
 * the instance it was given.
 */
package com.weldedex.zalremex.sns.itemshop.dialog;

import android.content.DialogInterface;

final class RefuseClickListener implements DialogInterface.OnClickListener {

	private final PushAgreement pushAgreement;

	RefuseClickListener(PushAgreement pushAgreement) {
		this.pushAgreement = pushAgreement;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		pushAgreement.refusePush();
	}
}
