/*
 * Holds one product tag entry mapped from server keys via @Key: ids, name and preview image. Only
 * groupProductSeq has a setter; the other fields can be changed only by mapping.
 */
package com.weldedex.zalremex.sns.itemshop.data;

import com.weldedex.zalremex.data.annotation.Key;

public class TagData {
	/**
	 * int ids read 0 when their key is missing.
	 */
	@Key("categorySeq")
	private int categorySeq;
	@Key("groupProductSeq")
	private int groupProductSeq;
	@Key("productNm")
	private String productNm;
	@Key("productPreviewImg")
	private String productPreviewImg;
	@Key("productSeq")
	private int productSeq;
	@Key("productTypeSeq")
	private int productTypeSeq;

	public String getProductPreviewImg() {
		return productPreviewImg;
	}

	public int getCategorySeq() {
		return categorySeq;
	}

	public int getProductTypeSeq() {
		return productTypeSeq;
	}

	public int getProductSeq() {
		return productSeq;
	}

	public String getProductNm() {
		return productNm;
	}

	public int getGroupProductSeq() {
		return groupProductSeq;
	}

	public void setGroupProductSeq(int groupProductSeq) {
		this.groupProductSeq = groupProductSeq;
	}




}
