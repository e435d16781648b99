/*
 * Holds a view's centre, scale and rotation. It starts at the middle of the given size with scale
 * 1 and no rotation, and apply overwrites all four from a multitouch TransformState.
 */
package com.weldedex.zalremex.render.camera;

import com.weldedex.zalremex.render.MultiTouchController.TransformState;

public final class CameraViewport {
	protected float centerX;
	protected float centerY;
	protected float scale;
	protected float rotation;

	public CameraViewport(float _width, float _height) {
		this.reset(_width, _height);
	}

	public final void reset(float _width, float _height) {
		this.centerX = _width / 2f;
		this.centerY = _height / 2f;
		this.scale = 1.0f;
		this.rotation = 0.0f;
	}

	/**
	 * Always returns true, because assign copies the values with no checks.
	 */
	public final boolean apply(TransformState _state) {
		return this.assign(_state.x, _state.y, _state.getScale(), _state.getAngle());
	}

	private boolean assign(float _x, float _y, float _scale, float _angle) {
		this.centerX = _x;
		this.centerY = _y;
		this.scale = _scale;
		this.rotation = _angle;
		return true;
	}

	public final float getX() {
		return this.centerX;
	}

	public final float getY() {
		return this.centerY;
	}

	public final float getScale() {
		return this.scale;
	}

	public final float getRotation() {
		return this.rotation;
	}
}
