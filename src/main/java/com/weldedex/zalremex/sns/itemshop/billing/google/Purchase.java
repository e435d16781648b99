/*
 * Parses one purchase's JSON and keeps the raw text in originalJson; a missing field becomes an
 * empty string through optString, and only malformed JSON throws.
 */
package com.weldedex.zalremex.sns.itemshop.billing.google;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the store reports it, read from its JSON.
 */
public final class Purchase {
	public final String sku;
	public final String developerPayload;
	public final String purchaseToken;
	public final String originalJson;

	public Purchase(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		originalJson = json;
		sku = o.optString("productId");
		developerPayload = o.optString("developerPayload");
		purchaseToken = o.optString("purchaseToken");
	}
}
