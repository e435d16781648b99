/*
 * Dialog button listener that re-enables its stored view through SettingFragment.setViewEnabled,
 * whichever button was pressed.
 */
package com.weldedex.zalremex.sns.setting;

import android.content.DialogInterface;
import android.view.View;

final class ViewEnableClickListener implements DialogInterface.OnClickListener {
    private final View mView;

    ViewEnableClickListener(View view) {
        mView = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SettingFragment.setViewEnabled(mView);
    }
}
