/*
 * Transparent-styled dialog showing the popup_loading layout, whose loading view is made visible
 * on show and gone on hide or dismiss. Failures in these calls are reported through ErrorReporter
 * instead of being thrown.
 */
package com.weldedex.zalremex.sns;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.view.View;

import com.weldedex.zalremex.permission.ErrorReporter;
import com.weldedex.xui.R;

public final class LoadingDialog extends AppCompatDialog {

    private View loadingView;

    public LoadingDialog(Context context) {
        super(context, R.style.Transparent);
        this.setContentView(R.layout.popup_loading);
        this.loadingView = this.findViewById(R.id.loading);
    }

    @Override
    public final void show() {
        try {
            super.show();
            this.loadingView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ErrorReporter.reportException(e, true);
        }
    }

    @Override
    public final void hide() {
        try {
            // Dismisses instead of hiding, so this matches dismiss() except that any Exception is
            // caught here, not only RuntimeException.
            super.dismiss();
            this.loadingView.setVisibility(View.GONE);
        } catch (Exception e) {
            ErrorReporter.reportException(e, true);
        }
    }

    @Override
    public final void dismiss() {
        try {
            super.dismiss();
            this.loadingView.setVisibility(View.GONE);
        } catch (RuntimeException e) {
            ErrorReporter.reportException(e, true);
        }
    }
}
