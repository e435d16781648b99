/*
 * Stateless click handler shared through INSTANCE; any click on any button just calls
 * PhotoEditLayer.noOp5.
 */
package com.weldedex.zalremex.render.editor;

import android.content.DialogInterface;

final class ResetClickListener implements DialogInterface.OnClickListener {
    static final DialogInterface.OnClickListener INSTANCE = new ResetClickListener();

    private ResetClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PhotoEditLayer.noOp5();
    }
}
