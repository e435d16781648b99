/*
 * When a dialog is cancelled, clears the activity's activeDialog field directly, whichever dialog
 * fired the event.
 */
package com.weldedex.camera.photoalbum;

import android.content.DialogInterface;

final class AlbumCancelListener implements DialogInterface.OnCancelListener {

    private final PhotoBoxSubListActivity activity;

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.activeDialog = null;
    }

    AlbumCancelListener(PhotoBoxSubListActivity activity) {
        this.activity = activity;
    }
}
