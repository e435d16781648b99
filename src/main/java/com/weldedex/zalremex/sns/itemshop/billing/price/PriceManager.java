/*
 * Singleton that caches store SkuDetails per product sequence and turns policy prices into display
 * text. requestPrices splits sequence ids into batches; fetchNextBatch sends the first one to
 * PriceRequester with batchCallback, whose onAccept fetches the next until none remain, then sets
 * COMPLETION and calls the caller's onAccept, while onDecline sets FAIL and stops the chain.
 * PriceRequester writes results back through putPriceInfo, and CachedPriceFormatter reads
 * priceMap. getPriceText maps a PolicyPrice's tier to PriceData stored by setPriceTiers. The batch
 * queue and caller callback are fields, so a second requestPrices appends batches and replaces the
 * callback.
 */
package com.weldedex.zalremex.sns.itemshop.billing.price;

import android.content.Context;

import com.weldedex.camera.common.FormatUtil;
import com.weldedex.zalremex.sns.itemshop.billing.google.SkuDetails;
import com.weldedex.zalremex.sns.itemshop.config.ItemShopConfig.ConfirmListener;
import com.weldedex.zalremex.sns.itemshop.data.PolicyPrice;
import com.weldedex.zalremex.sns.itemshop.data.PriceData;
import com.weldedex.zalremex.sns.itemshop.data.Product;
import com.weldedex.zalremex.sns.itemshop.util.ProductUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 가격 관리 매니저 
 */
public final class PriceManager {
	private static PriceManager instance;
	private PriceRequester priceRequester;
	private PriceFormatter formatter;
	/** 구글 아이템 상품의 가격 정보를 담은 캐쉬 */
	HashMap<String, SkuDetails> priceMap;
	
	/** 상품의 가격 테이블 */
	private HashMap<Integer, PriceData> priceTiers;
	/** 구글 아이템 조회 시 batch단위 */
	public static int batchSize = 18;
	/** 상태 */
	public BillingState status = BillingState.NONE;
	/** 조회 batch 리스트 */
	private List<List<String>> batches;
	/** 조회 아이템 vendor sku */
	private List<String> pendingIds;
	/**
	 * Caller's listener for the whole batch run; each requestPrices replaces it.
	 */
	private ConfirmListener callback;
	/**
	 * Drives the batch chain: every accepted batch triggers the next fetch.
	 */
	private ConfirmListener batchCallback = new ConfirmListener() {
		@Override
		public void onDecline() {
			// A declined batch ends the run; remaining batches stay queued.
			status = BillingState.FAIL;
			if (callback != null)
				callback.onDecline();
		}

		@Override
		public void onAccept() {
			fetchNextBatch(batchCallback);
		}
	};

	private PriceManager(Context context) {
		priceRequester = new PriceRequester(context);
		formatter = new CachedPriceFormatter(context);
	}

	public static PriceManager getInstance(Context context) {
		if (instance == null) {
			// The application context is kept so the singleton does not hold on to an Activity.
			instance = new PriceManager(context.getApplicationContext());
		}
		return instance;
	}

	public static PriceManager resetInstance(Context context) {
		// Replaces the singleton, dropping cached prices, tiers and queued batches.
		return instance = new PriceManager(context.getApplicationContext());
	}

	/**
	 * Null or empty input returns without calling listener. Ids are split into batches of
	 * batchSize, so 40 ids give batches of 18, 18 and 4.
	 */
	public final void requestPrices(List<Integer> productSeqs, ConfirmListener listener) {
		if (priceRequester == null)
			return;
		if (productSeqs == null || productSeqs.size() <= 0)
			return;

		if (batches == null) {
			batches = new ArrayList<List<String>>();
		}

		for (Integer productSeq: productSeqs) {
			addPendingId(Integer.toString(productSeq));
		}

		// Flushes the last partial batch, e.g. the 4 leftover ids out of 40.
		if (pendingIds != null && pendingIds.size() > 0) {
			ArrayList<String> batch = new ArrayList<String>();
			batch.addAll(pendingIds);
			batches.add(batch);
			pendingIds.clear();
		}
		this.callback = listener;
		this.fetchNextBatch(batchCallback);
	}

	/**
	 * Adds one id and flushes a full batch as soon as batchSize ids are pending.
	 */
	private void addPendingId(String vendorSku) {
		if (pendingIds == null) {
			pendingIds = new ArrayList<String>();
		}

		pendingIds.add(vendorSku);

		if (pendingIds.size() >= batchSize) {
			ArrayList<String> batch = new ArrayList<String>();
			batch.addAll(pendingIds);
			batches.add(batch);
			pendingIds.clear();
		}
	}

	/**
	 * Keys are product sequences as strings; a null SkuDetails is stored as a null value, which
	 * readers treat as a miss.
	 */
	public final void putPriceInfo(String vendorSku, SkuDetails skuDetails) {
		if (priceMap == null) {
			priceMap = new HashMap<String, SkuDetails>();
		}

		// productSeq : price
		priceMap.put(vendorSku, skuDetails);
	}

	/**
	 * Fetches and removes the head batch; when the queue is empty it completes, e.g. 40 ids take
	 * three fetches and then completion on the fourth call.
	 */
	private void fetchNextBatch(ConfirmListener listener) {
		if (batches != null && batches.size() > 0) {
			// batchCallback이 호출되면 다시 fetchNextBatch가 실행됨
			priceRequester.fetchPrices(batches.get(0),listener);
			batches.remove(0);
		} else {
			status = BillingState.COMPLETION;
			if (callback != null)
				callback.onAccept();
		}
	}

	public final String getPrice(Integer productSeq, double displayPrice, String displayUnit){
		return formatter.formatPrice(productSeq, displayPrice, displayUnit);
	}
	
	public final String getPriceOrFetch(Integer productSeq, double displayPrice, String displayUnit,ConfirmListener listener) {
		return resolvePrice(productSeq, displayPrice, displayUnit, listener);
	}

	/**
	 * Returns the cached store price when present, else the locally formatted one.
	 */
	private String resolvePrice(Integer productSeq, double price, String unit, ConfirmListener listener) {

		String productSeqKey = null;
		String formattedPrice = null;
		// Non-positive prices skip both the cache and any fetch and are formatted locally.
		if (priceRequester != null && !ProductUtil.isNonPositive(price)) {
			
			productSeqKey = Integer.toString(productSeq);
			
			// A present entry with a blank price neither fetches nor uses the cache, so it falls
			// through to local formatting.
			if (priceMap != null && priceMap.get(productSeqKey) != null) {
				SkuDetails  priceObj = priceMap.get(productSeqKey);
				if (priceObj != null && FormatUtil.isBlank(priceObj.price, true) == false) {
					formattedPrice = priceObj.price;
				}
			} else {
				// A cache miss starts a fetch but still returns the locally formatted price now.
				// listener is told when the fetch ends.
				priceRequester.fetchPrice(productSeqKey, listener);
			}
		}
		if (formattedPrice == null) {
			formattedPrice = formatter.formatPrice(price, unit);
		}
		return formattedPrice;
	}

	public final void onDestroy() {
		if (priceRequester != null)
			priceRequester.onDestroy();
	}

	/** 가격 티어 정보 저장 */
	public final void setPriceTiers(ArrayList<PriceData> list) {
		if (list == null)
			return;

		if (priceTiers == null) {
			priceTiers = new HashMap<Integer, PriceData>();
		}

		for (PriceData tier : list) {
			// Tiers with the same number overwrite earlier ones, so the last in the list wins.
			priceTiers.put(tier.getPriceTier(), tier); 
		}
	}

	/** 해당 Product의 표시 가격 */
	public final String getDisplayPrice(Product product) {
		return product == null? null : getPriceText(product.getPolicyPrice());
	}

	/** PolicyPrice에 설정된 priceTier로 부터 가격 resolve */
	public final String getPriceText(PolicyPrice policy) {
		if (policy == null)
			return null;
		String priceText = null;

		// With no tiers loaded, the policy's own display currency text is used.
		if (priceTiers != null && priceTiers.size() != 0) {
			int tier = policy.getPriceTier();
			PriceData priceData = priceTiers.get(tier);
			if (priceData == null) {
				/** worse cases, can't include the product */
				priceText = policy.getDisplayCurrency();
			} else {
				if (priceRequester != null) {
					// 구글 아이템 상품의 가격을 사용
					priceText = this.getPrice(priceData.getProductSeq(), policy.getDisplayPrice(), policy.getDisplayUnit());
				} else {
					/** PriceData안의 가격을 노출 */
					priceText = priceData.getPrice() + "원";
				}
			}
		} else {
			priceText = policy.getDisplayCurrency();
		}
		return priceText;
	}

	/** Billing status */
	public static enum BillingState {
		/**
		 * Initial state before any batch run has ended.
		 */
		NONE, 
		FAIL, 
		COMPLETION, 
	}
}
