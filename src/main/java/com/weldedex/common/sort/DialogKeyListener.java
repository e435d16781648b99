/*
 * Passes every key event of the sort dialog to EditSortDialog.handleBackKey, whose result decides
 * whether the dialog consumes the event.
 */
package com.weldedex.common.sort;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key listener for {@code EditSortDialog}.
 */
final class DialogKeyListener implements DialogInterface.OnKeyListener {
    private final EditSortDialog dialog;

    /* package */DialogKeyListener(final EditSortDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return this.dialog.handleBackKey(keyCode);
    }
}
