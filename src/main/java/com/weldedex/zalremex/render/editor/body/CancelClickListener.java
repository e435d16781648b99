/*
 * Handles the cancel dialog's positive button by calling the body editor's onCancel, discarding
 * its mesh stretch and closing the panel.
 */
package com.weldedex.zalremex.render.editor.body;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    private final BeautyBodyEditor editor;

    CancelClickListener(BeautyBodyEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.editor.onCancel();
    }
}
