package com.weldedex.zalremex.sns.itemshop;

import com.weldedex.zalremex.sns.itemshop.data.Product;

/**
 * Defers showing the product to a later run. The delay is always 10 and is passed through to
 * onPendingPurchase.
 */
final class ProductShowTask implements Runnable {
    private final ItemShopDetailDialogActivity.AdStatusListener dialogTask;
    private final Product product;
    private final int delay;

    @Override
    public final void run() {
        dialogTask.onPendingPurchase(product, delay);
    }

    ProductShowTask(ItemShopDetailDialogActivity.AdStatusListener dialogTask, Product product) {
        this.dialogTask = dialogTask;
        this.product = product;
        delay = 10;
    }

}
