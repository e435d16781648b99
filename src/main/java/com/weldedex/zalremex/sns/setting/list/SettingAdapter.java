/*
 * ListView adapter for the settings screen that turns each SettingItem's layout resource into one
 * of six view types. getView asks SettingHolder for a holder, either a new one or the one tagged
 * on a reused view, and binds the item to it. Index positions in VIEW_LAYOUTS, getItemViewType and
 * createHolder's cases must stay in the same order; changing one without the others pairs a row
 * with the wrong holder.
 */
package com.weldedex.zalremex.sns.setting.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.weldedex.xui.R;

import java.util.ArrayList;

public final class SettingAdapter extends BaseAdapter {

    /**
     * The array index is the view type number; its length is the view type count.
     */
    public static final int[] VIEW_LAYOUTS = new int[]{
            R.layout.setting_list_item_group,
            R.layout.setting_list_item_check,
            R.layout.setting_list_item_check_end,
            R.layout.setting_list_item_icon_toggle,
            R.layout.setting_list_item_text_toggle_twoline,
            R.layout.setting_list_item_check_twoline,
    };

    /**
     * The list is kept by reference, not copied.
     */
    private ArrayList<SettingItem> items;

    public SettingAdapter(ArrayList<SettingItem> items) {
        this.items = items;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    private SettingItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public final long getItemId(int position) {
        // The item's own id is used, so items without a real id all share 0.
        return getItemAt(position).id;
    }

    @Override
    public final int getItemViewType(int position) {
        int viewType = 0;
        SettingItem item = getItemAt(position);
        // A layout not listed here falls through as type 0 and is drawn as a group header.
        switch (item.layoutRes) {
            case R.layout.setting_list_item_group:
                viewType = 0;
                break;
            case R.layout.setting_list_item_check:
                viewType = 1;
                break;
            case R.layout.setting_list_item_check_end:
                viewType = 2;
                break;
            case R.layout.setting_list_item_icon_toggle:
                viewType = 3;
                break;
            case R.layout.setting_list_item_text_toggle_twoline:
                viewType = 4;
                break;
            case R.layout.setting_list_item_check_twoline:
                viewType = 5;
                break;
        }
        return viewType;
    }

    @Override
    public final int getViewTypeCount() {
        return VIEW_LAYOUTS.length;
    }

    @Override
    public final boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public final boolean isEnabled(int position) {
        SettingItem item = getItemAt(position);
        // Rows with id 0 or enabled false cannot be clicked or selected. Example: a header built
        // with id 0 is never enabled.
        return (item.id != 0 && item.enabled);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // ListView passes back only views of the same view type, so the tagged holder matches the
        // layout.
        SettingHolder holder = SettingHolder.createHolder(getItemViewType(position), convertView);
        // A new view is inflated only when nothing is reused; bind then runs in both cases.
        View view = (null == convertView) ? holder.createView(parent) : convertView;
        holder.bind(getItemAt(position));
        return view;
    }
}
