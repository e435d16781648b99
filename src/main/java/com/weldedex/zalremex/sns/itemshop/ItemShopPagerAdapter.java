/*
 * Supplies three view-pager tabs: an effect ItemShopFragment, a deco ItemShopFragment and a
 * CategoryFragment, each titled from a string resource. instantiateItem stores whichever fragment
 * instance the FragmentManager returns in a three-slot array and gives both item-shop fragments
 * the shared listener. updateFragment then uses that array to route a home response to the live
 * fragment at a position.
 */
package com.weldedex.zalremex.sns.itemshop;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.weldedex.zalremex.sns.itemshop.api.ItemShopHomeResponse;
import com.weldedex.zalremex.sns.itemshop.category.CategoryFragment;
import com.weldedex.xui.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public final class ItemShopPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

	private Context mContext;

	private Fragment[] fragments;

	android.support.v4.app.FragmentManager fragmentManager;

	private ItemShopFragment.ItemShopListener listener;

	public ItemShopPagerAdapter(Context context, ItemShopFragment.ItemShopListener listener, android.support.v4.app.FragmentManager fragmentManager) {
		super(fragmentManager);
		mContext = context;
		this.listener = listener;
		// One slot per tab position, filled in by instantiateItem.
		this.fragments = new Fragment[3];
		this.fragmentManager = fragmentManager;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		String pageTitle = null;
		switch (position) {
		case 0:
			pageTitle = mContext.getString(R.string.itemshop_home_tab_text_3);
			break;
		case 1:
			pageTitle = mContext.getString(R.string.itemshop_home_tab_text_1);
			break;
		case 2:
			pageTitle = mContext.getString(R.string.itemshop_home_tab_text_2);
			break;
		default:
			break;
		}
		return pageTitle;
	}

	@Override
	public int getCount() {
		return 3;
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			Bundle args = new Bundle();
			args.putString("TAB_TYPE", "EFFECT");
			return Fragment.instantiate(mContext, ItemShopFragment.class.getCanonicalName(), args);
		case 1:
			Bundle args2 = new Bundle();
			args2.putString("TAB_TYPE", "DECO");
			return Fragment.instantiate(mContext, ItemShopFragment.class.getCanonicalName(), args2);
		case 2:
			return Fragment.instantiate(mContext, CategoryFragment.class.getCanonicalName(), null);
		default:
			break;
		}
		return null;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// super may return a fragment the FragmentManager already holds instead of calling
		// getItem, so the slot and the listener are set here, on every call, rather than in
		// getItem.
		Fragment item = (Fragment) super.instantiateItem(container, position);
		fragments[position] = item;

		switch (position) {
		case 0:
			((ItemShopFragment)item).listener = listener;
			break;
		case 1:
			((ItemShopFragment)item).listener = listener;
			break;
		case 2:
			break;
		default:
			break;
		}
		return item;
	}

	/**
	 * An empty slot does nothing. Any exception, including a position outside 0..2, is caught and
	 * handed to ThrowableExtension.printStackTrace.
	 */
	public void updateFragment(int position, ItemShopHomeResponse response) {
		try {
			Fragment fragment = fragments[position];
			if (fragment != null) {
				// Item-shop tabs receive onDataLoaded, and the category tab receives
				// setHomeResponse.
				if(fragment instanceof ItemShopFragment) {
					((ItemShopFragment)fragment).onDataLoaded(response);
				} else if(fragment instanceof CategoryFragment) {
					((CategoryFragment)fragment).setHomeResponse(response);
				}
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

}
