/*
 * Slider that draws its current value as a label of glyph sprites above the thumb, plus an
 * optional caption sprite above the track. onDrawThumb builds the label text, measures each
 * glyph's x offset into charOffsets in a first pass, centres the run on the thumb, and draws the
 * glyphs in a second pass. drawSelf brightens alpha for visible nodes and draws the caption before
 * the slider itself.
 */
package com.weldedex.zalremex.render.editor.collage;

import android.content.Context;

import com.weldedex.zalremex.render.HorizontalSlider;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.xui.R;

import javax.microedition.khronos.opengles.GL10;

public final class ValueLabel extends HorizontalSlider {
	/**
	 * One x offset per label character, with room for ten.
	 */
	private float charOffsets[];
	/**
	 * Caption sprites assigned from outside; only element 0 is drawn, and the array may be null.
	 */
	Sprite sprites2[];

	public ValueLabel(Context context, int i, Sprite sprite) {
		super(context, i, null, null, sprite);
		charOffsets = new float[10];
		sprites2 = null;
		// No end sprites; both margins are 16.
		clearLeftSprites();
		clearRightSprites();
		setMargins(16F);
	}

	@Override
	public final void onDrawThumb(float x, float y, float value, float alpha) {
		RenderView.SPRITE.get(SR.slider_indicator).drawAt(x, y, alpha);
		int absValue;
		// Values below 1 snap to 0 and values above 99 snap to 100, so 0.6 shows as 0 and 99.4 as
		// 100.
		if (value < 1.0F)
			value = 0.0F;
		else if (value > 99F)
			value = 100F;
		absValue = (int) Math.abs(value);
		// The integer value is then clamped to the slider's minValue..maxValue.
		if (absValue > maxValue)
			absValue = (int) maxValue;
		else if (absValue < minValue)
			absValue = (int) minValue;
		String text;
		// A non-zero value gets a sign prefix; zero gets none.
		if (absValue != 0) {
			if (value > 0.0F)
				text = "+";
			else if (value < 0.0F)
				text = "-";
			else
				text = "";
		} else {
			text = "";
		}
		text = (new StringBuilder(String.valueOf(text))).append(String.format("", new Object[] { Integer.valueOf(absValue / 100), Integer.valueOf(absValue % 100) })).toString();
		int length = text.length();
		int penX = 0;
		int index = 0;
		// lay out the glyphs: each character has its own advance and offset
		while (index < length) {
			switch (text.charAt(index)) {
			case 43: // '+'
				// Example of the advances for a text such as "+20": '+' sits at -4 and moves the
				// pen to 6, '2' sits at 6 and moves it to 16, and '0' sits at 16 and moves it to
				// 26.
				charOffsets[index] = penX - 4;
				penX += 6;
				break;
			case 45: // '-'
				charOffsets[index] = penX - 3;
				penX += 7;
				break;
			case 46: // '.'
				charOffsets[index] = penX - 2;
				penX += 5;
				break;
			default:
				if (text.charAt(index) >= '0' && text.charAt(index) <= '9') {
					charOffsets[index] = penX;
					penX += 10;
				}
				break;
			}
			index++;
		}
		// Centres the run on the thumb with integer halving. A pen of 26 gives labelX = x - (13 -
		// 7) = x - 6.
		float labelX = x - (penX / 2 - 7);
		// The label is drawn 43 units above the thumb.
		y -= 43F;
		int i = 0;
		while (i < length) {
			switch (text.charAt(i)) {
			case 43: // '+'
				RenderView.PrimarySpriteCache.get(R.string.slider_plus)[0].drawAt(labelX + charOffsets[i], y, alpha);
				break;
			case 45: // '-'
				RenderView.PrimarySpriteCache.get(R.string.slider_minus)[0].drawAt(labelX + charOffsets[i], y, alpha);
				break;
			case 46: // '.'
				RenderView.PrimarySpriteCache.get(R.string.slider_dot)[0].drawAt(labelX + charOffsets[i], y, alpha);
				break;
			default:
				if (text.charAt(i) >= '0' && text.charAt(i) <= '9')
					RenderView.PrimarySpriteCache.get((text.charAt(i) + R.string.slider_0) - '0')[0].drawAt(labelX + charOffsets[i], y, alpha);
				break;
			}
			i++;
		}
	}

	@Override
	public final void drawSelf(GL10 gl10, float alpha) {
		// Visible sliders are drawn at 1.2 times alpha, capped at 1.
		if (getVisibility() == SceneNode.Visibility.VISIBLE) {
			alpha *= 1.2F;
			if (alpha > 1.0F)
				alpha = 1.0F;
		}
		float top = getAbsoluteY() - 60F;
		float left = getAbsoluteX() - getWidth() / 2.0F;
		// The caption sits 8 units right of the slider's left edge and 38 units above its centre.
		if (sprites2 != null && sprites2[0] != null)
			sprites2[0].drawAt(left + 8F, top + 22F, alpha);
		super.drawSelf(gl10, alpha);
	}
}
