/*
 * A slider that slides in along x and draws its current value as sprite glyphs above the thumb.
 * drawSelf speeds up the visible progress, and updateSlide turns it into a target that offsetX
 * eases toward. onDrawThumb lays out and draws the signed value text. setVisibilityAnimated
 * records the previous visibility before the superclass changes it, so onVisibilityChangedTo can
 * reset the slide on a transition to visible.
 */
package com.weldedex.zalremex.render.editor;

import android.content.Context;

import com.weldedex.zalremex.render.VerticalSlider;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.xui.R;

import java.util.Locale;

import javax.microedition.khronos.opengles.GL10;

public class HorizontalSlider extends VerticalSlider {

	public HorizontalSlider(Context context) {
		super(context, 0,
				RenderView.SPRITE.get(SR.zoom_slider_bar_v_nor),
				RenderView.SPRITE.get(SR.zoom_slider_bar_v_tap),
				RenderView.SPRITE.get(SR.zoom_slider3_thumb));

		setTopSprites();
		setBottomSprites();
	}

	public HorizontalSlider(Context context, Sprite slider,
			Sprite slider_pressed, Sprite numBackground) {
		super(context, 1, slider, slider_pressed, numBackground);

		setTopSprites();
		setBottomSprites();
	}

	@Override
	public void drawSelf(GL10 gl, float progress) {

		if(getVisibility() == SceneNode.Visibility.VISIBLE) {
			// While visible, progress runs 1.2 times faster and is capped at 1, so the slide
			// finishes at a progress of about 0.83.
			progress *= 1.2f;
			if(progress > 1.0f) {
				progress = 1.0f;
			}
		}

		updateSlide(progress);

		super.drawSelf(gl, progress);
	}

	public void updateSlide(float progress) {

		// The target is minus the width at progress 0 and 0 at progress 1. offsetX closes a third
		// of the gap on each call.
		this.slideOffset = (float) -(Math.sin((1.0f - progress) * Math.PI / 2)
				* this.getWidth());

		offsetX += (slideOffset - offsetX) / 3.0f;
	}

	@Override
	public void onDrawThumb(float thumbX, float thumbY, float currVal, float alpha) {

		RenderView.SPRITE.get(SR.slider_indicator).drawAt(thumbX, thumbY, alpha);

		String signStr = "";
		float v = currVal;

		// Values beyond ±99.1 snap to ±100. abs is then clamped to getMin..getMax, and a sign is
		// shown only when abs is non-zero.
		if(v < -99.1f) {
			v = -100;
		} else if(v > 99.1f) {
			v = 100;
		}

		int abs = (int)Math.abs(v);
		if(abs > getMax()) {
			abs = (int)getMax();
		} else if(abs < getMin()) {
			abs = (int)getMin();
		}

		if(abs != 0) {
			if(v > 0)
				signStr = "+";
			else if(v < 0)
				signStr = "-";
		}

		// Reads abs as hundredths: 57 with a positive value gives "+0.57", and 100 gives "+1.00".
		String txt = String.format(Locale.US, signStr+"%d.%02d", abs / 100, abs % 100);

		final int len = txt.length();
		int thumbTotalWidth = 0;
		// The first pass computes each glyph's x and the total width. For "+0.57", charX is -4, 6,
		// 14, 21, 31 and the total is 41. Symbol glyphs start to the left of their advance.
		for(int i = 0; i < len; ++i) {

			final char ch = txt.charAt(i);
			switch(ch) {
			case '+':
				charX[i] = thumbTotalWidth - 4;
				thumbTotalWidth += 6;
				break;
			case '-':
				charX[i] = thumbTotalWidth - 3;
				thumbTotalWidth += 7;
				break;
			case '.':
				charX[i] = thumbTotalWidth - 2;
				thumbTotalWidth += 5;
				break;
			default:
				if(ch >= '0' && ch <= '9') {
					charX[i] = thumbTotalWidth;
					thumbTotalWidth += 10;
				}
			}
		}

		// Integer division: 41 / 2 - 7 = 13, so the text starts 13 left of the thumb and 43 above
		// it.
		float thumbCX = thumbX - (thumbTotalWidth / 2 - 7);
		float numY = thumbY - 43;
		for(int i = 0; i < len; ++i) {

			final char ch = txt.charAt(i);
			switch(ch) {
			case '+':
				Sprite[] plus = RenderView.PrimarySpriteCache.get(R.string.slider_plus);
				plus[0].drawAt(thumbCX + charX[i], numY, alpha);
				break;
			case '-':
				Sprite[] minus = RenderView.PrimarySpriteCache.get(R.string.slider_minus);
				minus[0].drawAt(thumbCX + charX[i], numY, alpha);
				break;
			case '.':
				Sprite[] dot = RenderView.PrimarySpriteCache.get(R.string.slider_dot);
				dot[0].drawAt(thumbCX + charX[i], numY, alpha);
				break;
			default:
				if(ch >= '0' && ch <= '9') {

					// Digit ids are taken as slider_0 plus the digit, so slider_0 through slider_9
					// must be consecutive.
					Sprite[] numFont = RenderView.PrimarySpriteCache.get(R.string.slider_0 + (ch - '0'));
					numFont[0].drawAt(thumbCX + charX[i], numY, alpha);
				}
				break;
			}
		}

	}

	@Override
	public final void setVisibilityAnimated(SceneNode.Visibility newVisibility, boolean force) {
		SceneNode.Visibility prevVisibility = getVisibility();

		super.setVisibilityAnimated(newVisibility, force);

		onVisibilityChangedTo(newVisibility, prevVisibility, force);
	}

	public void onVisibilityChangedTo(SceneNode.Visibility newVisibility, SceneNode.Visibility prevVisibility,
			boolean force) {
		if((force || prevVisibility != SceneNode.Visibility.VISIBLE)
				&& newVisibility == SceneNode.Visibility.VISIBLE) {
			// Snaps the slide to -70 on a transition to visible, or on any forced show, so the
			// ease starts from there.
			this.slideOffset = -70;
			offsetX = -70;
		}
	}

	protected float slideOffset;

	/**
	 * Glyph x positions are reused on each draw; the ten slots must hold the longest value text.
	 */
	protected float[] charX = new float[10];
}
