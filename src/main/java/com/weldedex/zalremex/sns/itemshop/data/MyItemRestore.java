package com.weldedex.zalremex.sns.itemshop.data;

import com.weldedex.zalremex.data.annotation.Key;

/**
 * productSeq is a String but productTypeSeq is an int. An absent productTypeSeq therefore reads as
 * 0, while an absent productSeq reads as null.
 */
public class MyItemRestore {

	@Key("productSeq")
	private String productSeq;

	@Key("productTypeSeq")
	private int productTypeSeq;

	@Key("productTypeCode")
	private String productTypeCode;

	@Key("categoryId")
	private String categoryId;

	@Key("productFile")
	private ProductFile productFile;

	public String getProductSeq() {
		return productSeq;
	}

	public int getProductTypeSeq() {
		return productTypeSeq;
	}

	public String getProductTypeCode() {
		return productTypeCode;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public ProductFile getProductFile() {
		return productFile;
	}
}
