/*
 * Forwards a dialog's cancel event to the face beauty editor, which answers it the same way as the
 * OK button and discards the pending warp.
 */
package com.weldedex.zalremex.render.editor.beauty;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    private final FaceBeautyEditor editor;

    DialogCancelListener(final FaceBeautyEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        editor.onAlertCancelled();
    }
}
