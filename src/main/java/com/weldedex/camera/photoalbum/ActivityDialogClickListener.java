/*
 * Dialog click listener that passes every button press to the activity's onDialogClick with only
 * the dialog, discarding which button was pressed.
 */
package com.weldedex.camera.photoalbum;

import android.content.DialogInterface;

final class ActivityDialogClickListener implements DialogInterface.OnClickListener {
    private final PhotoBoxActivity activity;

    ActivityDialogClickListener(PhotoBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.onDialogClick(dialog);
    }
}
