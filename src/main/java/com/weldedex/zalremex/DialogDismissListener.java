/*
 * Passes a dialog button click to the camera's onDialogClick with the dialog, dropping which
 * button was pressed, so every button acts alike.
 */
package com.weldedex.zalremex;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {

    private final ZalremexCamera camera;

    DialogDismissListener(ZalremexCamera camera) {
        super();
        this.camera = camera;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        camera.onDialogClick(dialog);
    }

}
