/*
 * Category entry for a brand. The constructor fills the shared CategoryInfo fields from its
 * arguments and sets the brand-only flag.
 */
package com.weldedex.zalremex.render.editor.decoration;

public final class BrandCategoryInfo extends CategoryInfo {

	/**
	 * Always brand-only.
	 */
	public BrandCategoryInfo(String categoryId, String brandNm, String brandNmEn, String subtitle, String description) {
		brandOnly = true;
		this.brandNm = brandNm;
		this.brandNmEn = brandNmEn;
		this.categoryId = categoryId;
		this.subtitle = subtitle;
		this.description = description;
	}
}
