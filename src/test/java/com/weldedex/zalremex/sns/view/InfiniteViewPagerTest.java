package com.weldedex.zalremex.sns.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The shop's banner pager as the home screen sets it up: an InfiniteViewPager over an
 * InfinitePagerAdapter that wraps the banners' adapter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // until CyameraApp is in the build
public class InfiniteViewPagerTest {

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
        for (int i = 0; i < 4; i++) {
            pager.scrollToNextItem();
        }
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(5);
        assertEquals(2, pager.getCurrentItem());
    }
}
