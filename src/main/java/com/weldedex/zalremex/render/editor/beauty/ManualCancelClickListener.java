/*
 * Dialog button handler that calls cancelEdit on its BeautyEditor, whatever the dialog or button.
 */
package com.weldedex.zalremex.render.editor.beauty;

import android.content.DialogInterface;

final class ManualCancelClickListener implements DialogInterface.OnClickListener {
    private final BeautyEditor owner;

    ManualCancelClickListener(BeautyEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        this.owner.cancelEdit();
    }
}
