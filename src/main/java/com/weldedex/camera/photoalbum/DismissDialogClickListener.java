/*
 * Shared stateless click listener, held in INSTANCE, that sends any button press to the static
 * onDismissDialogClick, ignoring which button was pressed.
 */
package com.weldedex.camera.photoalbum;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    static final DialogInterface.OnClickListener INSTANCE = new DismissDialogClickListener();

    private DismissDialogClickListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PhotoBoxActivity.onDismissDialogClick(dialog);
    }
}
