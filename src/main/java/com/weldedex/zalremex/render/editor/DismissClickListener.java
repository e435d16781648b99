/*
 * Stateless dialog button handler reached through one shared static instance; every click calls
 * PhotoEditLayer.onDismissClicked and ignores its arguments.
 */
package com.weldedex.zalremex.render.editor;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    static final DialogInterface.OnClickListener instance = new DismissClickListener();
    private DismissClickListener() {}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PhotoEditLayer.onDismissClicked();
    }
}
