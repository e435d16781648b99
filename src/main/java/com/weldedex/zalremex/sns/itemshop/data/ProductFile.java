/*
 * Holds the downloadable file for a product: its URL and size as Strings, a CategoryImage and a
 * promotionType. No setters are declared, so the values are read through getters only.
 */
package com.weldedex.zalremex.sns.itemshop.data;

import com.weldedex.zalremex.data.annotation.Key;

public class ProductFile {
	@Key("productFileUrl")
	private String productFileUrl;

	@Key("productFileSize")
	private String productFileSize;

	@Key("categoryImage")
	private CategoryImage CategoryImage;
	
	@Key("promotionType")
	private String promotionType;

	public String getProductFileUrl() {
		return productFileUrl;
	}

	public String getProductFileSize() {
		return productFileSize;
	}

	public CategoryImage getCategoryImage() {
		return CategoryImage;
	}

	public String getPromotionType() {
		return promotionType;
	}
}
