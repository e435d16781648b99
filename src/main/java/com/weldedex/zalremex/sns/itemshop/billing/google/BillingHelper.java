/*
 * Wraps one BillingStore connection, which startSetup opens and every later call uses.
 * launchPurchaseFlow and queryInventory go through checkSetup, so they throw IllegalStateException
 * before setup and after dispose. A purchase is answered before the call returns by reading the
 * store's purchases back. An inventory query is posted to the main looper and answered there, and
 * loadInventory parses the store's JSON into an Inventory.
 */
package com.weldedex.zalremex.sns.itemshop.billing.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.BillingStore;

import org.json.JSONException;

import java.util.List;

/**
 * Talks to the store's billing service: setup, purchase, and the query of purchases and prices.
 * startSetup may run once per helper; a second call throws IllegalStateException.
 */
public class BillingHelper {
	static final int RESPONSE_OK = 0;
	static final int RESPONSE_BILLING_UNAVAILABLE = 3;
	/**
	 * This code is reported when the store's JSON can't be parsed, so the listener gets no
	 * inventory.
	 */
	static final int RESPONSE_BAD_RESPONSE = -1002;

	public interface OnSetupFinishedListener {
		void onSetupFinished(BillingResult result);
	}

	public interface OnPurchaseFinishedListener {
		void onPurchaseFinished(BillingResult result, Purchase purchase);
	}

	public interface OnInventoryFinishedListener {
		void onInventoryFinished(BillingResult result, Inventory inventory);
	}

	private final Context context;
	private BillingStore store;
	private boolean disposed;

	public BillingHelper(Context context) {
		this.context = context.getApplicationContext();
	}

	public void startSetup(OnSetupFinishedListener listener) {
		if (disposed) {
			throw new IllegalStateException("Billing helper was disposed.");
		}
		if (store != null) {
			throw new IllegalStateException("Billing helper is already set up.");
		}
		store = BillingStore.connect(context);
		// The listener runs before startSetup returns, with 0 when the store supports billing and
		// 3 when it doesn't.
		listener.onSetupFinished(new BillingResult(store.isBillingSupported() ? RESPONSE_OK : RESPONSE_BILLING_UNAVAILABLE));
	}

	public void launchPurchaseFlow(Activity activity, String sku, OnPurchaseFinishedListener listener) {
		checkSetup();
		int response = store.buy(sku, "");
		Purchase purchase = null;
		if (response == RESPONSE_OK) {
			// On success the purchases are read again without product details and the bought sku
			// is looked up; a parse failure or no match leaves purchase null while the result
			// stays OK.
			Inventory inventory = loadInventory(null);
			purchase = inventory == null ? null : findPurchase(inventory, sku);
		}
		listener.onPurchaseFinished(new BillingResult(response), purchase);
	}

	/**
	 * The purchase screen of this store answers at once, so no result waits here.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/**
	 * The store's answer comes back later on the main thread, as the store service's own does.
	 */
	public void queryInventory(final List<String> skus, final OnInventoryFinishedListener listener) {
		checkSetup();
		new Handler(Looper.getMainLooper()).post(() -> {
			// store is checked again because dispose may have run before the posted task; then the
			// listener gets -1002 and a null inventory.
			Inventory inventory = store == null ? null : loadInventory(skus);
			listener.onInventoryFinished(new BillingResult(inventory == null ? RESPONSE_BAD_RESPONSE : RESPONSE_OK), inventory);
		});
	}

	public void dispose() {
		disposed = true;
		store = null;
	}

	private Inventory loadInventory(List<String> skus) {
		Inventory inventory = new Inventory();
		try {
			// One entry that won't parse throws away the whole inventory, not just that entry.
			for (String json : store.getPurchases()) {
				inventory.addPurchase(new Purchase(json));
			}
			if (skus != null) {
				for (String json : store.getSkuDetails(skus)) {
					inventory.addSkuDetails(new SkuDetails(json));
				}
			}
		} catch (JSONException e) {
			return null;
		}
		return inventory;
	}

	private static Purchase findPurchase(Inventory inventory, String sku) {
		for (Purchase purchase : inventory.getAllPurchases()) {
			if (sku.equals(purchase.sku)) {
				return purchase;
			}
		}
		return null;
	}

	private void checkSetup() {
		if (store == null) {
			throw new IllegalStateException("Billing helper is not set up.");
		}
	}
}
