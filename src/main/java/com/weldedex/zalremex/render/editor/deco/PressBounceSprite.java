package com.weldedex.zalremex.render.editor.deco;

import android.content.Context;

import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.TouchButton;

import javax.microedition.khronos.opengles.GL10;

/**
 * Touch button that sinks by pressOffset while pressed and eases back on release. Its textures are
 * drawn with an extra scale factor.
 */
public class PressBounceSprite extends TouchButton {
	
	/** The bounce animation param. */
	protected float pressOffset = 5f;
	
	/** the current offset in the press bounce animation. */
	protected float currentOffset = 0;
	
	/** target offset in the press bounce animation. */
	protected float targetOffset = 0;

	/** additional scale. */
	protected float scale = 1;
	
	/**
	 * Instantiates a new press bounce sprite.
	 * 
	 * @param context
	 *            the context
	 * @param itemId
	 *            the item id
	 * @param posX
	 *            the pos x
	 * @param posY
	 *            the pos y
	 * @param sizeX
	 *            the size x
	 * @param sizeY
	 *            the size y
	 * @param translationPivotX
	 *            the translation pivot x
	 * @param translationPivotY
	 *            the translation pivot y
	 */
	public PressBounceSprite(Context context, int itemId, float posX,
			float posY, float sizeX, float sizeY, float translationPivotX, float translationPivotY) {
		super(context, itemId, posX, posY, sizeX, sizeY, translationPivotX, translationPivotY);
	}
	
	public PressBounceSprite(Context context, int itemId, float posX, float posY, Sprite sprite) {
		super(context, itemId, posX, posY, sprite, null, null);
	}
	
	/**
	 * set the scale of this sprite.
	 * 
	 * @param scale
	 *            the new scale
	 */
	public void setScale(float scale) {
		this.scale = scale;
	}

	/**
	 * Sets the press offset.
	 * 
	 * @param offset
	 *            the new press offset
	 */
	public final void setPressOffset(float offset) {
		pressOffset = offset;
	}
	
	@Override
	public void drawSelf(GL10 gl, float parentOpacity) {
		if (state == ButtonState.PRESSED) {
			targetOffset = pressOffset;
		} else {
			targetOffset = 0;
		}
		// Each frame closes a third of the remaining gap. With pressOffset 5 the offset runs 1.67,
		// 2.78, 3.52 and only approaches 5, so the speed depends on the frame rate.
		currentOffset += (targetOffset - currentOffset) / 3f;
		setOffsetY(-currentOffset);
		float x = getAbsoluteX();
		float y = getAbsoluteY();
		float a = getAnimationProgress();

		if (textures[0] != null) {
			textures[0].drawScaled(x, y, scale, parentOpacity);
		}
		// The second texture fades in with the animation progress and is skipped entirely at zero.
		if (textures[1] != null && a > 0) {
			textures[1].drawScaled(x, y, scale, a * parentOpacity);
		}
		drawContents(gl, x, y, parentOpacity);
	}
}
