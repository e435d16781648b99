/*
 * Stateless dialog button handler reached through one shared static instance; every click calls
 * PhotoEditLayer.onDiscardClicked and ignores its arguments.
 */
package com.weldedex.zalremex.render.editor;

import android.content.DialogInterface;

final class DiscardClickListener2 implements DialogInterface.OnClickListener {
    static final DialogInterface.OnClickListener instance = new DiscardClickListener2();
    private DiscardClickListener2() {}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PhotoEditLayer.onDiscardClicked();
    }
}
