/*
 * Draws a 60-by-60 rotated swatch whose tint blends from a normal color to an accent color while
 * the press animation runs. When the item is selected and highlightable it uses a fixed highlight
 * tint instead. Colors are RGB float triples. The accent comes from
 * ZalremexCamera.cameraState.useRedAccent, read at construction and again on each refreshAccent
 * call. A disabled swatch is tinted with the idle color and drawn through drawContents at half the
 * transition alpha.
 */
package com.weldedex.zalremex.render;

import android.content.Context;

import com.weldedex.zalremex.ZalremexCamera;

import javax.microedition.khronos.opengles.GL10;

public final class ColorSwatchItem
extends RotatingDial
{
	/**
	 * Tint used at rest: a dark gray (0.2) for a dark frame and white otherwise.
	 */
	private float[] normalColor;
	private float[] accentColor;
	private float[] highlightColor;
	private float[] idleColor;
	private boolean dark = false;
	public boolean selected = false;
	boolean highlightable = true;
	
	
	public ColorSwatchItem(final Context context, final int itemId,
	                       final Sprite swatchSprite, final Sprite contrastSprite,
	                       boolean darkFrame)
	{
		super(context, itemId);
		this.dark = darkFrame;
		
		// The swatch is 60 by 60 with its pivot at the centre, so drawRotated turns it about its
		// middle.
		setLayout(0, 0, 60, 60, 30, 30);
		
		// Slot 0 stays null, so both frame draws in drawSelf are skipped.
		textures = new Sprite[2];
		textures[0] = null;
		textures[1] = swatchSprite;
		
		// This sprite is the one that gets tinted and drawn rotated in every branch of drawSwatch.
		texture = contrastSprite;
		
		if (this.dark) {
			normalColor = new float[]{0.2f, 0.2f, 0.2f};
		}
		else {
			normalColor = new float[]{1.0f, 1.0f, 1.0f};
		}
		if (ZalremexCamera.cameraState.useRedAccent) {
			accentColor = new float[]{1.0f, 0.28f, 0.28f};
		}
		else {
			accentColor = new float[]{0.16f, 0.72f, 0.69f};
		}
		highlightColor = new float[]{0.2f, 0.2f, 0.2f};
		
		idleColor = new float[]{0.2f, 0.2f, 0.2f};
	}
	

	
	@Override
	public final void drawSelf(final GL10 gl, final float transitionAlpha)
	{
		final float originX = getAbsoluteX();
		final float originY = getAbsoluteY();
		// Press progress from TouchButton.getAnimationProgress: 0 at rest, 1 while pressed, and
		// ramping in between during the timed fade.
		final float contrastAlpha = getAnimationProgress();
		
		if (isEnabled())
		{
			if (textures[0] != null) {
				textures[0].drawAt(originX, originY, transitionAlpha);
			}
			
			// The accent alpha is precomputed as press progress times transition alpha, so the
			// accent fades with both the press and the screen transition.
			drawSwatch(originX, originY, contrastAlpha, transitionAlpha, contrastAlpha * transitionAlpha);
		}
		else
		{
			final float baseAlpha = 0.5f * transitionAlpha;
			
			if (textures[0] != null) {
				textures[0].drawAt(originX, originY, baseAlpha);
			}
			if (texture != null) {
				// Only the tint is set here; drawContents then draws the texture at half alpha.
				texture.setColor(idleColor[0], idleColor[1], idleColor[2], 1.0f);
			}
			drawContents(gl, originX, originY, baseAlpha);
		}
	}
	
	private void drawSwatch(final float originX, final float originY, final float contrastAlpha,
	                        final float alphaNormal, final float alphaSelect) {
		// The highlight pass is drawn at alpha 1, so it ignores the transition alpha and the press
		// progress.
		if (selected && highlightable) {
			texture.setColor(highlightColor[0], highlightColor[1], highlightColor[2], 1.f);
			texture.drawRotated(originX, originY, -rotation, 1);
		}
		else if (texture != null && contrastAlpha > 0) {
			texture.setColor(accentColor[0], accentColor[1], accentColor[2], 1.f);
			// The two passes sum to the transition alpha. With press progress 0.25 and transition 1, accent
			// draws at 0.25 and normal at 0.75.
			texture.drawRotated(originX, originY, -rotation, alphaSelect);
			texture.setColor(normalColor[0], normalColor[1], normalColor[2], 1.f);
			texture.drawRotated(originX, originY, -rotation, (1.f - contrastAlpha) * alphaNormal);
		}
		else if (texture != null) {
			texture.setColor(normalColor[0], normalColor[1], normalColor[2], 1.f);
			texture.drawRotated(originX, originY, -rotation, alphaNormal);
		}
	}

	/**
	 * Replaces the array on each call rather than writing into the existing one.
	 */
	public final void setHighlight(final float r, final float g, final float b) {
		highlightColor = new float[]{r, g, b};
	}
	
	
	/**
	 * Writes into the existing accentColor array, so the next frame picks up the new accent
	 * without reallocating.
	 */
	public final void refreshAccent() {
		if (ZalremexCamera.cameraState.useRedAccent) {
			accentColor[0] = 1.0f;
			accentColor[1] = 0.28f;
			accentColor[2] = 0.28f;
		}
		else {
			accentColor[0] = 0.16f;
			accentColor[1] = 0.72f;
			accentColor[2] = 0.69f;
		}
	}
}
