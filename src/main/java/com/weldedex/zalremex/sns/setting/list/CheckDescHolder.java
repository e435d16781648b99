/*
 * Two-line settings row holding a title, a description and a check box, used for view type 5.
 * createView inflates the layout and stores this holder as the view's tag, and bind fills the row
 * again each time it is reused.
 */
package com.weldedex.zalremex.sns.setting.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.weldedex.xui.R;

public final class CheckDescHolder extends SettingHolder {
    private final int layoutRes;

    /*package*/ TextView titleText;
    /*package*/ TextView descView;
    /*package*/ CheckBox checkBox;

    public CheckDescHolder(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    @Override
    public final View createView(ViewGroup parent) {
        // No parent is passed, so the row is not attached here; the ListView adds it.
        View view = View.inflate(parent.getContext(), layoutRes, null);
        titleText = (TextView) view.findViewById(R.id.title);
        descView = (TextView) view.findViewById(R.id.desc);
        checkBox = (CheckBox) view.findViewById(R.id.check);
        // The tag lets SettingHolder.createHolder recover this holder when the list reuses the
        // view.
        view.setTag(this);
        return view;
    }

    @Override
    public final void bind(SettingItem item) {
        // A resource id of 0 clears the text, so a reused row never keeps the previous item's
        // title or description.
        if (item.titleRes != 0) {
            titleText.setText(item.titleRes);
        } else {
            titleText.setText("");
        }
        if (item.subtitleRes != 0) {
            descView.setText(item.subtitleRes);
        } else {
            descView.setText("");
        }
        checkBox.setChecked(item.checked);
    }
}
