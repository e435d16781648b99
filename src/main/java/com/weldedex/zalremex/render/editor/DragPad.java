/*
 * A 60 by 60 touch button that can be dragged and eased toward a target point. Move events are
 * reported to an optional DragListener before normal button handling, and stepToTarget moves the
 * position a fifth of the remaining distance per call, so it approaches the target without
 * overshooting.
 */
package com.weldedex.zalremex.render.editor;

import android.content.Context;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.TouchButton;

public final class DragPad extends TouchButton {
	public float targetX;
	public float targetY;
	public DragListener dragListener = null;
	private RectF bounds = new RectF();

	public DragPad(Context context, int id) {
		super(context, id);
		setLayout(0.0F, 0.0F, 60.0F, 60.0F, 30.0F, 30.0F);
		// Two slots, filled by setTextures with the pressed and disabled sprites; the normal one
		// goes in texture.
		this.textures = new Sprite[2];
	}

	@Override
	public final void setTextures(Sprite pressed, Sprite disabled, Sprite normal) {
		this.textures[0] = pressed;
		this.textures[1] = disabled;
		this.texture = normal;
	}

	public final void setTarget(float x, float y) {
		targetX = x;
		targetY = y;
	}

	public final ButtonState getPressState() {
		return state;
	}

	public final void stepToTarget() {
		// From 0 toward 100, successive calls give 20, 36, 48.8, each closing one fifth of the
		// gap.
		posX += (targetX - posX) / 5.0F;
		posY += (targetY - posY) / 5.0F;
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent event) {
		// The listener's result is ignored, and the event still reaches super.
		if (event.getAction() == MotionEvent.ACTION_MOVE && dragListener != null) {
			dragListener.onDrag(this, event.getX(), event.getY());
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Taps are ignored; only drags and press states matter.
	 */
	@Override
	public final void onTap(float x, float y) {
	}

	public interface DragListener {
		boolean onDrag(DragPad pad, float x, float y);
	}
}
