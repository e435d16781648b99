/*
 * Category entry drawn as an icon. Its id comes either directly or from a filter type's category,
 * with either a given off-state icon or a fixed off/on icon pair.
 */
package com.weldedex.zalremex.render.editor.decoration;

import com.weldedex.xui.R;

public final class IconCategoryInfo extends CategoryInfo{

	public IconCategoryInfo(String categoryId, int iconOff) {
		this.categoryId = categoryId;
		this.iconOff = iconOff;
	}

	public IconCategoryInfo(String categoryId) {
		this.categoryId = categoryId;
		// Only this constructor sets iconOn; the other two leave it at 0.
		iconOff = R.raw.back_002_off;
		iconOn = R.raw.back_002_on;
	}

	public IconCategoryInfo(DecorationCategoryPanel.FilterType type, int iconOff) {
		categoryId = type.category;
		this.iconOff = iconOff;
	}
}
