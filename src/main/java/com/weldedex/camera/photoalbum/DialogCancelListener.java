/*
 * Forwards a dialog's cancel event to its owner's onDialogCancel.
 */
package com.weldedex.camera.photoalbum;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    private final DialogOwner dialogOwner;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.dialogOwner.onDialogCancel();
    }

    /**
     * The owner is fixed at construction and receives every cancel this listener gets.
     */
    DialogCancelListener(DialogOwner dialogOwner) {
        this.dialogOwner = dialogOwner;
    }
}
