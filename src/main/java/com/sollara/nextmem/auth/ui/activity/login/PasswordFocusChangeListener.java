package com.sollara.nextmem.auth.ui.activity.login;

import android.view.View;

/**
 * Focus listener that reports only the gained-or-lost flag of its field to the login activity's
 * password focus handler; the view argument is dropped.
 */
final class PasswordFocusChangeListener implements View.OnFocusChangeListener {
    private final com.sollara.nextmem.auth.ui.activity.login.LoginActivity activity;

    PasswordFocusChangeListener(com.sollara.nextmem.auth.ui.activity.login.LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(final View view, final boolean b) {
        this.activity.onPasswordFocusChanged(b);
    }
}
