package com.sollara.nextmem.auth.ui.activity.login;

import android.content.DialogInterface;

/**
 * Forwards the dialog's positive button to the email settings listener; the button index is
 * ignored.
 */
final class SettingEmailPositiveListener implements DialogInterface.OnClickListener {
    private final SettingMyEmailActivity.SettingEmailActivityListener activity;

    SettingEmailPositiveListener(SettingMyEmailActivity.SettingEmailActivityListener activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, int which) {
        activity.onOverwriteConfirmed();
    }
}
