/*
 * Two-line text row with an on/off toggle, for the text_toggle_twoline layout. createView keeps
 * the child views and tags the root, and bind fills the title, a description built from one or two
 * string resources, and the toggle state and label.
 */
package com.weldedex.zalremex.sns.setting.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.weldedex.xui.R;

public final class TextToggleHolder extends SettingHolder {
    private final int layoutRes;

    /*package*/ TextView titleText;
    /*package*/ TextView descView;
    /*package*/ CheckedTextView toggleView;

    public TextToggleHolder(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    @Override
    public final View createView(ViewGroup parent) {
        // The layout must contain title, desc and btn_toggle ids, because bind uses all three.
        View view = View.inflate(parent.getContext(), layoutRes, null);
        titleText = (TextView) view.findViewById(R.id.title);
        descView = (TextView) view.findViewById(R.id.desc);
        toggleView = (CheckedTextView) view.findViewById(R.id.btn_toggle);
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

        if (item.subtitleRes != 0) {
            // Both the context and the extra resource are needed to join the two strings with a
            // newline. Example: the push row shows its agree text, a line break, then its subtext.
            // Without either one, only subtitleRes is shown.
            if (null != item.context && 0 != item.subtitleExtraRes) {
                String strDesc = item.context.getResources().getString(item.subtitleRes) + "\n" + item.context.getResources().getString(item.subtitleExtraRes);
                descView.setText(strDesc);
            } else {
                descView.setText(item.subtitleRes);
            }
        } else {
            // With no subtitle the description is cleared, even if an extra resource is set.
            descView.setText("");
        }
        // Unlike IconToggleHolder, no click listener is set on the toggle here.
        toggleView.setChecked(item.checked);
        toggleView.setText(item.checked ? R.string.setting_register_friend_on : R.string.setting_register_friend_off);
    }

}
