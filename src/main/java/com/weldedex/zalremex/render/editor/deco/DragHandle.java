/*
 * A 24-high grip at the top of DecoPanel2's strip that draws a handle sprite with an open or
 * closed icon. It turns touch streams into drag callbacks: raw down, up and cancel actions become
 * start and end calls, while a GestureDetector supplies scroll and fling. DecoPanel2 installs
 * itself as the listener and sets isOpen to pick the icon.
 */
package com.weldedex.zalremex.render.editor.deco;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.TouchButton;

import javax.microedition.khronos.opengles.GL10;

public final class DragHandle extends TouchButton {
	DragListener listener = null;
	boolean isOpen;
	private GestureDetector gestureDetector;

	private static float handleOffset = 1f;

	public DragHandle(Context context) {
		super(context);

		itemId = 1;
		// y 66 plus height 24 puts the handle at the bottom of the 90 collapsed strip.
		setLayout(0, 66, 480, 24, 0, 0);
		textures = new Sprite[3];
		// Gesture callbacks are delivered on the main handler.
		gestureDetector = new GestureDetector(mContext, new HandleGestureListener(), getMainHandler());
	}

	@Override
	final public void drawSelf(GL10 gl, float alpha) {
		float x = getAbsoluteX(), y = getAbsoluteY();
		float h = (int) RenderView.SPRITE.get(SR.bg_handle).height;
		// A 6-high white strip is drawn just under the handle sprite.
		renderView.fillRect(x, y + h, getWidth(), 6, 1, 1, 1, alpha);
		RenderView.SPRITE.get(SR.bg_handle).drawAt(getWidth() / 2 + x, h / 2 + y + handleOffset, alpha);
		if (isOpen) {
			RenderView.SPRITE.get(SR.ic_handle_open).drawAt(x + getWidth() / 2, h / 2 + y + handleOffset, alpha);
		} else {
			RenderView.SPRITE.get(SR.ic_handle_close).drawAt(x + getWidth() / 2, h / 2 + y + handleOffset, alpha);
		}
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent event) {
		// The detector sees every event first, and the result is combined with super using a
		// non-short-circuit OR, so TouchButton's own handling always runs.
		boolean ret = gestureDetector.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (listener != null) {
				listener.onDragEnd(this);
			}
			break;

		case MotionEvent.ACTION_DOWN:
			if (listener != null) {
				listener.onDragStart(this);
			}
			break;
		}
		ret = ret | super.dispatchTouchEvent(event);
		return ret;
	}

	protected final class HandleGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public final boolean onSingleTapUp(MotionEvent event) {
			onTap(event.getX(), event.getY());
			return true;
		}

		@Override
		public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (listener != null) {
				// distanceY is forwarded unchanged; DecoPanel2 adds it to scrollPos.
				listener.onDragScroll(distanceY);
			}
			return true;
		}

		@Override
		public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if (listener != null) {
				listener.onDragFling(velocityY);
			}
			return true;
		}
	}

	public interface DragListener {
		void onDragStart(DragHandle dragHandle);

		void onDragEnd(DragHandle dragHandle);

		void onDragScroll(float distanceY);

		void onDragFling(float velocityY);
	}
}
