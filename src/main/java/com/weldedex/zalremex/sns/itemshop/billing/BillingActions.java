package com.weldedex.zalremex.sns.itemshop.billing;

import android.content.Intent;

/**
 * This interface wraps billing related operations.
 */
public interface BillingActions {
	/**
	 * Implementations release their billing client here.
	 */
	void onDestroy();

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void purchase(String sku);

	void consume(String sku);
}
