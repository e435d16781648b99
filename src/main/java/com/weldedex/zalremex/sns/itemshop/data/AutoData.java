/*
 * One entry of a search auto-complete list: a search type, a keyword and a ProductType, each
 * tagged with a @Key name and exposed only through getters.
 */
package com.weldedex.zalremex.sns.itemshop.data;

import com.weldedex.zalremex.data.annotation.Key;

public class AutoData {
	@Key("searchType")
	private String searchType;
	@Key("keyWord")
	private String keyWord;
	@Key("productType")
	private ProductType productType;

	public String getSearchType() {
		return searchType;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public ProductType getProductType() {
		return productType;
	}
}
