/*
 * Stateless click handler shared through INSTANCE; any click on any button just calls
 * PhotoEditLayer.noOp1.
 */
package com.weldedex.zalremex.render.editor;

import android.content.DialogInterface;

final class DiscardClickListener implements DialogInterface.OnClickListener {
    static final DialogInterface.OnClickListener INSTANCE = new DiscardClickListener();

    private DiscardClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PhotoEditLayer.noOp1();
    }
}
