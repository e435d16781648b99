package com.sollara.nextmem.auth.ui.activity.login;

import android.content.DialogInterface;

/**
 * Forwards the dialog's negative button to the change-email task; the button index is
 * ignored.
 */
final class SettingEmailNegativeListener implements DialogInterface.OnClickListener {
    private final SettingMyEmailActivity.SettingEmailActivityListener changeTask;

    SettingEmailNegativeListener(SettingMyEmailActivity.SettingEmailActivityListener changeTask) {
        this.changeTask = changeTask;
    }

    @Override
    public final void onClick(final DialogInterface dialog, int which) {
        changeTask.onOverwriteCancelled();
    }
}
