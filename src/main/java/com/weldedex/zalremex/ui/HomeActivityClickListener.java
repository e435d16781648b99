/*
 * Adapts View.OnClickListener to the home activity: every click calls handleClick, whichever view
 * it came from, and the view itself is not passed on.
 */
package com.weldedex.zalremex.ui;

import android.view.View;

/**
 * Forwards clicks to the {@link ZalremexHomeActivity}.
 */
final class HomeActivityClickListener implements View.OnClickListener {

    private final ZalremexHomeActivity activity;

    HomeActivityClickListener(final ZalremexHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.handleClick();
    }

}
