/*
 * Holds three int sequence values, for a product type, a product and a category, under @Key names.
 * Each value has its own getter and setter, and unset values read as 0.
 */
package com.weldedex.zalremex.sns.itemshop.data;

import com.weldedex.zalremex.data.annotation.Key;

public class Group {

	@Key("groupProductTypeSeq")
	private int groupProductTypeSeq;

	@Key("groupProductSeq")
	private int groupProductSeq;

	@Key("groupCategorySeq")
	private int groupCategorySeq;

	public void setGroupProductTypeSeq(int groupProductTypeSeq) {
		this.groupProductTypeSeq = groupProductTypeSeq;
	}

	public void setGroupProductSeq(int groupProductSeq) {
		this.groupProductSeq = groupProductSeq;
	}

	public void setGroupCategorySeq(int groupCategorySeq) {
		this.groupCategorySeq = groupCategorySeq;
	}

	public int getGroupProductTypeSeq() {
		return groupProductTypeSeq;
	}

	public int getGroupProductSeq() {
		return groupProductSeq;
	}

	public int getGroupCategorySeq() {
		return groupCategorySeq;
	}

}
