/*
 * Ties a price, kept as a String, to a product sequence and a price tier under @Key names. All
 * three values are read-only through getters.
 */
package com.weldedex.zalremex.sns.itemshop.data;

import com.weldedex.zalremex.data.annotation.Key;

public class PriceData {

	@Key("productSeq")
	private int productSeq;
	@Key("priceTier")
	private int priceTier;

	@Key("price")
	private String price;

	public String getPrice() {
		return price;
	}

	public int getProductSeq() {
		return productSeq;
	}

	public int getPriceTier() {
		return priceTier;
	}
}
