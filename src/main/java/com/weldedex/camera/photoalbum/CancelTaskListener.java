/*
 * Cancel listener that calls the activity's cancelTask when the dialog is cancelled rather than
 * dismissed.
 */
package com.weldedex.camera.photoalbum;

import android.content.DialogInterface;

final class CancelTaskListener implements DialogInterface.OnCancelListener {
    private final PhotoBoxActivity activity;

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.cancelTask();
    }

    CancelTaskListener(PhotoBoxActivity activity) {
        this.activity = activity;
    }
}
