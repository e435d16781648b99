/*
 * Receives BillingController outcomes: a finished purchase, or an ownership check.
 */
package com.weldedex.zalremex.sns.itemshop.billing;

public interface PurchaseListener {
	void onPurchaseSuccess(String devPayload, String originalJson);
	
	void onPurchaseChecked(boolean mode, String devPayload, String originalJson);
}
