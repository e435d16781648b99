package com.weldedex.zalremex.sns.itemshop.billing.price;

/**
 * Billing 가격 포맷팅 시 사용하는 포매터
 */
public interface PriceFormatter {
	/**
	 * Formats from the raw values alone, with no cache lookup.
	 */
	String formatPrice(double price, String unit);
	
	String formatPrice(Integer productSeq, double displayPrice, String displayUnit);
}
