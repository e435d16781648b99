/*
 * Single-line check-box row, used for both the check and check_end layouts, which the adapter
 * passes in through the constructor. createView keeps the child views and tags the root with this
 * holder, and bind copies the item's title, checked state and divider flag.
 */
package com.weldedex.zalremex.sns.setting.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.weldedex.xui.R;

public final class CheckHolder extends SettingHolder {
    private int layoutRes = R.layout.setting_list_item_check;

    /*package*/ TextView titleText;
    /*package*/ CheckBox checkBox;
    /*package*/ View divider;

    public CheckHolder(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    @Override
    public final View createView(ViewGroup parent) {
        // The inflated layout must contain title, check and divider ids, because bind uses all
        // three.
        View view = View.inflate(parent.getContext(), layoutRes, null);
        titleText = (TextView) view.findViewById(R.id.title);
        checkBox = (CheckBox) view.findViewById(R.id.check);
        divider = view.findViewById(R.id.divider);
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
        checkBox.setChecked(item.checked);
        // INVISIBLE hides the divider but keeps its space, so rows with and without a divider stay
        // the same height.
        divider.setVisibility(item.hideDivider ? View.INVISIBLE : View.VISIBLE);
    }
}
