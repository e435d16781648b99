/*
 * Forwards every click on the view it is attached to into the activity's openLinkUrl method.
 */
package com.weldedex.zalremex.sns.itemshop.view;

import android.view.View;

final class CustomAdCloseClickListener implements View.OnClickListener {
    private final CustomAdActivity activity;

    CustomAdCloseClickListener(CustomAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.openLinkUrl();
    }
}
