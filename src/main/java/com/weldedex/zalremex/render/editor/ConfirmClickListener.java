/*
 * Dialog button handler that ignores which dialog and button fired and calls exitOrLeave on the
 * editor given at construction.
 */
package com.weldedex.zalremex.render.editor;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    private final PhotoEditLayer editor;

    ConfirmClickListener(PhotoEditLayer editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        editor.exitOrLeave();
    }
}
