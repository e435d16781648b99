/*
 * Dialog click handler that ignores which button was pressed and calls owner.leaveToMain.
 */
package com.weldedex.zalremex.render.editor;

import android.content.DialogInterface;

final class RedoClickListener implements DialogInterface.OnClickListener {
    private final PhotoEditLayer owner;

    RedoClickListener(PhotoEditLayer owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.leaveToMain();
    }
}
