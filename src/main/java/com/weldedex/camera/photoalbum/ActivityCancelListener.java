/*
 * Forwards a dialog's cancellation to the given activity's handleDialogCancel method, whichever
 * dialog is cancelled; the dialog argument is not used.
 */
package com.weldedex.camera.photoalbum;

import android.content.DialogInterface;

final class ActivityCancelListener implements DialogInterface.OnCancelListener {

    private final PhotoBoxSubListActivity activity;

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.handleDialogCancel();
    }

    ActivityCancelListener(PhotoBoxSubListActivity activity) {
        this.activity = activity;
    }
}
