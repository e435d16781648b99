package com.weldedex.zalremex;

import android.content.DialogInterface;

/**
 * Shared, stateless click listener whose handler does nothing; the private constructor keeps
 * noOpListener the only instance.
 */
final class NoOpClickListener implements DialogInterface.OnClickListener {

    private NoOpClickListener() {
        super();
    }

    static final DialogInterface.OnClickListener noOpListener = new NoOpClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // no op
    }

}
