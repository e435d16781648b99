/*
 * Dialog button listener that forwards a click on any button index to PushAgreement.agreePush on
 * the instance it was built with.
 */
package com.weldedex.zalremex.sns.itemshop.dialog;

import android.content.DialogInterface;

final class AgreeClickListener implements DialogInterface.OnClickListener {
	
	private final PushAgreement pushAgreement;
	
	AgreeClickListener(PushAgreement pushAgreement) {
		this.pushAgreement = pushAgreement;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		pushAgreement.agreePush();
	}
}
