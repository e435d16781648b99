/*
 * Base for settings-list row holders, plus the factory that SettingAdapter calls for every row. A
 * new holder is chosen by view type only when there is no view to reuse; otherwise the holder
 * saved in the view's tag by createView is returned.
 */
package com.weldedex.zalremex.sns.setting.list;

import android.view.View;
import android.view.ViewGroup;

public abstract class SettingHolder {
    public abstract View createView(ViewGroup parent);
    public abstract void bind(SettingItem item);

    /**
     * Example: type 2 with a null view gives a CheckHolder for the check_end layout. Any type
     * outside 0 to 5 with a null view returns null.
     */
    public static SettingHolder createHolder(int viewType, View view) {
        SettingHolder holder = null;
        if (view == null) {
            switch (viewType) {
                case 0: holder = new GroupHolder(); break;
                case 1: holder = new CheckHolder(SettingAdapter.VIEW_LAYOUTS[viewType]); break;
                case 2: holder = new CheckHolder(SettingAdapter.VIEW_LAYOUTS[viewType]); break;
                case 3: holder = new IconToggleHolder(SettingAdapter.VIEW_LAYOUTS[viewType]); break;
                case 4: holder = new TextToggleHolder(SettingAdapter.VIEW_LAYOUTS[viewType]); break;
                case 5: holder = new CheckDescHolder(SettingAdapter.VIEW_LAYOUTS[viewType]); break;
            }
        } else {
            holder = (SettingHolder) view.getTag();
        }
        return holder;
    }
}
