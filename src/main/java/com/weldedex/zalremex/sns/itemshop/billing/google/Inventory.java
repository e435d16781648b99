/*
 * Holds one query's results keyed by sku; only this package can add to it.
 */
package com.weldedex.zalremex.sns.itemshop.billing.google;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The purchases and product details that one store query returned.
 */
public final class Inventory {
	private final Map<String, SkuDetails> skuMap = new HashMap<String, SkuDetails>();
	private final Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();

	void addSkuDetails(SkuDetails details) {
		skuMap.put(details.sku, details);
	}

	void addPurchase(Purchase purchase) {
		// A later purchase of the same sku replaces the earlier one, so getAllPurchases returns at
		// most one per sku, as a new list in no set order.
		purchaseMap.put(purchase.sku, purchase);
	}

	public SkuDetails getSkuDetails(String sku) {
		return skuMap.get(sku);
	}

	public List<Purchase> getAllPurchases() {
		return new ArrayList<Purchase>(purchaseMap.values());
	}
}
