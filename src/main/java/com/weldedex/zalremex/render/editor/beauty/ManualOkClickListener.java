/*
 * Dialog button handler that calls refreshPanel on its BeautyEditor, whatever the dialog or
 * button.
 */
package com.weldedex.zalremex.render.editor.beauty;

import android.content.DialogInterface;

final class ManualOkClickListener implements DialogInterface.OnClickListener {
    private final BeautyEditor owner;

    ManualOkClickListener(BeautyEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        this.owner.refreshPanel();
    }
}
