/*
 * Dialog click listener that forwards every click to handleDialogClick on the stored
 * ZalremexCamera, passing the context captured at construction; the dialog and the button pressed
 * are ignored.
 */
package com.weldedex.zalremex;

import android.content.Context;
import android.content.DialogInterface;

final class ZalremexCameraDialogClickListener implements android.content.DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.zalremexCamera.handleDialogClick(context);

    }

    private final ZalremexCamera zalremexCamera;
    private final Context context;

    ZalremexCameraDialogClickListener(ZalremexCamera zalremexCamera, Context context) {
        this.zalremexCamera = zalremexCamera;
        this.context = context;
    }
}
