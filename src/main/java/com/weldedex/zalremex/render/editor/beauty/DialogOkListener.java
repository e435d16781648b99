/*
 * Sends a click on the face detection failure dialog's button to the editor, which then cancels
 * the panel and clears any pending warp.
 */
package com.weldedex.zalremex.render.editor.beauty;

import android.content.DialogInterface;

final class DialogOkListener implements DialogInterface.OnClickListener {
    private final FaceBeautyEditor editor;

    DialogOkListener(final FaceBeautyEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(final DialogInterface d, final int which) {
        editor.onAlertConfirmed();
    }
}
