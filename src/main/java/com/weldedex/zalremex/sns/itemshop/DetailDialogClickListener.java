/*
 * Click listener that holds the detail dialog activity and, on any click of the view it is set on,
 * makes that activity finish with its result.
 */
package com.weldedex.zalremex.sns.itemshop;

import android.view.View;

final class DetailDialogClickListener implements View.OnClickListener {
    private final ItemShopDetailDialogActivity activity;

    @Override
    public final void onClick(View view) {
        activity.finishWithResult();
    }

    DetailDialogClickListener(ItemShopDetailDialogActivity activity) {
        this.activity = activity;
    }
}
