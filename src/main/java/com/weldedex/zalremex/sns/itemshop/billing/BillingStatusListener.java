/*
 * Two-step callback: a start notice, then whether purchase is allowed.
 */
package com.weldedex.zalremex.sns.itemshop.billing;

public interface BillingStatusListener {
	void onStart();
	
	void onResult(boolean isAllowPurchase);
}
