package com.sollara.nextmem.auth.ui.activity.login;

import android.content.DialogInterface;

/**
 * Forwards the dialog's negative button to the email settings listener; the button index is
 * ignored.
 */
final class SettingEmailNegativeListener implements DialogInterface.OnClickListener {
    private final SettingMyEmailActivity.SettingEmailActivityListener activity;

    SettingEmailNegativeListener(SettingMyEmailActivity.SettingEmailActivityListener activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, int which) {
        activity.onOverwriteCancelled();
    }
}
