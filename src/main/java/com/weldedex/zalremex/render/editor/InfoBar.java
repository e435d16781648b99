/*
 * A bar that slides in from an offset of minus its height plus 90 as its alpha rises. It draws a
 * translucent black strip with a two-line top edge across the parent's full width, then an image
 * from the primary sprite cache. setVisibilityAnimated(VISIBLE) parks it fully out first, and each
 * drawSelf eases offsetY toward a sine target.
 */
package com.weldedex.zalremex.render.editor;

import android.content.Context;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.Sprite;

import javax.microedition.khronos.opengles.GL10;

public final class InfoBar extends SceneNode {
	private float slideTargetY;

	private int imageId;
	private Sprite[] imageSprites = null;

	public InfoBar(final Context context) {
		super(context, 0, 0f, 0f, 0f, 0f);
	}

	@Override
	public final void drawSelf(final GL10 gl, float alpha) {
		if (getVisibility() == Visibility.VISIBLE) {
			alpha *= 1.2f;
			if (alpha > 1f) {
				alpha = 1f;
			}
		}
		// Alpha 1 gives offset 0 and alpha 0 gives -(height + 90).
		slideTargetY = (-(float) (Math.sin(((1.0f - alpha) * Math.PI) / 2.0) * (getHeight() + 90f)));
		offsetY += (slideTargetY - offsetY) / 3f;

		final float ax = getAbsoluteX();
		final float ay = getAbsoluteY();
		final float adx = parent.getAbsoluteX();
		// The strip is 60 tall and starts 30 above the bar's own y, so it straddles that point.
		final float ady = ay - 30;
		final float parentWidth = parent.getWidth();
		renderView.fillRect(adx, ady, parentWidth, 60,
				(0f / 255f), (0f / 255f), (0f / 255f), 0.7f);
		renderView.fillRect(adx, ady, parentWidth, 1,
				0.24f, 0.24f, 0.24f, 1f);
		renderView.fillRect(adx, ady + 1, parentWidth, 1,
				(0f / 255f), (0f / 255f), (0f / 255f), 1f);

		// Retried every frame; setImageId clears the sprites to force a new lookup.
		if (imageSprites == null || imageSprites[0] == null) {
			imageSprites = RenderView.PrimarySpriteCache.get(imageId);
		}

		if (imageSprites != null && imageSprites[0] != null) {
			imageSprites[0].drawAt(ax, ay - 3, 1f);
		}
	}

	public final synchronized void setImageId(final int imageId) {
		this.imageId = imageId;
		imageSprites = null;
	}

	@Override
	public final void setVisibilityAnimated(final Visibility vis,
			final boolean immediate) {
		super.setVisibilityAnimated(vis, immediate);

		if (vis == Visibility.VISIBLE) {
			offsetY = -(getHeight() + 90f);
			slideTargetY = offsetY;
		}
	}
}
