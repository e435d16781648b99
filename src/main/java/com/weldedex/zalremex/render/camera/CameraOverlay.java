/*
 * Full-preview dimming node that hosts a lens selector. When shown, it sizes itself to the
 * preview, darkens it with black, shows the selector and takes every touch. When hidden, it hides
 * the selector and frees the selector's textures.
 */
package com.weldedex.zalremex.render.camera;

import android.content.Context;
import android.view.MotionEvent;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SceneNode;

import javax.microedition.khronos.opengles.GL10;

public class CameraOverlay extends SceneNode {
	LensSelectorView overlay = null;

	public CameraOverlay(Context context, RenderView renderView) {
		super(context, renderView);

		this.overlay = new LensSelectorView(context);
		this.addChildOrHide(this.overlay, false);

	}

	@Override
	public final void drawChildren(GL10 gl, float width, float height) {
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent event) {
		// While the selector is visible, each touch is consumed and true is returned, whatever the
		// children do with it; otherwise false lets the touch go elsewhere.
		if (this.overlay.getVisibility() == Visibility.VISIBLE) {
			super.dispatchTouchEvent(event);
			return true;
		}
		return false;
	}

	@Override
	public final void drawSelf(GL10 _gl, float alpha) {
		// Draws nothing when almost fully transparent; otherwise black at 80% of the given alpha.
		if (alpha < 0.01f)
			return;
		
		this.renderView.fillRect(0, 0, RenderView.previewWidth, RenderView.previewHeight, 0, 0, 0, alpha * 0.8f);
	}

	@Override
	public final void onHidden(GL10 _gl) {
		this.overlay.releaseTextures();
	}

	@Override
	public final void setVisibilityAnimated(Visibility visibility, boolean immediate) {
		super.setVisibilityAnimated(visibility, immediate);
		if (visibility == Visibility.VISIBLE) {
			this.setLayout(0, 0, RenderView.previewWidth, RenderView.previewHeight, 0, 0);
			this.overlay.setVisibilityAfter(Visibility.VISIBLE, 0);
		} else {
			this.overlay.setVisibility(Visibility.INVISIBLE);
		}
	}

}
