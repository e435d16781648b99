/*
 * Groups two ProductData lists for a category under the @Key names productListN and productListP,
 * exposed only through getters.
 */
package com.weldedex.zalremex.sns.itemshop.data;

import com.weldedex.zalremex.data.annotation.Key;

public class CategoryProductData {

	@Key("productListN")
	private ProductData productListN;
	@Key("productListP")
	private ProductData productListP;

	public ProductData getProductListN() {
		return productListN;
	}

	public ProductData getProductListP() {
		return productListP;
	}
}
