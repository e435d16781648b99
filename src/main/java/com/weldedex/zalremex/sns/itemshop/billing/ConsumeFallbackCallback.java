package com.weldedex.zalremex.sns.itemshop.billing;

import com.weldedex.zalremex.sns.itemshop.billing.google.BillingHelper;
import com.weldedex.zalremex.sns.itemshop.billing.google.BillingResult;
import com.weldedex.zalremex.sns.itemshop.util.DialogUtil;
import com.weldedex.xui.R;

/**
 * Consume fallback callback
 * Once billing setup succeeds, verifies whether the sku is in the purchased product list
 */
final class ConsumeFallbackCallback implements BillingHelper.OnSetupFinishedListener {
	
	ConsumeFallbackCallback(BillingController pyController, String purchaseSku){
		controller = pyController;
		purchaseId = purchaseSku;
	}
	
	final BillingController controller;
	final String purchaseId;
	final boolean flag = false;
	
	@Override
	public void onSetupFinished(BillingResult result) {
		// Verification needs both a live billing client and a successful setup. Otherwise the user
		// sees the cannot-start alert, and the listener hears nothing.
		if (controller.billingClient != null && result.isSuccess()) {
			controller.verifyPurchased(purchaseId);
		} else { // failure to start in-app billing
			DialogUtil.showAlert(controller.activity, null, controller.activity.getString(R.string.itemshop_cannot_start_inapp_billing));
		}
	}
}
