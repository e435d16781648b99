/*
 * Dialog click handler that ignores which button was pressed and always calls the held SmileView's
 * onManualButtonOk.
 */
package com.weldedex.zalremex.render.editor.beauty;

import android.content.DialogInterface;

final class CancelClickListener2 implements DialogInterface.OnClickListener {

    private final SmileView smileView;

    CancelClickListener2(SmileView smileView) {
        this.smileView = smileView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        smileView.onManualButtonOk();
    }
}
