/*
 * Runnable that passes a stored Context, dialog id, cancelable flag and delay to
 * Tooltip.showWithListener when it runs.
 */
package com.weldedex.camera.dialog;

import android.content.Context;
import android.content.DialogInterface;

final class ShowDialogTask implements Runnable {

    private final Context context;
    private final int dialogType;
    private final boolean cancelable;
    private final DialogInterface.OnDismissListener listener;
    private final long delayMillis;

    /**
     * The only constructor sets listener to null, so run always passes a null dismiss listener;
     * delayMillis is forwarded, not waited on here.
     */
    ShowDialogTask(Context context, final int dialogId, final boolean cancelable, final long delayMillis) {
        this.context = context;
        this.dialogType = dialogId;
        this.cancelable = cancelable;
        this.listener = null;
        this.delayMillis = delayMillis;
    }

    @Override
    public final void run() {
        Tooltip.showWithListener(context, dialogType, cancelable, listener, delayMillis);
    }

}
