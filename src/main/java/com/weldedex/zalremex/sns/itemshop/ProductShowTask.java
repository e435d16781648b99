package com.weldedex.zalremex.sns.itemshop;

import com.weldedex.zalremex.sns.itemshop.data.Product;

/**
 * Defers showing the product to a later run. The delay is always 10 and is passed through to
 * showProduct.
 */
final class ProductShowTask implements Runnable {
    private final ItemShopDetailDialogActivity$7 dialogTask;
    private final Product product;
    private final int delay;

    @Override
    public final void run() {
        dialogTask.showProduct(product, delay);
    }

    ProductShowTask(ItemShopDetailDialogActivity$7 dialogTask, Product product) {
        this.dialogTask = dialogTask;
        this.product = product;
        delay = 10;
    }

}
