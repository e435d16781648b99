/*
 * Stateless dialog button handler shared through one static instance; any button press hands the
 * dialog to the login activity's static dismiss helper.
 */
package com.sollara.nextmem.auth.ui.activity.login;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
    static final DialogInterface.OnClickListener INSTANCE;

    static {
        INSTANCE = new DialogDismissListener();
    }

    private DialogDismissListener() {
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        com.sollara.nextmem.auth.ui.activity.login.LoginActivity.dismissDialog(dialogInterface);
    }
}
