/*
 * Dialog click handler that ignores which button was pressed and calls owner.closeWithoutSave.
 */
package com.weldedex.zalremex.render.editor;

import android.content.DialogInterface;

final class UndoClickListener implements DialogInterface.OnClickListener {
    private final PhotoEditLayer owner;

    UndoClickListener(PhotoEditLayer owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.closeWithoutSave();
    }
}
