/*
 * Passes any dialog cancellation to the owning camera's onDialogCancel; the dialog argument itself
 * is not forwarded.
 */
package com.weldedex.zalremex;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {

    private final ZalremexCamera camera;

    DialogCancelListener(ZalremexCamera camera) {
        super();
        this.camera = camera;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        camera.onDialogCancel();
    }

}
