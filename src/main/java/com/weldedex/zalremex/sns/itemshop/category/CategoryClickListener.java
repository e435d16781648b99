/*
 * Handles a tap on a category row. It holds the row's holder and the product type captured when
 * the row was bound, and forwards that type to the holder's openProduct.
 */
package com.weldedex.zalremex.sns.itemshop.category;

import android.view.View;

import com.weldedex.zalremex.sns.itemshop.data.ProductType;

final class CategoryClickListener implements View.OnClickListener {

    private final ProductType productType;
    private final CategoryAdapter.CategoryViewHolder viewHolder;

    CategoryClickListener(final CategoryAdapter.CategoryViewHolder viewHolder,
                          final ProductType productType) {
        this.viewHolder = viewHolder;
        this.productType = productType;
    }

    @Override
    public final void onClick(final View view) {
        this.viewHolder.openProduct(productType);
    }
}
