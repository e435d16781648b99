/*
 * Dialog click listener that passes the chosen item position or button code to the activity's
 * onItemChosen, ignoring the dialog itself.
 */
package com.weldedex.camera.photoalbum;

import android.content.DialogInterface;

final class ItemChoiceListener implements DialogInterface.OnClickListener {
    private final PhotoBoxActivity activity;

    ItemChoiceListener(PhotoBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.onItemChosen(which);
    }
}
