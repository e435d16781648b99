/*
 * Fetches store SkuDetails for a list of skus through its own BillingHelper and writes each into
 * the PriceManager singleton. fetchPrices saves the list and listener in fields and starts setup;
 * setupListener queries on success, and if startSetup throws, the query runs immediately. The
 * inventory callback stores each sku's details, then notifies the saved listener, which for
 * batches is PriceManager's batchCallback. A second fetch before setup finishes replaces the saved
 * list and listener.
 */
package com.weldedex.zalremex.sns.itemshop.billing.price;

import android.content.Context;

import com.weldedex.zalremex.sns.itemshop.billing.google.BillingHelper;
import com.weldedex.zalremex.sns.itemshop.billing.google.BillingResult;
import com.weldedex.zalremex.sns.itemshop.billing.google.Inventory;
import com.weldedex.zalremex.sns.itemshop.billing.google.SkuDetails;
import com.weldedex.zalremex.sns.itemshop.config.ItemShopConfig.ConfirmListener;

import java.util.ArrayList;
import java.util.List;

public final class PriceRequester {
	Context mContext = null;
	BillingHelper billingClient;
	ConfirmListener callback;
	/**
	 * Skus waiting for setup to finish; read by setupListener.
	 */
	List<String> pendingSkus;
	
	public PriceRequester(Context context){
		mContext = context;
		if(billingClient == null){
			billingClient = new BillingHelper(context);
		}
	}
	
	/**
	 * Wraps one product key in a list and uses the same path as a batch fetch.
	 */
	public final void fetchPrice(String pid,ConfirmListener batchCallback){
		List<String> pendingSkus = new ArrayList<String>();
		pendingSkus.add(pid);
		fetchPrices(pendingSkus, batchCallback);
	}
	
	public final void fetchPrices(final List<String> pendingSkus, ConfirmListener batchCallback){
		
		try {
			callback = batchCallback;
			this.pendingSkus = pendingSkus;
			billingClient.startSetup(setupListener);
		} catch (Exception e) {
			// Setup is taken as already done, so the query runs straight away.
			if (pendingSkus != null && pendingSkus.size() > 0) {
				queryPrices(pendingSkus);
			}
		}
	}

	private BillingHelper.OnSetupFinishedListener setupListener = new BillingHelper.OnSetupFinishedListener() {
		@Override
		public void onSetupFinished(BillingResult result) {
			try {
				// Only a successful setup with skus pending triggers the query.
				if (result.isSuccess() && pendingSkus != null && pendingSkus.size() > 0) {
					queryPrices(pendingSkus);
				}
			} catch (Exception e) {
				com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
			}
		}
	};
	
	public final void queryPrices(final List<String> skus) {
		try {
			billingClient.queryInventory(skus, new BillingHelper.OnInventoryFinishedListener() {
				@Override
				public void onInventoryFinished(BillingResult result, Inventory inventory) {
					try {
						if (billingClient == null || result.isFailure() || inventory == null) {
							if (callback != null) {
								callback.onDecline();
							}
							return;
						}
						// Every requested sku gets an entry, keyed by the same string used in the
						// request.
						for (String sku : skus) {
							SkuDetails price = inventory.getSkuDetails(sku);
							
							// Writes into the singleton, which normally owns this requester.
							PriceManager.getInstance(mContext).putPriceInfo(sku, price);
						}
					} catch (Exception e) {
						if (callback != null) {
							callback.onDecline();
						}
					} finally {
						if (callback != null) {
							// Lets PriceManager's batchCallback continue with the next batch.
							callback.onAccept();
						}
					}
				}
			});
		} catch (Exception e) {
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
		}
	}
	
	
	/**
	 * Any exception from dispose is discarded so teardown always completes.
	 */
	public final void onDestroy() {
		try {
			if (billingClient != null) {
				billingClient.dispose();
			}
		} catch (Exception e) {
		}
	}
}
