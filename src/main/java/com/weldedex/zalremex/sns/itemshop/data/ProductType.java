/*
 * Describes a product type or category tab: its sequence, code, name, description, image, view and
 * tab types, new flags and event count. Most fields carry a @Key name. isEventCategory has none
 * and is set only through setIsEventCategory. myItemCount has both a @Key and a setter, so it can
 * be changed after the object is filled. eventCnt and eventNewFlag have getters only.
 */
package com.weldedex.zalremex.sns.itemshop.data;

import com.weldedex.zalremex.data.annotation.Key;

public class ProductType {
	@Key("productTypeSeq")
	private int productTypeSeq;

	@Key("productTypeCode")
	private String productTypeCode;

	@Key("productTypeNm")
	private String productTypeNm;

	@Key("productTypeDesc")
	private String productTypeDesc;

	@Key("productTypeImg")
	private String productTypeImg;
	@Key("viewType")
	private String viewType;
	@Key("tabType")
	private String tabType;
	@Key("newFlag")
	private String newFlag;
	@Key("eventCnt")
	private int eventCnt;
	@Key("eventNewFlag")
	private String eventNewFlag;

	@Key("myItemCount")
	private int myItemCount;

	private boolean isEventCategory;

	/**
	 * Sets myItemCount to 0 and isEventCategory to false, the same values the Java defaults give.
	 * Until something sets them, a new type reports a myItemCount of 0 and is not an event
	 * category.
	 */
	public ProductType() {
		this.myItemCount = 0;
		this.isEventCategory = false;
	}

	public int getProductTypeSeq() {
		return this.productTypeSeq;
	}

	public String getProductTypeCode() {
		return this.productTypeCode;
	}

	public String getProductTypeNm() {
		return this.productTypeNm;
	}

	public String getProductTypeDesc() {
		return this.productTypeDesc;
	}

	public String getProductTypeImg() {
		return this.productTypeImg;
	}

	public String getViewType() {
		return this.viewType;
	}

	public String getTabType() {
		return this.tabType;
	}

	public String getNewFlag() {
		return this.newFlag;
	}

	public int getEventCnt() {
		return this.eventCnt;
	}

	public String getEventNewFlag() {
		return this.eventNewFlag;
	}

	public boolean isEventCategory() {
		return this.isEventCategory;
	}

	public void setIsEventCategory(boolean isEventCategory) {
		this.isEventCategory = isEventCategory;
	}

	public int getMyItemCount() {
		return this.myItemCount;
	}

	public void setMyItemCount(int myItemCount) {
		this.myItemCount = myItemCount;
	}

	public void setProductTypeSeq(final int productTypeSeq) {
		this.productTypeSeq = productTypeSeq;
	}

	public void setProductTypeCode(final String productTypeCode) {
		this.productTypeCode = productTypeCode;
	}

	public void setProductTypeNm(final String productTypeNm) {
		this.productTypeNm = productTypeNm;
	}

	public void setProductTypeDesc(final String productTypeDesc) {
		this.productTypeDesc = productTypeDesc;
	}

	public void setProductTypeImg(final String productTypeImg) {
		this.productTypeImg = productTypeImg;
	}

	public void setViewType(final String viewType) {
		this.viewType = viewType;
	}

	public void setTabType(final String tabType) {
		this.tabType = tabType;
	}

	public void setNewFlag(final String newFlag) {
		this.newFlag = newFlag;
	}
}
