/*
 * Formats a product's price, preferring the store price text cached in PriceManager's priceMap and
 * falling back to building text from the given amount and unit.
 */
package com.weldedex.zalremex.sns.itemshop.billing.price;

import android.content.Context;

import com.weldedex.camera.common.FormatUtil;
import com.weldedex.zalremex.sns.itemshop.billing.google.SkuDetails;
import com.weldedex.zalremex.sns.itemshop.util.ProductUtil;

import java.util.HashMap;

/**
 * 캐쉬를 이용한 가격 포맷 변경 
 */
public final class CachedPriceFormatter implements PriceFormatter {

	private Context mContext;

	public CachedPriceFormatter(Context context) {
		mContext = context;
	}

	@Override
	public final String formatPrice(Integer productSeq, double displayPrice, String displayUnit) {

		// The cache is keyed by the product sequence as a decimal string, matching the keys
		// PriceRequester stores.
		String productSeqKey = Integer.toString(productSeq);
		HashMap<String, SkuDetails> priceMap = PriceManager.getInstance(mContext).priceMap;

		String price = null;
		SkuDetails priceObj;
		if (priceMap != null && priceMap.get(productSeqKey) != null) {
			priceObj = priceMap.get(productSeqKey);
			// A cached entry with a blank price counts as a miss.
			if (priceObj != null && FormatUtil.isBlank(priceObj.price, true) == false) {
				price = priceObj.price;
			}
		}
		if(price == null){
			// Local fallback, e.g. after no price has been fetched for this product.
			price = formatPrice(displayPrice, displayUnit);
		}
		
		return price;
	}

	@Override
	public final String formatPrice(double price, String displayUnit) {
		String lastPrice = null;

		// When the unit is a won unit, the amount is truncated and suffixed: 1200.7 with "원" gives
		// "1200원"; otherwise the unit is prefixed to the double, so "$" and 1.0 give "$1.0".
		if (ProductUtil.isWonAmount(displayUnit)) {
			int floorPrice = (int) price;
			lastPrice = floorPrice + displayUnit;
		} else {
			lastPrice = displayUnit + price;
		}
		return lastPrice;
	}
}
