/*
 * Stateless click handler shared through INSTANCE; any click on any button of any dialog just
 * calls PhotoEditLayer.noOp2.
 */
package com.weldedex.zalremex.render.editor;

import android.content.DialogInterface;

final class ApplyClickListener implements DialogInterface.OnClickListener {
    static final DialogInterface.OnClickListener INSTANCE = new ApplyClickListener();

    private ApplyClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PhotoEditLayer.noOp2();
    }
}
