/*
 * Horizontal strip that lays its children in a row at itemWidth spacing and scrolls them with a
 * BounceScroller. Touches go to a GestureDetector whose listener maps press, drag and fling to
 * cancel, scrollBy and fling on the scroller. A lift the detector does not handle starts a
 * snap-back. Each draw advances the scroller, moves the shown offset a third of the way toward the
 * scroller's position, and writes it as offsetX on every child. The viewport is resynced on every
 * drawChildren call.
 */
package com.weldedex.zalremex.render;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

public class ScrollContainer
extends SceneNode
{
	protected BounceScroller scroller;
	protected float itemWidth = 1;
	protected GestureDetector gestureDetector;
	private float displayOffset = 0;
	private float targetOffset = 0;
	/**
	 * Starts at -1, which never equals a real width, so the first drawChildren call always clamps.
	 */
	private float lastViewWidth = -1;
	
	
	public ScrollContainer(final Context uiContext, final int itemId, final float itemWidth)
	{
		super(uiContext, itemId);
		
		this.itemWidth = itemWidth;
		
		scroller = new BounceScroller();
		gestureDetector = new GestureDetector(mContext, new ScrollGestureListener(), getMainHandler());
	}
	

	
	@Override
	public void drawChildren(final GL10 gl, final float surfaceWidth, final float surfaceHeight) {
		super.drawChildren(gl, surfaceWidth, surfaceHeight);
		
		// The viewport is resynced from the current width every frame; the position is
		// clamped to it only when that width changes.
		float width = getWidth();
		scroller.setViewportSize(width);
		if (width != lastViewWidth)
		{
			lastViewWidth = width;
			scroller.clampPosition();
		}
	}
	

	
	public final void setViewWidth(float width) {
		scroller.setViewportSize(width);
		scroller.clampPosition();
	}
	
	
	@Override
	public void addChild(SceneNode newChild) {
		// Each new child is centred in its slot: with itemWidth 100, the third child gets x = 2 *
		// 100 + 50 = 250, and y is always 60.
		newChild.setPosition(getChildCount() * itemWidth + itemWidth / 2, 60.0f);
		super.addChild(newChild);
		
		// The content length grows by one itemWidth per child.
		scroller.setContentSize(getChildCount() * itemWidth);
	}
	
	
	public final void resetScroll() {
		scroller.reset();
		// Both offsets jump to the reset position, so children do not glide back.
		displayOffset = targetOffset = scroller.position;
	}
	
	
	public void endScroll() {
		scroller.startSnapBack();
	}
	
	
	@Override
	public void draw(GL10 gl) {
		scroller.update();
		
		targetOffset = scroller.position;
		
		// Eases a third of the remaining distance per frame: with the target at 90 and the offset
		// at 0, successive frames show 30, 50 and about 63.3. The speed therefore depends on frame
		// rate.
		displayOffset += (targetOffset - displayOffset) / 3;
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++)
		{
			getChild(i).offsetX = -displayOffset;
		}
		
		super.draw(gl);
	}
	
	
	protected final class ScrollGestureListener
	extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public final boolean onFling(MotionEvent event1, MotionEvent event2,
		                       float vX, float vY)
		{
			scroller.fling(vX);
			return true;
		}
		
		@Override
		public final boolean onDown(MotionEvent evt) {
			scroller.cancel();
			return true;
		}
		
		@Override
		public final boolean onScroll(MotionEvent startEvent, MotionEvent currentEvent,
		                        float scrollDist, float vY)
		{
			int childCount = getChildCount();
			for (int i = 0; i < childCount; i++)
			{
				// Once a drag starts, every child's press state is cancelled so a scroll does not
				// end as a button press.
				getChild(i).cancel();
			}
			scroller.scrollBy(scrollDist);
			return true;
		}
	}
	

	
	@Override
	public final boolean dispatchTouchEvent(MotionEvent ev) {
		final int motionAction = ev.getAction();
		
		// A fling consumes the lift through onFling returning true, so the scroller keeps its
		// fling. Any other unconsumed lift bounces back.
		if (!gestureDetector.onTouchEvent(ev) && motionAction == MotionEvent.ACTION_UP)
		{
			scroller.startSnapBack();
		}
		
		super.dispatchTouchEvent(ev);
		
		// After the children have seen the lift or cancel, all are reset to their normal state.
		if (motionAction == MotionEvent.ACTION_UP || motionAction == MotionEvent.ACTION_CANCEL)
		{
			int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				getChild(i).cancel();
			}
		}
		
		return true;
	}
	
	
	/**
	 * Sets the scroller's position to the given value rather than adding to it.
	 */
	public final void scrollBy(final float position) {
		scroller.setPosition(position);
	}
}
