/*
 * Shared stateless click listener, held in INSTANCE, that routes any dialog button press to the
 * static onCancelDialogClick, passing only the dialog.
 */
package com.weldedex.camera.photoalbum;

import android.content.DialogInterface;

final class CancelDialogClickListener implements DialogInterface.OnClickListener {
    static final DialogInterface.OnClickListener INSTANCE = new CancelDialogClickListener();

    private CancelDialogClickListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PhotoBoxActivity.onCancelDialogClick(dialog);
    }
}
