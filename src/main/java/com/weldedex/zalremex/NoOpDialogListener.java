/*
 * Stateless click listener shared through one static instance; onClick ignores both the dialog and
 * the button index and does nothing.
 */
package com.weldedex.zalremex;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener { // DIY Singleton
    static final DialogInterface.OnClickListener instance = new NoOpDialogListener();
    
    private NoOpDialogListener() {
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
