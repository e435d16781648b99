package com.weldedex.zalremex.sns.itemshop;

import com.weldedex.zalremex.sns.itemshop.data.Product;

/**
 * One row of ItemShopAdapter; only fields its viewType uses are filled.
 */
public final class AdapterItem {
    Product product;
    int viewType; // row view type used by ItemShopAdapter
    String linkUrl;
    int iconRes;
    int titleRes;
}
