/*
 * Supplies the fragments for a category screen's tabs. The first tab holds new products; a second
 * tab with popular products is added unless the list type is "event" or "duration". Both fragments
 * are created lazily in getItem with the same list options and kept in public fields. getItemId
 * gives each adapter instance its own range of ids.
 */
package com.weldedex.zalremex.sns.itemshop.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.weldedex.zalremex.sns.itemshop.category.NewProductFragment;
import com.weldedex.zalremex.sns.itemshop.category.PopularProductFragment;
import com.weldedex.xui.R;

public final class CategoryPagerAdapter extends FragmentPagerAdapter {

    private final boolean showDuration;
    private final String filterCode;
    private final boolean showNewOnly;
    private final String listType;
    public NewProductFragment newFragment;
    public PopularProductFragment hotFragment;
    private Context mContext;
    // Each adapter's pages get ids of their own, so that a category chosen later gets its own
    // fragments from getItem instead of the previous category's, which the pager finds by id.
    private static long adapterCount;
    /**
     * Two ids are reserved per adapter, one for each possible page: the first adapter uses 0 and
     * 1, the second uses 2 and 3, and so on.
     */
    private final long firstId = 2 * adapterCount++;

    public CategoryPagerAdapter(Context context, FragmentManager fm, String listType, String filterCode,
                                boolean showNewOnly, boolean showDuration) {
        super(fm);
        mContext = context;
        this.listType = listType;
        this.filterCode = filterCode;
        this.showNewOnly = showNewOnly;
        this.showDuration = showDuration;
    }

    @Override
    public int getCount() {
        //event, duration 에 경우 인기상품 탭 뺌
        if ("event".equals(listType) || "duration".equals(listType)) {
            // Only page 0, the new-products tab, is shown.
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return mContext.getString(R.string.itemshop_category_new);
            case 1:
                return mContext.getString(R.string.itemshop_category_hot);
        }

        // Positions other than 0 and 1 have no title.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return firstId + position;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            // Each fragment is built once and then reused. The fragment manager calls getItem only
            // when no fragment with this item id is attached yet.
            if (newFragment == null) {
                newFragment = new NewProductFragment();
                newFragment.setOptions(listType, filterCode, showNewOnly, showDuration);
            }

            return newFragment;
        } else if (position == 1) {
            if (hotFragment == null) {
                hotFragment = new PopularProductFragment();
                hotFragment.setOptions(listType, filterCode, showNewOnly, showDuration);
                // Only the popular-products fragment gets skipProgress set.
                hotFragment.skipProgress = true;
            }

            return hotFragment;
        }

        return null;
    }
}
