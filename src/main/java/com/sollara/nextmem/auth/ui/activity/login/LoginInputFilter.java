/*
 * A single shared, stateless InputFilter that hands each inserted span to
 * LoginActivity.filterSpaces and returns its result as the replacement, ignoring the destination
 * text and positions.
 */
package com.sollara.nextmem.auth.ui.activity.login;

import android.text.InputFilter;
import android.text.Spanned;

final class LoginInputFilter implements InputFilter
{
    static final InputFilter INSTANCE;

    static {
        INSTANCE = (InputFilter)new LoginInputFilter();
    }

    private LoginInputFilter() {
    }

    public final CharSequence filter(final CharSequence source, final int start, final int end, final Spanned spanned, final int dstart, final int dend) {
        return LoginActivity.filterSpaces(source, start, end);
    }
}
