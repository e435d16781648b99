package com.weldedex.zalremex.render.meme;

import android.content.Context;

import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.Sprite;

import javax.microedition.khronos.opengles.GL10;

/**
 * This scene node draws an optional black background and a rotated overlay
 * sprite centered in its bounds.
 */
public final class RotatableSprite extends SceneNode {
	public RotatableSprite(Context mContext, int firstTexture) {
		super(mContext, firstTexture);
	}

	/** Whether to draw a black background behind the sprite. */
	boolean showBackground;
	float rotation;
	Sprite overlaySprite;
	
	/**
	 * Negative means the background uses the passed alpha. The overlay always uses the passed
	 * alpha.
	 */
	float alphaOverride = -1.0f;

	@Override
	public void drawSelf(GL10 gl, float alpha) {
		final float width = getWidth();
		final float height = getHeight();
	    
		if (showBackground) {
			getRenderView().fillRect(getX(), getY(), width, height, 0.0f, 0.0f, 0.0f,
			                    alphaOverride < 0.0f ? alpha : alphaOverride);
		}
		
		if (overlaySprite != null) {
			// Centered in the node's bounds and rotated by rotation.
			overlaySprite.drawScaled(getX() + width / 2, getY() + height / 2,
					rotation, alpha);
		}
	}
}
