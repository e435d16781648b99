/*
 * Stand-in for the device's app-store billing service, which can't be had here. It answers as a
 * store where nothing was paid for: it lists no products and no purchases, and a purchase is not
 * made. Only a test's own call to setPurchased records a purchase.
 */
package com.android.vending.billing;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BillingStore {
	public static final int RESULT_OK = 0;
	public static final int RESULT_ERROR = 6;
	public static final int RESULT_ITEM_ALREADY_OWNED = 7;

	private static final Map<String, String> purchases = new LinkedHashMap<String, String>();

	private BillingStore() {
	}

	public static BillingStore connect(Context context) {
		return new BillingStore();
	}

	public boolean isBillingSupported() {
		return true;
	}

	/** The store lists no products, so no details come back. */
	public List<String> getSkuDetails(List<String> skus) {
		return new ArrayList<String>();
	}

	public List<String> getPurchases() {
		synchronized (purchases) {
			return new ArrayList<String>(purchases.values());
		}
	}

	/** Nothing is paid here: an owned sku answers already owned, any other is not bought. */
	public int buy(String sku, String developerPayload) {
		synchronized (purchases) {
			return purchases.containsKey(sku) ? RESULT_ITEM_ALREADY_OWNED : RESULT_ERROR;
		}
	}

	/** For tests only: records that sku was bought, as the store would after a payment. */
	public static void setPurchased(String packageName, String sku, String developerPayload) {
		try {
			JSONObject o = new JSONObject();
			o.put("packageName", packageName);
			o.put("productId", sku);
			o.put("developerPayload", developerPayload);
			o.put("purchaseState", 0);
			o.put("purchaseToken", packageName + "." + sku);
			synchronized (purchases) {
				purchases.put(sku, o.toString());
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** For tests only: forgets every purchase. */
	public static void clearPurchases() {
		synchronized (purchases) {
			purchases.clear();
		}
	}
}
