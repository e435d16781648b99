/*
 * Forwards a click on the download confirmation dialog to SetDownloadController.onDialogChoice. It
 * carries the set and the Fadeable item captured when the dialog was built, plus the button code.
 */
package com.weldedex.zalremex.render.editor.decoration;

import android.content.DialogInterface;

/**
 * Click listener for the download confirmation dialog.
 * Delegates back to SetDownloadController.onDialogChoice().
 */
final class DownloadDialogListener implements DialogInterface.OnClickListener {

    private final SetDownloadController owner;
    private final RecommendSetInfo info;
    private final Fadeable callback;

    DownloadDialogListener(SetDownloadController owner, RecommendSetInfo info, Fadeable callback) {
        this.owner = owner;
        this.info = info;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button code is passed on unchanged so the controller can tell the negative button
        // from the positive one.
        owner.onDialogChoice(info, callback, which);
    }
}
