/*
 * Clickable span that paints its text in the color given at construction, with no underline;
 * subclasses supply onClick.
 */
package com.weldedex.zalremex.sns.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class ColorClickableSpan extends ClickableSpan {
	
	private final int color;
	
	public ColorClickableSpan(int color) {
		this.color = color;
	}
	
	@Override
    public void updateDrawState(TextPaint ds) {
		ds.setColor(color);
		ds.setUnderlineText(false);
    }
}
