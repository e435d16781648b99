/*
 * Reports either a loaded product's data or a failed load.
 */
package com.weldedex.zalremex;

import com.weldedex.zalremex.sns.itemshop.data.SimpleProductData;

public interface ProductCallback {
    void onProductLoaded(SimpleProductData productData);

    void onLoadFailed();
}
