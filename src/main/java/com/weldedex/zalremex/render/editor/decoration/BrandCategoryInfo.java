package com.weldedex.zalremex.render.editor.decoration;

public final class BrandCategoryInfo extends CategoryInfo {

	/**
	 * Always brand-only. s is the category id and s1/s2 the brand names.
	 */
	public BrandCategoryInfo(String s, String s1, String s2, String s3, String s4) {
		brandOnly = true;
		brandNm = s1;
		brandNmEn = s2;
		categoryId = s;
		subtitle = s3;
		description = s4;
	}
}
