/*
 * Settings row with an icon, a title and an on/off toggle, for the icon_toggle layout. createView
 * keeps the child views and tags the root, and bind sets the toggle's state, its on/off label and
 * its click listener for each item.
 */
package com.weldedex.zalremex.sns.setting.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldedex.xui.R;

public final class IconToggleHolder extends SettingHolder {
    private final int layoutRes;

    /*package*/ ImageView iconView;
    /*package*/ TextView titleText;
    /*package*/ CheckedTextView toggleView;
    /*package*/ View divider;

    public IconToggleHolder(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    @Override
    public final View createView(ViewGroup parent) {
        View view = View.inflate(parent.getContext(), layoutRes, null);
        iconView = (ImageView) view.findViewById(R.id.icon);
        titleText = (TextView) view.findViewById(R.id.title);
        toggleView = (CheckedTextView) view.findViewById(R.id.btn_toggle);
        divider = view.findViewById(R.id.divider);
        view.setTag(this);
        return view;
    }

    @Override
    public final void bind(SettingItem item) {
        // The icon comes from iconRes with no zero check, unlike the title.
        iconView.setImageResource(item.iconRes);

        if (item.titleRes != 0) {
            titleText.setText(item.titleRes);
        } else {
            titleText.setText("");
        }

        toggleView.setChecked(item.checked);
        // The label follows the checked state, using the on/off strings.
        toggleView.setText(item.checked ? R.string.setting_register_friend_on : R.string.setting_register_friend_off);
        // The listener is set again on every bind, so a reused row sends clicks to the item now
        // shown, not the earlier one.
        toggleView.setOnClickListener(item);
        // The last row is not hidden; it switches to the separate last-divider color.
        divider.setBackgroundResource(item.hideDivider ?
                R.color.sns_setting_divider_last : R.color.sns_setting_divider);
    }
}
