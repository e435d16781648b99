/*
 * Shared stateless click listener, held in INSTANCE, that routes any button press to the sub-list
 * activity's static onSubListDialogClick, passing only the dialog.
 */
package com.weldedex.camera.photoalbum;

import android.content.DialogInterface;

final class SubListDialogClickListener implements DialogInterface.OnClickListener {
    static final DialogInterface.OnClickListener INSTANCE = new SubListDialogClickListener();

    private SubListDialogClickListener() {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PhotoBoxSubListActivity.onSubListDialogClick(dialog);
    }
}
