/*
 * Click listener that forwards every click to the owning login activity's keyboard toggle,
 * whichever view was clicked.
 */
package com.sollara.nextmem.auth.ui.activity.login;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener {
    private final com.sollara.nextmem.auth.ui.activity.login.LoginActivity activity;

    ButtonClickListener(com.sollara.nextmem.auth.ui.activity.login.LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.clickToggleKeyboard();
    }
}
