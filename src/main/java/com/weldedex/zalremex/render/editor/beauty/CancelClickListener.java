/*
 * Dialog button handler that only logs an analytics event when pressed.
 */
package com.weldedex.zalremex.render.editor.beauty;

import android.content.DialogInterface;

import com.weldedex.camera.analytics.Analytics;

final class CancelClickListener implements DialogInterface.OnClickListener {
    /**
     * A single shared instance is enough because the listener keeps no state, and the private
     * constructor keeps it the only one.
     */
    static final DialogInterface.OnClickListener instance = new CancelClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        Analytics.logEvent("deco_beauty_bigeye_manual_button_noti_cancel");
    }

    private CancelClickListener() {
    }
}
