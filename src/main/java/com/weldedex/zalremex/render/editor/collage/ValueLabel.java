package com.weldedex.zalremex.render.editor.collage;

import android.content.Context;

import com.weldedex.zalremex.render.HorizontalSlider;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.xui.R;

import javax.microedition.khronos.opengles.GL10;

public final class ValueLabel extends HorizontalSlider {
	private float charOffsets[];
	Sprite sprites2[];

	public ValueLabel(Context context, int i, Sprite sprite) {
		super(context, i, null, null, sprite);
		charOffsets = new float[10];
		sprites2 = null;
		clearLeftSprites();
		clearRightSprites();
		setMargins(16F);
	}

	@Override
	public final void onDrawThumb(float f, float f1, float f2, float f3) {
		RenderView.SPRITE.get(51).drawAt(f, f1, f3);
		int i;
		if (f2 < 1.0F)
			f2 = 0.0F;
		else if (f2 > 99F)
			f2 = 100F;
		i = (int) Math.abs(f2);
		if (i > maxValue)
			i = (int) maxValue;
		else if (i < minValue)
			i = (int) minValue;
		String s;
		if (i != 0) {
			if (f2 > 0.0F)
				s = "+";
			else if (f2 < 0.0F)
				s = "-";
			else
				s = "";
		} else {
			s = "";
		}
		s = (new StringBuilder(String.valueOf(s))).append(String.format("", new Object[] { Integer.valueOf(i / 100), Integer.valueOf(i % 100) })).toString();
		int j = s.length();
		int k = 0;
		int l = 0;
		// lay out the glyphs: each character has its own advance and offset
		while (l < j) {
			switch (s.charAt(l)) {
			case 43: // '+'
				charOffsets[l] = k - 4;
				k += 6;
				break;
			case 45: // '-'
				charOffsets[l] = k - 3;
				k += 7;
				break;
			case 46: // '.'
				charOffsets[l] = k - 2;
				k += 5;
				break;
			default:
				if (s.charAt(l) >= '0' && s.charAt(l) <= '9') {
					charOffsets[l] = k;
					k += 10;
				}
				break;
			}
			l++;
		}
		float f4 = f - (k / 2 - 7);
		f1 -= 43F;
		int i1 = 0;
		while (i1 < j) {
			switch (s.charAt(i1)) {
			case 43: // '+'
				RenderView.PrimarySpriteCache.get(R.string.slider_plus)[0].drawAt(f4 + charOffsets[i1], f1, f3);
				break;
			case 45: // '-'
				RenderView.PrimarySpriteCache.get(R.string.slider_minus)[0].drawAt(f4 + charOffsets[i1], f1, f3);
				break;
			case 46: // '.'
				RenderView.PrimarySpriteCache.get(R.string.slider_dot)[0].drawAt(f4 + charOffsets[i1], f1, f3);
				break;
			default:
				if (s.charAt(i1) >= '0' && s.charAt(i1) <= '9')
					RenderView.PrimarySpriteCache.get((s.charAt(i1) + 2131297485) - 48)[0].drawAt(f4 + charOffsets[i1], f1, f3);
				break;
			}
			i1++;
		}
	}

	@Override
	public final void drawSelf(GL10 gl10, float f) {
		if (getVisibility() == SceneNode.Visibility.VISIBLE) {
			f *= 1.2F;
			if (f > 1.0F)
				f = 1.0F;
		}
		float f4 = getAbsoluteY() - 60F;
		float f5 = getAbsoluteX() - getWidth() / 2.0F;
		if (sprites2 != null && sprites2[0] != null)
			sprites2[0].drawAt(f5 + 8F, f4 + 22F, f);
		super.drawSelf(gl10, f);
	}
}
