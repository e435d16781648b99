/*
 * Dialog button handler that forwards any click to its BigEyeEditor's onRetry, whatever the dialog
 * or button.
 */
package com.weldedex.zalremex.render.editor.beauty;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    private final BigEyeEditor owner;

    ConfirmClickListener(BigEyeEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        this.owner.onRetry();
    }
}
