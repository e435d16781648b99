/*
 * A ViewPager that starts deep inside a repeated page range so users can swipe either way, and can
 * advance one page every three seconds. For an InfinitePagerAdapter, incoming positions are
 * shifted by the inner count times 100, and outgoing positions are reduced modulo the inner count.
 * A java.util.Timer ticks on its own thread and sends message 0 to a Handler, which advances the
 * page on the pager's thread. Touches suppress ticks until a second after release, and detaching
 * cancels the timer and pending messages.
 */
package com.weldedex.zalremex.sns.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

public class InfiniteViewPager extends ViewPager {

	/**
	 * Copies of the inner page list placed before logical page 0; with 5 real pages the pager
	 * starts at raw position 500.
	 */
	private final int repeatFactor = 100;
	private final int resumeDelayMs = 1000;
	private final int autoScrollIntervalMs = 3000;

	private final InfiniteHandler handler;
	/**
	 * Not final: stopAutoScroll swaps in a new Timer and task, because cancelled ones cannot be
	 * scheduled again.
	 */
	private Timer timer;
	private TimerTask autoScrollTask;
	private final Runnable resumeRunnable;

	/**
	 * Set by touch handling and read by the timer task at each tick. Ticks that arrive while it is
	 * true are dropped, not queued.
	 */
	public boolean userTouching;
	/**
	 * Guards startAutoScroll, since scheduling the same TimerTask twice throws
	 * IllegalStateException.
	 */
	private boolean autoScrollScheduled;

	public InfiniteViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A no-argument Handler binds to the constructing thread's Looper, so page changes run on
		// that thread.
		handler = new InfiniteHandler(this);
		timer = new Timer();
		autoScrollTask = new TimerTask() {

			@Override
			public void run() {
				if (!userTouching) {
					handler.sendEmptyMessage(0);
				}
			}
		};
		resumeRunnable = new Runnable() {

			@Override
			public void run() {
				userTouching = false;
			}
		};
	}

	public InfiniteViewPager(Context context) {
		super(context);
		handler = new InfiniteHandler(this);
		timer = new Timer();
		autoScrollTask = new TimerTask() {

			@Override
			public void run() {
				if (!userTouching) {
					handler.sendEmptyMessage(0);
				}
			}
		};
		resumeRunnable = new Runnable() {

			@Override
			public void run() {
				userTouching = false;
			}
		};

	}

	/**
	 * Gives every scroll a 500 ms duration, whatever duration ViewPager requests.
	 */
	final class SlowScroller extends Scroller {

		final int scrollDuration = 500;

		public SlowScroller(final Context context, final Interpolator interpolator) {
			super(context, interpolator);
		}

		@Override
		public void startScroll(final int startX, final int startY, final int dx, final int dy, final int duration) {
			super.startScroll(startX, startY, dx, dy, scrollDuration);
		}

		@Override
		public void startScroll(final int startX, final int startY, final int dx, final int dy) {
			super.startScroll(startX, startY, dx, dy, scrollDuration);
		}
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter);
		setCurrentItem(0);
	}

	@Override
	public void setCurrentItem(int item) {
		setCurrentItem(item, false);
	}

	@Override
	public final void setCurrentItem(int item, boolean smoothScroll) {
		// An empty adapter passes the item through. Otherwise item 2 maps to 500 + 2 when there
		// are 5 real pages and the adapter count exceeds 2.
		if (getAdapter().getCount() == 0) {
			super.setCurrentItem(item, smoothScroll);
		} else {
			super.setCurrentItem(getOffsetAmount() + (item % getAdapter().getCount()), smoothScroll);
		}
	}

	/**
	 * Works on raw positions. It advances by one and, when the next position reaches the adapter
	 * count, smooth-scrolls back to the offset start.
	 */
	public final void scrollToNextItem() {
		final int currentPosition = super.getCurrentItem();
		final int nextPosition = currentPosition + 1;
		super.setCurrentItem(getAdapter() == null || nextPosition < getAdapter().getCount() ? nextPosition : getOffsetAmount(), true);
	}

	@Override
	public int getCurrentItem() {
		 
		// Returns the logical page, e.g. raw 503 with 5 real pages gives 3. Other adapters get the
		// raw position.
		if (getAdapter().getCount() == 0) {
			return super.getCurrentItem();
		} else {
			final int position = super.getCurrentItem();
			return getAdapter() instanceof InfinitePagerAdapter 
					? position % ((InfinitePagerAdapter) getAdapter()).adapter.getCount()
					: super.getCurrentItem();
		}
	}

	private int getOffsetAmount() {
		if (getAdapter() == null || getAdapter().getCount() == 0) {
			return 0;
		} else if (getAdapter() instanceof InfinitePagerAdapter) {
			return ((InfinitePagerAdapter) getAdapter()).adapter.getCount() * repeatFactor;
		} else {
			return 0;
		}
	}

	public final void startAutoScroll() {
		if (autoScrollScheduled) {
			return;
		}
		// An offset above 100 means at least two real pages. A single page gives exactly 100, so
		// it never auto-scrolls.
		if (getOffsetAmount() > repeatFactor) {
			try {
				// ViewPager 의 내부 Scroller 를 교체해 스크롤 시간을 고정한다.
				Field e = ViewPager.class.getDeclaredField("mScroller");
				e.setAccessible(true);
				SlowScroller mScroller = new SlowScroller(getContext(), new DecelerateInterpolator());
				e.set(this, mScroller);
			} catch (Exception e) {
				// A failed scroller swap is only logged; scheduling still goes ahead with the
				// default scroller.
				com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
			}
			autoScrollScheduled = true;
			// First tick after 3 s, then every 3 s.
			timer.schedule(autoScrollTask, autoScrollIntervalMs, autoScrollIntervalMs);
		}
	}

	private void stopAutoScroll() {
		try {
			// Drops queued page advances and any pending touch resume, so nothing fires after
			// detach.
			handler.removeMessages(0);
			handler.removeCallbacks(resumeRunnable);
			// A cancelled Timer or TimerTask can never schedule again, so new ones wait for the
			// next startAutoScroll.
			timer.cancel();
			timer = new Timer();
			autoScrollTask = new TimerTask() {

				@Override
				public void run() {
					if (!userTouching) {
						handler.sendEmptyMessage(0);
					}
				}
			};
			autoScrollScheduled = false;
		} catch (Exception e) {
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		stopAutoScroll();
		super.onDetachedFromWindow();
	}

	final static class InfiniteHandler extends Handler {

		InfiniteViewPager viewPager;

		public InfiniteHandler(InfiniteViewPager viewPager) {
			this.viewPager = viewPager;
		}

		@Override
		public final void handleMessage(final Message msg) {
			// Any message advances the page; msg.what is not checked.
			super.handleMessage(msg);
			if (viewPager != null) {
				viewPager.scrollToNextItem();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// A new touch cancels the pending resume from the previous release, then falls
					// through to mark the user as touching.
					handler.removeCallbacks(resumeRunnable);
				case MotionEvent.ACTION_MOVE: {
					userTouching = true;
					break;
				}
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL: {
					// Ticks resume 1 s after the finger lifts or the gesture is cancelled.
					handler.postDelayed(resumeRunnable, resumeDelayMs);
					break;
				}
			}
		} catch (Exception e) {
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
		}
		// Touch tracking never consumes the event; ViewPager still handles every gesture.
		return super.onTouchEvent(ev);
	}
}
