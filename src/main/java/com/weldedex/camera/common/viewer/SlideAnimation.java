package com.weldedex.camera.common.viewer;

import android.view.animation.RotateAnimation;

/**
 * Tilts the pager from one angle to another about a pivot point given in pixels.
 */
final class SlideAnimation extends RotateAnimation {

	SlideAnimation(float fromDegrees, float toDegrees, float pivotX, float pivotY) {
		super(fromDegrees, toDegrees, pivotX, pivotY);
	}
}
