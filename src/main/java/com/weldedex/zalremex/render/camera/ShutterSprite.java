/*
 * Shutter button sprite that takes its texture from the current lens and sizes its layout to that
 * texture with the pivot at the centre. While pressed, it eases a vertical draw offset toward 10
 * on each draw.
 */
package com.weldedex.zalremex.render.camera;

import android.content.Context;

import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.LensUtil;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.TouchButton;

import javax.microedition.khronos.opengles.GL10;

public final class ShutterSprite extends TouchButton {
	/**
	 * Added to the drawn y. Each drawSelf call moves it a third of the way to targetOffset.
	 */
	private float currentOffset;
	private float targetOffset;

	public ShutterSprite(Context _context) {
		super(_context, 122);
		
		// With the alternate shutter, only SR.camera_lens_default is swapped for SR.camera_lens_default_beauty. Other lenses
		// keep their own sprite.
		if (ZalremexCamera.cameraState.useAlternateShutter && (1 == LensUtil.getCurrentLens().top)) {
			this.texture = RenderView.SPRITE.get(SR.camera_lens_default_beauty);
		}
		else {
			this.texture = RenderView.SPRITE.get(LensUtil.getCurrentLens().top);
		}
		
		// The casts cut the texture size to whole units before it is used for the layout and its
		// centred pivot.
		float width = (int) this.texture.width;
		float height = (int) this.texture.height;
		this.setLayout(0.0f, 0.0f, width, height, width / 2, height / 2);

		this.currentOffset = 0.0f;
		this.targetOffset = 0.0f;
		
	}

	@Override
	public final void drawSelf(GL10 _gl, float _alpha) {
		float absoluteX = this.getAbsoluteX();
		float absoluteY = this.getAbsoluteY();
		
		if (this.texture != null) {
			if (this.state == ButtonState.PRESSED)
				this.targetOffset = 10.0f;
			else
				this.targetOffset = 0.0f;

			// ease the offset towards its target
			this.currentOffset += (this.targetOffset - this.currentOffset) / 3;
			// Pressed from rest, the offset goes 3.33, 5.56, 7.04 and on toward 10, then eases
			// back the same way after release; it changes only while drawSelf runs.
			this.texture.drawAt(absoluteX, absoluteY + currentOffset, _alpha);
			
		}

	}
}
