package com.weldedex.zalremex.sns.itemshop.billing.google;

/**
 * Result of a store billing call: the store's response code (0 ok, 7 already owned).
 */
public final class BillingResult {
	public final int response;

	public BillingResult(int response) {
		this.response = response;
	}

	public boolean isSuccess() {
		return response == BillingHelper.RESPONSE_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}
}
