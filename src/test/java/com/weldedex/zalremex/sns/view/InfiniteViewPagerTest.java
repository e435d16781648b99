/*
 * Tests the endless banner pager on a plain Activity. Each test puts an InfiniteViewPager on
 * screen with an InfinitePagerAdapter wrapping Pages, a three-page adapter of text views. It then
 * either steps the pager with scrollToNextItem and setCurrentItem, or sends touch events while
 * advancing the main looper's clock, or detaches and reattaches it and waits for an automatic
 * scroll. getCurrentItem is expected to report positions folded into the real page count, and
 * userTouching is read directly.
 */
package com.weldedex.zalremex.sns.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The shop's banner pager as the home screen sets it up: an InfiniteViewPager over an
 * InfinitePagerAdapter that wraps the banners' adapter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // until CyameraApp is in the build
public class InfiniteViewPagerTest {

    /**
     * A minimal adapter: each page is a TextView labelled with its position, added on instantiate
     * and removed on destroy. The page view serves as its own key object.
     */
    static final class Pages extends PagerAdapter {
        final int count;

        Pages(int count) {
            this.count = count;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView page = new TextView(container.getContext());
            page.setText("banner " + position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Test
    public void autoScrollRunsPastTheLastBannerBackToTheFirst() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InfiniteViewPager pager = new InfiniteViewPager(activity);
        activity.setContentView(pager);
        pager.setAdapter(new InfinitePagerAdapter(new Pages(3)));

        assertEquals(0, pager.getCurrentItem());
        // Four steps over three pages go 1, 2, back to 0, then 1, so getCurrentItem ends at 1
        // rather than 4.
        for (int i = 0; i < 4; i++) {
            pager.scrollToNextItem();
        }
        assertEquals(1, pager.getCurrentItem());
        // Position 5 must fold to 5 mod 3 = 2.
        pager.setCurrentItem(5);
        assertEquals(2, pager.getCurrentItem());
    }

    private static void touch(InfiniteViewPager pager, int action) {
        long now = SystemClock.uptimeMillis();
        // Every event has equal down and event times and the point (10, 10); it is recycled once
        // dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
        pager.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Ticks stay held while a finger is down, also when the last one lifted under a second ago,
     * and come back a second after a drag that a parent list took over.
     */
    @Test
    public void autoScrollWaitsForTheFingerAndResumesAfterACancelledDrag() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InfiniteViewPager pager = new InfiniteViewPager(activity);
        activity.setContentView(pager);
        pager.setAdapter(new InfinitePagerAdapter(new Pages(3)));
        // Idles first so the pager's start-up work has run before any touch.
        shadowOf(Looper.getMainLooper()).idle();

        touch(pager, MotionEvent.ACTION_DOWN);
        touch(pager, MotionEvent.ACTION_UP);
        // A tap, then 500 ms, so the next down comes under a second after the last lift.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        touch(pager, MotionEvent.ACTION_DOWN);
        // 600 ms more takes the clock past one second after the earlier lift; the flag must still
        // be set because a finger is down again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(pager.userTouching);

        // A cancel, as when a parent list takes over the drag, must clear the flag within one
        // second even with no up.
        touch(pager, MotionEvent.ACTION_CANCEL);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(pager.userTouching);
    }

    /** A pager taken off its screen and put back scrolls on again once it is started again. */
    @Test
    public void autoScrollStartsAgainAfterThePagerIsDetachedAndAttached() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InfiniteViewPager pager = new InfiniteViewPager(activity);
        FrameLayout screen = new FrameLayout(activity);
        activity.setContentView(screen);
        screen.addView(pager);
        pager.setAdapter(new InfinitePagerAdapter(new Pages(3)));
        // Started before the detach and again after the reattach.
        pager.startAutoScroll();
        screen.removeView(pager);
        screen.addView(pager);
        pager.startAutoScroll();

        // Polls for up to 5 seconds of real time in 100 ms steps, idling the main looper each
        // step, until the pager leaves page 0.
        for (int waited = 0; waited < 5000 && pager.getCurrentItem() == 0; waited += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Expects exactly one automatic step, to page 1.
        assertEquals(1, pager.getCurrentItem());
    }
}
