/*
 * Section header row, view type 0. It shows only the item's title and clears it when titleRes is
 * 0, so a reused header keeps no stale text.
 */
package com.weldedex.zalremex.sns.setting.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldedex.xui.R;

public final class GroupHolder extends SettingHolder {
    /*package*/ TextView titleText;

    @Override
    public final View createView(ViewGroup parent) {
        View view = View.inflate(parent.getContext(), R.layout.setting_list_item_group, null);
        titleText = (TextView) view.findViewById(R.id.group_title);
        // Stored so createHolder can take this holder back from a reused view.
        view.setTag(this);
        return view;
    }

    @Override
    public final void bind(SettingItem item) {
        if (item.titleRes != 0) {
            titleText.setText(item.titleRes);
        } else {
            titleText.setText("");
        }
    }
}
