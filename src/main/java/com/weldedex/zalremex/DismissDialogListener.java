/*
 * Shared, stateless click listener held in one static instance; any button press passes the dialog
 * to ZalremexCamera.closeDialog, whichever button it was.
 */
package com.weldedex.zalremex;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    static final DialogInterface.OnClickListener instance = new DismissDialogListener();

    private DismissDialogListener() {
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ZalremexCamera.closeDialog(dialog);
    }
}
