/*
 * Passes every pager call on to the wrapped adapter and maps only the position, by modulo.
 */
package com.weldedex.zalremex.sns.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Repeats the pages of the wrapped adapter without end, for InfiniteViewPager. Position p shows
 * the wrapped page p % count.
 */
public class InfinitePagerAdapter extends PagerAdapter {

	public final PagerAdapter adapter;

	public InfinitePagerAdapter(PagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public int getCount() {
		// An empty wrapped adapter gives 0, which keeps the modulo in the methods below from
		// dividing by zero; otherwise there are Integer.MAX_VALUE positions.
		return adapter.getCount() == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// For example, with 3 pages, position 7 shows page 1 and position 9 shows page 0.
		return adapter.instantiateItem(container, position % adapter.getCount());
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		adapter.destroyItem(container, position % adapter.getCount(), object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return adapter.isViewFromObject(view, object);
	}

	@Override
	public void startUpdate(ViewGroup container) {
		adapter.startUpdate(container);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		adapter.finishUpdate(container);
	}
}
