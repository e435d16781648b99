/*
 * Calls Tooltip.showFrontFacingNotice with the Context captured at construction each time the
 * dialog it is attached to is dismissed.
 */
package com.weldedex.camera.dialog;

import android.content.Context;
import android.content.DialogInterface;

final class RestartOnDismissListener implements DialogInterface.OnDismissListener {

    private final Context context;

    RestartOnDismissListener(final Context context) {
        this.context = context;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        Tooltip.showFrontFacingNotice(context);
    }

}
