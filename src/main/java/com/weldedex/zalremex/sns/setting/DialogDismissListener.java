/*
 * Shared, stateless dialog button listener that hands every click to
 * ServiceInfoActivity.dismissDialog; the private constructor keeps dismissListener as its only
 * instance.
 */
package com.weldedex.zalremex.sns.setting;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
    static final DialogInterface.OnClickListener dismissListener =
                new DialogDismissListener();

    private DialogDismissListener() {
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i) {
        ServiceInfoActivity.dismissDialog(dialogInterface);
    }
}
