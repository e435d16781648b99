/*
 * Pairs a promotionType with a ProductFile, which also carries its own promotionType; both are
 * read through getters only.
 */
package com.weldedex.zalremex.sns.itemshop.data;

import com.weldedex.zalremex.data.annotation.Key;

public class PromotionFile {
	@Key("promotionType")
	private String promotionType;

	@Key("productFile")
	private ProductFile productFile;

	public ProductFile getProductFile() {
		return productFile;
	}

	public String getPromotionType() {
		return promotionType;
	}
}
