/*
 * Forwards each focus change of the view it is attached to into
 * FindPasswordActivity.onEmailFocusChanged, passing only the focus flag and ignoring which view
 * changed.
 */
package com.sollara.nextmem.auth.ui.activity.login;

import android.view.View;

final class FindPasswordFocusListener implements View.OnFocusChangeListener
{
    private final FindPasswordActivity findPasswordActivity;

    FindPasswordFocusListener(final FindPasswordActivity activity) {
        this.findPasswordActivity = activity;
    }

    public final void onFocusChange(final View view, final boolean hasFocus) {
        findPasswordActivity.onEmailFocusChanged(hasFocus);
    }
}
