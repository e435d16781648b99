/*
 * Pair of image URLs for a category, one kept under categoryOnUrl and one under categoryOffUrl,
 * each with its own setter and getter.
 */
package com.weldedex.zalremex.sns.itemshop.data;

import com.weldedex.zalremex.data.annotation.Key;

public class CategoryImage {

	@Key("categoryOnUrl")
	private String categoryOnUrl;

	@Key("categoryOffUrl")
	private String categoryOffUrl;

	public void setCategoryOnUrl(String categoryOnUrl) {
		this.categoryOnUrl = categoryOnUrl;
	}

	public void setCategoryOffUrl(String categoryOffUrl) {
		this.categoryOffUrl = categoryOffUrl;
	}

	public String getCategoryOnUrl() {
		return categoryOnUrl;
	}

	public String getCategoryOffUrl() {
		return categoryOffUrl;
	}

}
