package com.weldedex.zalremex.render.editor.decoration;

import com.weldedex.xui.R;

public final class IconCategoryInfo extends CategoryInfo{

	public IconCategoryInfo(String s, int i) {
		categoryId = s;
		iconOff = i;
	}

	/**
	 * Uses the back_002 off/on pair. The other constructors set only iconOff.
	 */
	public IconCategoryInfo(String s) {
		categoryId = s;
		iconOff = R.raw.back_002_off;
		iconOn = R.raw.back_002_on;
	}

	public IconCategoryInfo(DecorationCategoryPanel.FilterType type, int i) {
		categoryId = type.category;
		iconOff = i;
	}
}
