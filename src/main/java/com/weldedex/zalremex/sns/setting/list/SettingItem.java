/*
 * One row of the settings list: display resources, a stable id, the layout that picks its view
 * type and holder, plus enabled, checked and divider flags. The Context constructor builds the
 * preset push-service toggle row.
 */
package com.weldedex.zalremex.sns.setting.list;

import android.content.Context;
import android.view.View;

import com.weldedex.xui.R;

public final class SettingItem implements View.OnClickListener {

    public int iconRes;
    public int titleRes;
    public int subtitleRes;
    /**
     * Joined under subtitleRes by TextToggleHolder, but only when context is also set.
     */
    public int subtitleExtraRes;

    /**
     * Returned as the list item id; 0 also makes the row disabled in SettingAdapter.isEnabled.
     */
    public long id;
    /**
     * Must be one of SettingAdapter.VIEW_LAYOUTS; any other value is drawn as a group header.
     */
    public int layoutRes;
    public boolean enabled = true;
    public boolean checked;
    public boolean hideDivider;

    public Context context;

    public SettingItem(long id, int titleRes, int layoutRes, boolean hideDivider) {
        this.id = id;
        this.titleRes = titleRes;
        this.layoutRes = layoutRes;
        this.hideDivider = hideDivider;
    }

    /**
     * Push-service row: id 11, two-line text toggle layout, divider hidden, with a subtitle plus
     * extra line. The stored context lets TextToggleHolder join the two strings.
     */
    public SettingItem(Context context) {
        // Push service
        this(11L, R.string.itemshop_push_title, R.layout.setting_list_item_text_toggle_twoline, true);
        this.context = context;
        this.subtitleRes = R.string.itemshop_push_agree;
        this.subtitleExtraRes = R.string.itemshop_push_aos_subtext;
    }

    @Override
    public final void onClick(View v) {

    }
}
