/*
 * Plain mutable record of one category's id, texts, icon resources, brand names, and its
 * selection, visibility and lock flags. Subclasses fill these fields in their constructors.
 */
package com.weldedex.zalremex.render.editor.decoration;

public abstract class CategoryInfo {
	public String categoryId;
	public String subtitle;
	public String description;
	public int iconOff;
	public int iconOn;
	public String brandNm;
	public String brandNmEn;
	public boolean brandOnly;
	public boolean selected;
	public boolean hidden;
	public LockState lockState;

	public enum LockState {
		ALL_OPEN,
		ALL_LOCK,
		MIXED
	}

}
