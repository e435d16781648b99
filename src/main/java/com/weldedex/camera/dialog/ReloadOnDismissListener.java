/*
 * Calls Tooltip.showSettingTooltip with the Context captured at construction whenever the dialog
 * it is attached to is dismissed.
 */
package com.weldedex.camera.dialog;

import android.content.Context;
import android.content.DialogInterface;

final class ReloadOnDismissListener implements DialogInterface.OnDismissListener {

    private final Context context;

    ReloadOnDismissListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        Tooltip.showSettingTooltip(context);
    }

}
