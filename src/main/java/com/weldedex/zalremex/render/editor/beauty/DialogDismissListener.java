/*
 * Dismiss handler that calls startManualMode on its BeautyMakeupEditor each time the dialog
 * closes, however it was closed.
 */
package com.weldedex.zalremex.render.editor.beauty;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
    private final BeautyMakeupEditor owner;

    DialogDismissListener(BeautyMakeupEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.owner.startManualMode();
    }
}
