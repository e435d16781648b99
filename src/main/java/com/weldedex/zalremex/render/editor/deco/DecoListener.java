/*
 * Callbacks that the deco editor and its panels use to push mode, toolbar and text-style changes
 * to a host, and to ask it whether the keyboard is open and whether italic is allowed.
 */
package com.weldedex.zalremex.render.editor.deco;

import android.graphics.Paint;

public interface DecoListener {
	void setItem(FontEntry item, boolean force);
	void onModeChanged(DecoEditor.Mode oldMode, DecoEditor.Mode newMode);
	void setTextAlign(Paint.Align align);
	void setTextStyle(TextStylePanel2.TextStyle style);
	void setAlpha(float value);
	void setToolbarVisible(boolean yes);
	void onFillSelected(int[] colors, boolean custom, boolean user);
	void onStrokeSelected(int[] colors, boolean custom, boolean user);
	void setBold(boolean yes);
	void setItalic(boolean yes);

	boolean isKeyboardOpen();
	boolean canUseItalic();

	FontEntry getCurrentItem();
}
