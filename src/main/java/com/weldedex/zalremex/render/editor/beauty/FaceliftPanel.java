/*
 * Draws a slider that slides up from the bottom edge. It can swap, with a 250 ms vertical
 * animation, between the slider track and a description sprite shown in the same strip. draw()
 * eases offsetY toward a position derived from the transition alpha. It then draws the slider or
 * the description, or while animating draws both, shifted by up to 80 and clipped to one strip.
 * setOpening starts a swap, setVisibilityAnimated resets to the slider face, and onDrawThumb
 * builds the signed value label from digit sprites.
 */
package com.weldedex.zalremex.render.editor.beauty;

import android.content.Context;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.weldedex.zalremex.render.HorizontalSlider;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.editor.ConfirmDialog;
import com.weldedex.xui.R;

import java.util.Locale;

import javax.microedition.khronos.opengles.GL10;

public final class FaceliftPanel extends HorizontalSlider {

	/**
	 * True when the slider track is the face shown, false when the description is; draw reads it
	 * every frame.
	 */
	private boolean opening = true;
	private boolean animating = false;
	private long startTime;
	private float slideOffset;
	private Sprite[] descSprites = null;
	/**
	 * Per-character x positions of the value label, filled and read within one onDrawThumb call;
	 * ten slots cover the longest label, five characters such as "-1.00".
	 */
	private float[] digitOffsets = new float[10];

	public FaceliftPanel(Context context, Sprite thumb) {
		super(context, 0, null, null, thumb);
		setLeftSprites(206, 207, -25);
		setRightSprites(208, 209, 32);
	}

    public void layout(float left, float top) {
		// The first argument acts as the available width: with 720 the slider is 584 wide, centred
		// at x 360, leaving 68 on each side.
		float total = left - 68 * 2;
		float desc = 80;
		float flip = ConfirmDialog.panelHeight;

		setLayout(68 + total / 2, top - desc - flip + 40, left, 80, 68 + total / 2, 40);
		setLeftMargin(68);
		setRightMargin(68);
	}

	@Override
	public void draw(GL10 gl) {
		float alpha = updateTransition(gl);
		if (getVisibility() == Visibility.VISIBLE) {
			alpha *= 1.2f;
			if (alpha > 1)
				alpha = 1;
		}

		// Fully shown (alpha 1) gives 0; fully hidden (alpha 0) gives minus the panel height plus
		// the dialog height.
		slideOffset = -(float) (Math.sin((1.0F - alpha) * Math.PI / 2.0)
				* (getHeight() + ConfirmDialog.panelHeight));
		// Moves a third of the remaining distance each frame, so the slide eases out instead of
		// jumping.
		offsetY = offsetY + (slideOffset - offsetY) / 3.0F;

		float absX = getAbsoluteX();
		float absY = getAbsoluteY();

		renderView.fillRect(parent.getAbsoluteX(), absY - 40, parent.getWidth(), 80, 0, 0, 0, 0.8F);

		if (animating) {
			float tempOffset = offsetY;
			// Progress 0..1 over 250 ms; once it passes 1 the animation ends and, when closing,
			// the thumb is hidden.
			float factor = (System.currentTimeMillis() - startTime) / 250.0F;
			if (factor > 1) {
				factor = 1;
				animating = false;
				if (!opening) {
					getThumb().setVisibilityAnimated(
							Visibility.INVISIBLE, true);
				}
			}
			// Opening: cos takes the shift from 80 down to 0, bringing the slider into the strip.
			// Closing: sin takes it from 0 to 80, pushing the slider out and the description,
			// drawn 80 above, in.
			if (opening) {
				factor = (float) Math.cos(factor * Math.PI / 2.0);
				getThumb().setVisibilityAnimated(Visibility.VISIBLE, true);
			} else {
				factor = (float) Math.sin(factor * Math.PI / 2.0);
			}
			// The shift applies only to this frame's drawing and is undone below, so the easing
			// keeps working from the unshifted value.
			setOffsetY(tempOffset + 80 * factor);

			// Clips to one 80-unit strip, converted to pixels with screenScale, so both faces are
			// cut at the strip edges while they slide.
			GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
			GLES20.glScissor(0, (int) ((float) ConfirmDialog.panelHeight / RenderView.screenScale),
					(int) RenderView.screenWidth, (int) (80.0F / RenderView.screenScale));

			super.drawSelf(gl, alpha);
			drawDescription(absX, getAbsoluteY() - 80);
			if (isShowing()) {
				for (int i = 0, n = getChildCount(); i < n; i++) {
					SceneNode child = getChild(i);
					if (child.isShowing()) {
						child.draw(gl);
					}
				}
			}
			GLES20.glDisable(GLES20.GL_SCISSOR_TEST);

			setOffsetY(tempOffset);
		} else {
			if (opening) {
				super.drawSelf(gl, alpha);
			} else {
				drawDescription(absX, absY);
			}

			if (isShowing()) {
				for (int i = 0, n = getChildCount(); i < n; i++) {
					SceneNode child = getChild(i);
					if (child.isShowing()) {
						child.draw(gl);
					}
				}
			}
		}
	}

	/**
	 * Left empty so the track is painted only where draw calls the base version explicitly.
	 */
	@Override
	public void drawSelf(GL10 gl, float alpha) {
	}

	private void drawDescription(float absX, float absY) {
		// Fetched lazily and retried each frame while the cache has no sprite; until then nothing
		// is drawn.
		if (descSprites == null || descSprites[0] == null) {
			descSprites = RenderView.PrimarySpriteCache.get(R.string.facelift_desc);
		}
		if (descSprites == null || descSprites[0] == null)
			return;
		descSprites[0].drawAt(absX, absY - 3, 1);
	}

	@Override
	public void onDrawThumb(float x, float y, float progress, float alpha) {
		RenderView.SPRITE.get(SR.slider_indicator).drawAt(x, y, alpha);

		float value = progress;
		String prefix = "";
		// Snaps near-limit values to ±100, then clamps to the range; 100 units read as 1.00, so 45
		// becomes "+0.45" and 0 gets no sign.
		if (value < -99.1F) {
			value = -100;
		} else if (value > 99.1F) {
			value = 100;
		}

		int abs = (int)Math.abs(value);
		if (abs > maxValue) {
			abs = (int)maxValue;
		} else
		if (abs < minValue) {
			abs = (int)minValue;
		}

		if (abs != 0) {
			if (value > 0) {
				prefix = "+";
			} else if (value < 0) {
				prefix = "-";
			}
		}

		String str = prefix + String.format(Locale.US, "%d.%02d", abs / 100, abs % 100);
		int length = str.length();

		// Advances: digits 10, '+' 6, '-' 7, '.' 5, each drawn a little left of its slot; "+0.45"
		// gives offsets -4, 6, 14, 21, 31 and sum 41.
		int sum = 0;
		for (int i = 0; i < length; ++i) {
			char c = str.charAt(i);
			switch (c) {
			default:
				if (c >= '0' && c <= '9') {
					digitOffsets[i] = sum;
					sum += 10;
				}
				break;

			case '+' : digitOffsets[i] = sum - 4; sum += 6; break;
			case '-' : digitOffsets[i] = sum - 3; sum += 7; break;
			case '.' : digitOffsets[i] = sum - 2; sum += 5; break;
			}
		}

		// Centres the label on the thumb with a fixed 7 shift: sum 41 moves it left by 13 (integer
		// halving); 43 up puts it above the indicator.
		x = x - (sum / 2 - 7);
		y = y - 43;

		for (int i = 0; i < length; ++i) {
			char c = str.charAt(i);
			switch (c) {
			default:
				if (c >= '0' && c <= '9') {
					RenderView.PrimarySpriteCache.get(R.string.slider_percent0 + c - '0')[0]
							.drawAt(x + digitOffsets[i], y, alpha);
				}
				break;

			case '+' :
				RenderView.PrimarySpriteCache.get(R.string.slider_plus)[0]
						.drawAt(x + digitOffsets[i], y, alpha);
				break;

			case '-' :
				RenderView.PrimarySpriteCache.get(R.string.slider_minus)[0]
						.drawAt(x + digitOffsets[i], y, alpha);
				break;

			case '.' :
				RenderView.PrimarySpriteCache.get(R.string.slider_dot)[0]
						.drawAt(x + digitOffsets[i], y, alpha);
				break;
			}
		}
	}

	@Override
	public void setVisibilityAnimated(Visibility newVisibility,
			boolean immediate) {
		super.setVisibilityAnimated(newVisibility, immediate);
		if (newVisibility == Visibility.VISIBLE) {
			// Showing jumps to the fully hidden position on the slider face with no swap running,
			// so the panel slides in from below.
			slideOffset = -(getHeight() + ConfirmDialog.panelHeight);
			offsetY = slideOffset;
			opening = true;
			animating = false;
			getThumb().setVisibility(Visibility.VISIBLE);
		}
	}

	public void setOpening(boolean opening, boolean noAnim) {
		this.opening = opening;
		if (noAnim) {
			animating = false;
		} else {
			animating = true;
			startTime = System.currentTimeMillis();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean handled = super.dispatchTouchEvent(event);
		// Touches inside the panel that nothing handled are still reported as handled.
		if (!handled) {
			if (contains(event.getX(), event.getY()))
				return true;
		}
		return handled;
	}

}
