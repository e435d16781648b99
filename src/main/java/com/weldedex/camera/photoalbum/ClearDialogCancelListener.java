/*
 * Cancel listener that sets the activity's currentDialog field to null once the dialog is
 * cancelled, so the activity no longer holds it.
 */
package com.weldedex.camera.photoalbum;

import android.content.DialogInterface;

final class ClearDialogCancelListener implements DialogInterface.OnCancelListener {
    private final PhotoBoxActivity activity;

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.currentDialog = null;
    }

    ClearDialogCancelListener(PhotoBoxActivity activity) {
        this.activity = activity;
    }
}
