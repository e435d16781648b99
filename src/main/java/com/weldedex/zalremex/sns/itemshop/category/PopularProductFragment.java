/*
 * Shows popular products (order flag "po") and keeps appending each loaded page to one list. It
 * differs from NewProductFragment in several ways: it has no inspection check, uses adapter
 * variant 1, refreshes through showProducts and shows the empty layout without changing its text.
 * On a failed request it only clears isLoading.
 */
package com.weldedex.zalremex.sns.itemshop.category;

import android.os.Bundle;

import com.weldedex.zalremex.sns.itemshop.api.ItemShopCategoryProductResponse;
import com.weldedex.zalremex.sns.itemshop.data.Product;
import com.weldedex.zalremex.sns.itemshop.data.ProductData;
import com.weldedex.zalremex.sns.itemshop.data.ProductType;

import java.util.ArrayList;

public final class PopularProductFragment extends BaseCategoryFragment {

    private ArrayList<Product> popularProducts;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listType = "po";
        popularProducts = new ArrayList<>();
        loadProducts(listType, productType, 1);
    }

    /**
     * A non-empty page is appended and the whole list is shown again; an empty page shows the
     * empty layout.
     */
    private void handleData(ProductData data) {
        if (data.getItemList() != null && data.getItemList().size() > 0) {
            setEmptyVisible(false);
            popularProducts.addAll(data.getItemList());
            currentPage = data.getCurrentPage();
            totalPage = data.getTotalPage();
            showProducts(popularProducts);
        } else {
            setEmptyVisible(true);
        }
    }

    @Override
    public final void handleResponse(ItemShopCategoryProductResponse response) {
        if (response.isSuccess()) {
            ProductData data = response.getData();
            // Layout is set up only once, on the first non-empty page, using the first item's view
            // type.
            if (currentView == null && data.getItemListSize() > 0) {
                ProductType productType = data.getItem(0).getProductType();
                if (productType != null)
                    setupScroll(productType.getViewType());

                setupAdapter(1);
            }
            handleData(data);
        } else if (popularProducts.size() <= 0) {
            setEmptyVisible(true);
        }
        isLoading = false;
    }

    /**
     * A failed request leaves the screen as it is and only allows scrolling to try again.
     */
    @Override
    public final void onLoadFailed() {
        isLoading = false;
    }
}
