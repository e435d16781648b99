/*
 * Dialog click handler that ignores which button was pressed and always calls the held SmileView's
 * onRetry.
 */
package com.weldedex.zalremex.render.editor.beauty;

import android.content.DialogInterface;

final class OkClickListener implements DialogInterface.OnClickListener {

    private final SmileView smileView;

    OkClickListener(SmileView smileView) {
        this.smileView = smileView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        smileView.onRetry();
    }
}
