/*
 * An immutable crop list entry holding a width:height ratio plus free and original flags; in
 * CropEditor's presets, each 0:0 ratio comes with one of those flags set.
 */
package com.weldedex.zalremex.render.editor.collage;

import com.weldedex.zalremex.render.editor.EditorItem2;

public final class CropPreset extends EditorItem2 {

	public final float ratioWidth;
	public final float ratioHeight;
	public final boolean isFree;
	public final boolean isOriginal;

	public CropPreset(int index, int labelId, int iconId, float ratioWidth, float ratioHeight, boolean isFree, boolean isOriginal) {
		super(index, labelId, iconId);
		this.ratioWidth = ratioWidth;
		this.ratioHeight = ratioHeight;
		this.isFree = isFree;
		this.isOriginal = isOriginal;
	}

}
