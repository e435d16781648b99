/*
 * Dismisses the tooltip when a touch on its view lifts; every event is consumed, so the view's own
 * touch handling never sees it.
 */
package com.weldedex.camera.dialog;

import android.view.MotionEvent;
import android.view.View;

/**
 * Closes the tooltip when it is touched anywhere.
 */
final class TooltipTouchListener implements View.OnTouchListener {
	private final Tooltip tooltip;

	TooltipTouchListener(Tooltip tooltip) {
		this.tooltip = tooltip;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			tooltip.dismiss();
		}
		return true;
	}
}
