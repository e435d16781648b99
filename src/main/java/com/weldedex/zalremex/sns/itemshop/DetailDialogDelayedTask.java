/*
 * Runnable that, each time it runs, asks the detail dialog activity to load the product detail,
 * always passing false as the flag.
 */
package com.weldedex.zalremex.sns.itemshop;

final class DetailDialogDelayedTask implements Runnable {
    private final ItemShopDetailDialogActivity activity;

    @Override
    public final void run() {
        activity.loadProductDetail(false);
    }

    DetailDialogDelayedTask(ItemShopDetailDialogActivity activity) {
        this.activity = activity;
    }
}
