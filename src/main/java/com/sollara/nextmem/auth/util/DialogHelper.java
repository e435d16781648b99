package com.sollara.nextmem.auth.util;

import android.app.Dialog;
import android.content.Context;

import com.weldedex.zalremex.sns.LoadingDialog;

/**
 * 로딩용 Dialog.
 * 
 */
public final class DialogHelper {
    Context mContext = null;

    /**
     * @param context Context
     * @category Constructor
     */
    public DialogHelper(Context context) {
        mContext = context;
    }

    /**
     * Dialog 표현.
     * 
     * @param dialog 표현할 dialog
     * @return dialog
     */
    public final Dialog showDialog(Dialog dialog) {
        // A null argument is replaced by a new LoadingDialog, so the returned dialog is never
        // null.
        if (dialog == null) {
            dialog = new LoadingDialog(mContext);
        }
        // Every dialog shown here is made cancelable, whatever the caller set.
        dialog.setCancelable(true);

        if (dialog != null) {
            dialog.show();
        }

        return dialog;
    }

    /**
     * Dialog 종료.
     * 
     * @param dialog 종료할 dialog
     */
    public static void dismissDialog(Dialog dialog) {
        // Null is accepted, so callers can dismiss without checking first.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
