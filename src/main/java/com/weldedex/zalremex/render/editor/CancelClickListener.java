/*
 * Stateless click handler shared through INSTANCE; any click on any button just calls
 * PhotoEditLayer.noOp6.
 */
package com.weldedex.zalremex.render.editor;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    static final DialogInterface.OnClickListener INSTANCE = new CancelClickListener();

    private CancelClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PhotoEditLayer.noOp6();
    }
}
