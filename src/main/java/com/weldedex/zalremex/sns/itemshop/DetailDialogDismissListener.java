/*
 * Dismiss listener that forwards every dismissal of the dialog it is attached to, however it was
 * closed, into onLimitedConfirmed on the detail dialog activity.
 */
package com.weldedex.zalremex.sns.itemshop;

import android.content.DialogInterface;

final class DetailDialogDismissListener implements DialogInterface.OnDismissListener {
    private final ItemShopDetailDialogActivity activity;

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.onLimitedConfirmed();
    }

    DetailDialogDismissListener(ItemShopDetailDialogActivity activity) {
        this.activity = activity;
    }
}
