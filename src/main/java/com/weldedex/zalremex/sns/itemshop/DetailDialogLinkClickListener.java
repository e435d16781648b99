/*
 * Click listener that binds one URL, fixed at construction, to the detail dialog activity; each
 * click passes both to the activity's static openUrl helper.
 */
package com.weldedex.zalremex.sns.itemshop;

import android.view.View;

final class DetailDialogLinkClickListener implements View.OnClickListener {
    private final ItemShopDetailDialogActivity activity;
    private final String url;

    @Override
    public final void onClick(View view) {
        ItemShopDetailDialogActivity.openUrl(activity, url);
    }

    DetailDialogLinkClickListener(ItemShopDetailDialogActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }
}
