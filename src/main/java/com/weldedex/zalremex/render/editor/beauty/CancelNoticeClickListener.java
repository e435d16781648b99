/*
 * Stateless dialog click handler that only logs the analytics event for cancelling the smile
 * manual-button notice.
 */
package com.weldedex.zalremex.render.editor.beauty;

import android.content.DialogInterface;

import com.weldedex.camera.analytics.Analytics;

final class CancelNoticeClickListener implements DialogInterface.OnClickListener {

    /**
     * One shared instance serves every dialog, because the constructor is private and the listener
     * holds no state.
     */
    static final DialogInterface.OnClickListener INSTANCE = new CancelNoticeClickListener();

    private CancelNoticeClickListener() {}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Analytics.logEvent("deco_beauty_smile_manual_button_noti_cancel");
    }
}
