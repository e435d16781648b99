/*
 * Describes one category with an id, ProductType, code, name and description under @Key names.
 * Only the id can be changed after creation, through setCategoryId; the other fields have no
 * setters.
 */
package com.weldedex.zalremex.sns.itemshop.data;

import com.weldedex.zalremex.data.annotation.Key;

public class Category {
	@Key("categoryId")
	private String categoryId;
	@Key("productType")
	private ProductType productType;
	@Key("categoryCode")
	private String categoryCode;
	@Key("categoryNm")
	private String categoryNm;

	@Key("categoryDesc")
	private String categoryDesc;

	public String getCategoryCode() {
		return categoryCode;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String id) {
		categoryId = id;
	}

	public String getCategoryNm() {
		return categoryNm;
	}

	public ProductType getProductType() {
		return productType;
	}
}
