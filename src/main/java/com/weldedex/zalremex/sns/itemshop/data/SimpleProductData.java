/*
 * A Serializable holder for a few product details: an extra target, a product name, a category id
 * and a use-now flag. Every field is a String or a boolean, so the whole object serializes
 * directly.
 */
package com.weldedex.zalremex.sns.itemshop.data;

import java.io.Serializable;

public class SimpleProductData implements Serializable{
	
	/**
	 * A fixed public string published with the class.
	 */
	public static final String KEY = "SimpleProductData";
	
	private String mExtraTarget;
	/**
	 * false until setIsUseNowItem is called.
	 */
	private boolean mIsUseNowItem = false;
	private String mProductName;
	private String mCategoryId;
	
	public String getExtraTarget() {
		return mExtraTarget;
	}

	public void setExtraTarget(String extraTarget) {
		this.mExtraTarget = extraTarget;
	}

	public boolean getIsUseNowItem() {
		return mIsUseNowItem;
	}

	public void setIsUseNowItem(boolean isUseNowItem) {
		this.mIsUseNowItem = isUseNowItem;
	}

	public void setProductName(String productName) {
		mProductName = productName;
	}

	public String getProductName() {
		return mProductName;
	}

	public String getCategoryId() {
		return mCategoryId;
	}

	public void setCategoryId(String categoryId) {
		this.mCategoryId = categoryId;
	}

	
}
