/*
 * A slider that slides in vertically, with offsetY easing toward a sine of the draw progress, and
 * draws its signed value as sprite glyphs above the thumb. drawSelf sets the slide target before
 * handing progress to the superclass. setVisibilityAnimated snaps the slide to a start position
 * when the slider becomes visible. The clear methods drop the left or right sprites and their
 * offset, and dispatchTouchEvent reports every event as consumed.
 */
package com.weldedex.zalremex.render.editor;

import android.content.Context;
import android.view.MotionEvent;

import com.weldedex.zalremex.render.HorizontalSlider;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.xui.R;

import java.util.Locale;

import javax.microedition.khronos.opengles.GL10;

 public class VerticalSlider extends HorizontalSlider {

	public VerticalSlider(Context context) {
		super(context, 0,
				RenderView.SPRITE.get(SR.zoom_slider3_bar_nor),
				RenderView.SPRITE.get(SR.zoom_slider3_bar_tap),
				RenderView.SPRITE.get(SR.zoom_slider3_thumb));

		setLeftSprites(65, 65, -20);
		setRightSprites(64, 64, 24);
	}

	@Override
	public void drawSelf(GL10 gl, float progress) {

		if(getVisibility() == SceneNode.Visibility.VISIBLE) {
			// Visible progress runs 1.2 times faster and is capped at 1. For example, 0.5 becomes
			// 0.6, which gives a target of about -0.59 times the height.
			progress *= 1.2f;
			if(progress > 1.0f) {
				progress = 1.0f;
			}
		}
		this.slideOffset = (float) -(Math.sin((1.0f - progress) * Math.PI / 2)
				* this.getHeight());
		// offsetY closes a third of the gap to the target on each draw.
		offsetY += (slideOffset - offsetY) / 3.0f;

		super.drawSelf(gl, progress);
	}

	@Override
	public void onDrawThumb(float thumbX, float thumbY, float currVal, float alpha) {
		RenderView.SPRITE.get(SR.slider_indicator).drawAt(thumbX, thumbY, alpha);

		String signStr = "";
		float v = currVal;

		// Values beyond ±99.1 snap to ±100, and abs is clamped to the minValue and maxValue
		// fields. For example, -0.4 gives abs 0, no sign, and "0.00".
		if(v < -99.1f) {
			v = -100;
		} else if(v > 99.1f) {
			v = 100;
		}

		int abs = (int)Math.abs(v);
		if(abs > maxValue) {
			abs = (int)maxValue;
		} else if(abs < minValue) {
			abs = (int)minValue;
		}

		if(abs != 0) {
			if(v > 0)
				signStr = "+";
			else if(v < 0)
				signStr = "-";
		}


		String txt = String.format(Locale.US, signStr+"%d.%02d", abs / 100, abs % 100);

		final int len = txt.length();
		int thumbTotalWidth = 0;
		// For "-1.00" the glyph positions are -3, 7, 15, 22, 32 and the total width is 42.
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

		// 42 / 2 - 7 = 14, so the text starts 14 left of the thumb and 43 above it.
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
	public final void clearLeftSprites() {
		// Resets the side's offset together with its sprites.
		leftSprite =  null;
		leftPressedSprite = null;
		leftOffset = 0;
	}

	@Override
	public final void clearRightSprites() {
		rightSprite =  null;
		rightPressedSprite = null;
		rightOffset = 0;
	}

	@Override
	public final void setVisibilityAnimated(SceneNode.Visibility newVisibility, boolean force) {
		SceneNode.Visibility prevVisibility = getVisibility();

		super.setVisibilityAnimated(newVisibility, force);

		// The previous visibility was read before super changed it. The snap to -70 happens only
		// on a transition to visible, or on a forced show.
		if((force || prevVisibility != SceneNode.Visibility.VISIBLE)
				&& newVisibility == SceneNode.Visibility.VISIBLE) {
			this.slideOffset = -70;
			offsetY = -70;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		super.dispatchTouchEvent(event);

		// Returns true whatever super returned, so callers see every event as consumed.
		return true; 
	}

	protected float slideOffset;

	/**
	 * Glyph positions are reused on each draw; the ten slots must hold the longest value text.
	 */
	protected float[] charX = new float[10];
}
