/*
 * Transparent dialog that shows the loading layout, fully set up in its constructor so it can be
 * shown directly.
 */
package com.weldedex.camera.common.dialog;

import android.app.Dialog;
import android.content.Context;

import com.weldedex.xui.R;

public final class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context, R.style.Transparent);
        setContentView(R.layout.popup_loading);
    }
}
