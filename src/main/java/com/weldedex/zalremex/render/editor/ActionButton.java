/*
 * A touch button drawn as a background sprite, a pressed sprite faded in over it, and a text label
 * fetched by resource id from the primary sprite cache. setTextures fills the two-slot textures
 * array made by the constructor. setColors must be called before the label first draws, because
 * drawLabel reads both color arrays. While the button animates toward visible, the pressed sprite
 * and active label color reach full strength three times faster than the animation progress.
 */
package com.weldedex.zalremex.render.editor;

import android.content.Context;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.TouchButton;

import javax.microedition.khronos.opengles.GL10;

public final class ActionButton extends TouchButton
{
	ActionListener listener;
	int labelResId;

	private float[] idleColor;
	private float[] activeColor;

	/**
	 * Resolved lazily in drawSelf; while it is null or its first slot is null, getLabelWidth
	 * reports 0.
	 */
	private Sprite[] labelSprites = null;

	public ActionButton(final Context context, final int id, final float width)
	{
		super(context, id);

		// Width comes from the caller; the height is fixed at 47.
		setLayout(0f, 0f, width, 47f, 0f, 47f / 2f);

		this.textures = new Sprite[2];
	}
	
	@Override
	public final void setTextures(final Sprite backgroundTexture,
			final Sprite pressedTexture, final Sprite labelTexture)
	{
		this.textures[0] = backgroundTexture;
		this.textures[1] = pressedTexture;
		this.texture = labelTexture;
	}

	public final void setColors(final float[] idleColor, final float[] activeColor)
	{
		this.idleColor = idleColor;
		this.activeColor = activeColor;
	}

	public final int getLabelWidth()
	{
		return (labelSprites != null && labelSprites[0] != null)? (int)labelSprites[0].width : 0;
	}

	@Override
	public final void drawSelf(final GL10 gl, final float alpha)
	{
		final float ax = getAbsoluteX();
		final float ay = getAbsoluteY();

		float anim = getAnimationProgress();
		if (this.animating)
		{
			if (this.getVisibility() == Visibility.VISIBLE)
			{
				// Example: progress 0.2 becomes 0.6, and anything from 1/3 up is clamped to 1.
				anim *= 3f;
				if (anim > 1f)
				{
					anim = 1f;
				}
			}
			else
			{
				this.animating = false;
			}
		}

		if (anim > 1f)
		{
			anim = 1f;
		}

		if (textures[0] != null)
		{
			textures[0].drawResizedAlpha(ax, ay, getWidth(), alpha);
		}

		// The pressed sprite's alpha is scaled by anim, so at anim 0 only the background shows.
		if (textures[1] != null && anim > 0f)
		{
			textures[1].drawResizedAlpha(ax, ay, getWidth(), alpha * anim);
		}

		if (labelSprites == null || labelSprites[0] == null)
		{
			// Retried every frame until the cache returns a usable array.
			labelSprites = RenderView.PrimarySpriteCache.get(labelResId);
		}

		if (labelSprites != null && labelSprites[0] != null)
		{
			this.drawLabel(ax + (getWidth() / 2f), ay, alpha, anim);
		}
	}

	private void drawLabel(final float labelX, final float labelY, final float alpha, final float anim)
	{
		if (anim > 0f)
		{
			// Any positive progress switches to the active color; the label alpha comes from the
			// caller, not from anim.
			labelSprites[0].setColor(activeColor[0], activeColor[1], activeColor[2], alpha);
		}
		else
		{
			labelSprites[0].setColor(idleColor[0], idleColor[1], idleColor[2], alpha);
		}
		labelSprites[0].drawAt(labelX,
				labelY - 1,
				1f);
	}

	public interface ActionListener 
	{
	}
}
