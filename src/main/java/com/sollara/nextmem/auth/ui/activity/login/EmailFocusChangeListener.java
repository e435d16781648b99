/*
 * Focus listener that reports only the gained-or-lost flag of its field to the login activity's
 * email focus handler; the view argument is dropped.
 */
package com.sollara.nextmem.auth.ui.activity.login;

import android.view.View;

final class EmailFocusChangeListener implements View.OnFocusChangeListener {
    private final com.sollara.nextmem.auth.ui.activity.login.LoginActivity activity;

    EmailFocusChangeListener(com.sollara.nextmem.auth.ui.activity.login.LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(final View view, final boolean b) {
        this.activity.onEmailFocusChanged(b);
    }
}
