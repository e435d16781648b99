/*
 * Starts an in-app purchase, or a check of an already bought sku, through BillingHelper and
 * reports the outcome to a PurchaseListener. purchase() stores the sku in productId and starts
 * setup; startListener then calls launchPurchaseFlow, which opens the purchase flow or, when
 * withProduct is false, queries the whole inventory. The hosting Activity forwards results to
 * onActivityResult, and the helper reports purchases to onPurchaseFinished. An already-owned
 * result and consume() both end in verifyPurchased, which queries one sku and calls
 * onPurchaseChecked. When startSetup throws IllegalStateException, each caller goes straight to
 * the next step.
 */
package com.weldedex.zalremex.sns.itemshop.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.weldedex.camera.common.Logger2;
import com.weldedex.zalremex.sns.itemshop.billing.google.BillingHelper;
import com.weldedex.zalremex.sns.itemshop.billing.google.BillingResult;
import com.weldedex.zalremex.sns.itemshop.billing.google.Inventory;
import com.weldedex.zalremex.sns.itemshop.billing.google.Purchase;
import com.weldedex.zalremex.sns.itemshop.util.DialogUtil;
import com.weldedex.xui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Billing operation controller
 */
public final class BillingController implements BillingActions, BillingHelper.OnPurchaseFinishedListener, BillingHelper.OnInventoryFinishedListener {

	/**
	 * Package-private so ConsumeFallbackCallback can reach the helper and the activity.
	 */
	BillingHelper billingClient = null;
	Activity activity = null;
	/**
	 * Sku of the purchase in progress: set by purchase(), matched in onPurchaseFinished and
	 * re-verified on the already-owned code.
	 */
	private String productId = null;
	PurchaseListener listener = null;
	/**
	 * Chooses in launchPurchaseFlow between buying productId and listing the whole inventory;
	 * purchase() forces it to true.
	 */
	private boolean withProduct = true;
	
	public BillingController(Context ctx, PurchaseListener listener, boolean withProduct) {
		// ctx must be an Activity or this cast throws ClassCastException; the activity is needed
		// to launch the purchase flow and show dialogs.
		this.activity = (Activity) ctx;
		
		this.listener = listener;
		
		if (billingClient == null) {
			billingClient = new BillingHelper(ctx);
		}

		this.withProduct = withProduct;
	}
	
	// 구매 시작
	@Override
	public void purchase(String sku) {
		// Any purchase() call always buys, whatever the constructor flag was.
		withProduct = true;
		// A null sku is ignored and no listener method is called.
		if (sku != null) {
			try {
				productId = sku;
				billingClient.startSetup(startListener);
			} catch (IllegalStateException ise) {
				// The exception is taken to mean setup has already happened, so the flow is
				// launched at once.
				launchPurchaseFlow();
			}
		}
	}
	
	// 구매 화면 시작
	
	public void launchPurchaseFlow() {
		if (billingClient != null) {
			if (withProduct) {
				billingClient.launchPurchaseFlow(activity, productId, this);
			} else {
				// Passing null as the sku list queries the inventory without naming skus; the
				// result comes back to this class's onInventoryFinished.
				billingClient.queryInventory(null, this);
			}
		}
	}

	/* 구매 결과 작업 시작 */
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger2.d("doHandleActivityResult(" + requestCode + "," + resultCode + "," + data);
		if (billingClient != null) {
			// The hosting Activity must forward its results here, or the purchase result is never
			// handled.
			billingClient.handleActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onPurchaseFinished(BillingResult result, Purchase purchase) {
		if (billingClient != null) {
			if (result.isFailure()) { // Failed to purchase item!
				int resultCode = result.response;
				switch (resultCode) {
				case 7: // Already has purchased
					// Instead of an alert, ownership of productId is re-checked, which ends in
					// listener.onPurchaseChecked.
					verifyPurchased(productId);
					break;
				case -1005: // Failed purchasing item by user.
					break;
				default: // Failed purchasing item.
					DialogUtil.showAlert(activity, null, activity.getString(R.string.itemshop_failedPurchasingItem));
					break;
				}
				return;
			}

			// result is success - after purchase is processed successfully
			if (purchase.sku.equals(productId)) {
				// A successful purchase for a different sku than productId is dropped without
				// notifying the listener.
				listener.onPurchaseSuccess(purchase.developerPayload, purchase.originalJson);
			}
		}
	}
	
	@Override
	public void onInventoryFinished(BillingResult result, Inventory inventory) {
		if (billingClient != null) {
			if (result.isFailure()) { // inventory failure
				// error while loading the purchased item list
				DialogUtil.showAlert(activity, null, activity.getString(R.string.itemshop_cannot_load_purchasedItemList));
			} else { // inventory success
				StringBuilder pystr = new StringBuilder();
				// An inventory with no purchases leads to the no-history dialog.
				boolean noPurchaseInventory = (inventory == null);
				List<Purchase> purchaseInventory = inventory.getAllPurchases();
				
				int purchSize = purchaseInventory.size();
				
				if ( purchSize <= 0 ) {
					noPurchaseInventory = true;
				}
				
				
				if ( noPurchaseInventory ) {
					showDialog();
				} else {

					// Purchases are joined as sku:token pairs, e.g. two purchases give
					// "a:t1,b:t2".
					for (int i = 0; i < purchSize; i++) {
						Purchase pyObj = purchaseInventory.get(i);
						if (pyObj != null) {
							if (i > 0) {
								pystr.append(",");
							}
							pystr.append(pyObj.sku).append(":").append(pyObj.purchaseToken);
						}
					}
				}
			}
		}
	}
	
	/** 정액 결제 내역이 없는 경해 표시 */
	private void showDialog() {
		
		// Dialog with a title, unlike the other alerts here, which pass null.
		DialogUtil.showAlert(activity, activity.getString(R.string.itemshop_guide_account_confirmation), activity.getString(R.string.itemshop_have_no_purchase_history));
	}
	
	/* 구매 결과 작업 끝 */
	
	@Override
	public void onDestroy() {
		// Any exception from dispose is discarded so teardown always completes.
		try {
			if (billingClient != null) {
				billingClient.dispose();
			}
		} catch (Exception e) {

		}
	}
	
	/** Consume과 verify 내 주석 참고 */
	@Override
	public void consume(String sku){
		// Nothing happens without a listener, since verification reports only through it.
		if (listener != null) {
			try {
				billingClient.startSetup(new ConsumeFallbackCallback(this, sku));
			} catch (IllegalStateException e) {
				// Setup is taken as already done, so verification runs directly.
				verifyPurchased(sku);
			}
		}
	}
	
	/** 
	 * Purchase검증과 Consume모두 초기화된 상태 즉 setupSuccess인 경우 단독 실행하면 되나 그렇지 못할 때 상태를 확인하는 callback 등록 처리
	 */
	final void verifyPurchased(final String sku) {
		// The inventory query is limited to the single sku being checked.
		List<String> subscriptionsSkus = new ArrayList<String>();
		subscriptionsSkus.add(sku);

		billingClient.queryInventory(subscriptionsSkus, new BillingHelper.OnInventoryFinishedListener() {
			@Override
			public void onInventoryFinished(BillingResult result, Inventory inventory) {
				if (billingClient != null) {
					// 오류가 없거나 구매 내역이 있다면 처리
					if (result.isSuccess() && inventory != null) {
						inventory.getAllPurchases();
						// The first purchase whose sku matches reports true with its payload and
						// JSON, then returns so false is not also sent.
						if (inventory.getAllPurchases().size() > 0) {
							for (Purchase purchaseObj : inventory.getAllPurchases()) {
								if (sku.equals(purchaseObj.sku)) {
									if ( listener != null ) {
										listener.onPurchaseChecked(true, purchaseObj.developerPayload, purchaseObj.originalJson);
									}
									return;
								}
							}
						}
					}
					// Reached on query failure, null inventory or no matching purchase.
					if (listener != null) {
						listener.onPurchaseChecked(false, null, null);
					}
				}
			}
		});
	}

	/**
	 * Setup callback for purchase(): failure shows an alert, success launches the flow for
	 * productId.
	 */
	private BillingHelper.OnSetupFinishedListener startListener = new BillingHelper.OnSetupFinishedListener() {
		@Override
		public void onSetupFinished(BillingResult result) {
			if (!result.isSuccess()) {
				DialogUtil.showAlert(activity, null, activity.getString(R.string.itemshop_cannot_start_inapp_billing));
			} else { 
				launchPurchaseFlow();
			}
		};
	};
	
	
}
