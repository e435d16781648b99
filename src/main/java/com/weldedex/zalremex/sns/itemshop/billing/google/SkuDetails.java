package com.weldedex.zalremex.sns.itemshop.billing.google;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A store product's details, read from its JSON; price is the store's formatted price.
 */
public final class SkuDetails {
	public final String sku;
	public final String price;

	public SkuDetails(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		sku = o.optString("productId");
		price = o.optString("price");
	}
}
