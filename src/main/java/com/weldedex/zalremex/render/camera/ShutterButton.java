package com.weldedex.zalremex.render.camera;

import android.content.Context;
import android.view.MotionEvent;

import com.weldedex.zalremex.render.RotatingDial;
import com.weldedex.zalremex.render.Sprite;

import javax.microedition.khronos.opengles.GL10;

/**
 * Shutter button with a pressed state and an animated icon.
 */
public final class ShutterButton extends RotatingDial {

	/**
	 * Tracks if button is depressed.
	 */
	private boolean pressed = false;

	/**
	 * Tracks if icon is actively animating.
	 */
	private boolean fading = false;

	/**
	 * Icon animation start time.
	 */
	private long fadeStartTime;

	/**
	 * Constructor.
	 * 
	 * @param context
	 */
	public ShutterButton(Context context, Sprite up, Sprite down, Sprite sub) {
		super(context, 0, 0, 0, up, down, sub);
		pressed = false;
	}

	/**
	 * Custom sprite drawing method.
	 */
	@Override
	public final void drawSelf(GL10 g, float alpha) {

		// Calculates drawing position.
		float x = getAbsoluteX();
		float y = getAbsoluteY();
		
		// Drawing off button state.
		if (textures[0] != null) {
			textures[0].drawAt(x, y, alpha);
		}

		// Drawing on button state.
		if (textures[1] != null && pressed) {
			textures[1].drawAt(x, y, alpha);
		}

		// Drawing icon.
		if (fading && texture != null) {
			long timestamp = System.currentTimeMillis();
			long animDuration = 1000;
			// Spins 720 * (1 - sin(toc * PI / 2)) degrees over 1000 ms, easing from 720 to 0, e.g.
			// about 211 at 500 ms.
			float toc = (timestamp - fadeStartTime) / (float) (animDuration);
			if (toc > 1) {
				fading = false;
				toc = 1;
			}
			float yRot = (float) (360.0f * 2.0f * (1.0f - Math.sin(toc * Math.PI
					/ 2.0f)));
			texture.drawRotated3D(x, y, 1, 0, yRot, -getRotation(), alpha);

		} else if (texture != null) {
			// Negated rotation counters the dial rotation on the icon.
			texture.drawTransformed(x, y, 1, -getRotation(), alpha);
		}
	}

	/**
	 * Sets button image sprites.
	 * 
	 * @param up
	 * @param down
	 */
	public final void setSprites(Sprite up, Sprite down) {
		textures[0] = up;
		textures[1] = down;
	}

	/**
	 * Button input event handler.
	 */
	@Override
	public final boolean dispatchTouchEvent(MotionEvent e) {

		// Changes visual button state by touch.
		int action = e.getAction();
		// Other actions, such as move, leave pressed as it is.
		if (action == MotionEvent.ACTION_DOWN) {
			pressed = true;
		} else if (action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_CANCEL) {
			pressed = false;
		}

		return super.dispatchTouchEvent(e);
	}

	/**
	 * Switches the icon image with a spin animation.
	 * 
	 * @param resource
	 */
	public final void showSprite(Sprite resource) {
		// A null sprite leaves no icon drawn in either branch.
		super.setTexture(resource);
		fadeStartTime = System.currentTimeMillis();
		fading = true;
	}
}
