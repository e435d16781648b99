/*
 * Shows new products (order flag "np") and keeps appending each loaded page to one list. Loading
 * starts in onActivityCreated unless InspectionManager reports the item shop blocked. On the first
 * non-empty page, handleResponse sets up the layout; each page then adds its items and stores
 * paging info, and failures show the network error screen.
 */
package com.weldedex.zalremex.sns.itemshop.category;

import android.os.Bundle;

import com.weldedex.zalremex.sns.InspectionManager;
import com.weldedex.zalremex.sns.itemshop.api.ItemShopCategoryProductResponse;
import com.weldedex.zalremex.sns.itemshop.data.Product;
import com.weldedex.zalremex.sns.itemshop.data.ProductData;
import com.weldedex.zalremex.sns.itemshop.data.ProductType;

import java.util.ArrayList;

public final class NewProductFragment extends BaseCategoryFragment {

    private ArrayList<Product> newProducts;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // When blocked, no request is sent and the product list is never created.
        if (InspectionManager.checkInspection(getActivity(), InspectionManager.InspectionType.NC_CONTROL_ITEMSHOP))
            return;

        listType = "np";
        newProducts = new ArrayList<>();
        loadProducts(listType, productType, 1);
    }

    /**
     * A non-empty page is appended, and the whole list goes to updateAdapter with data so special
     * pages get their header; a missing or empty page shows the no-item text.
     */
    private void handleData(ProductData data) {
        if (data.getItemList() != null && data.getItemList().size() > 0) {
            setEmptyVisible(false);
            newProducts.addAll(data.getItemList());
            currentPage = data.getCurrentPage();
            totalPage = data.getTotalPage();
            updateAdapter(data, newProducts);
        } else {
            showErrorOrEmpty(false);
        }
    }

    @Override
    public final void handleResponse(ItemShopCategoryProductResponse response) {
        if (response.isSuccess()) {
            ProductData data = response.getData();
            // Layout setup happens only once: the first item's view type picks the view, and 0
            // picks the adapter variant.
            if (currentView == null && data.getItemListSize() > 0) {
                ProductType productType = data.getItem(0).getProductType();
                if (productType != null)
                    setupScroll(productType.getViewType());

                setupAdapter(0);
            }
            handleData(data);
        } else if (newProducts.size() <= 0) {
            showErrorOrEmpty(false);
        }
        // Cleared on every path so scrolling can request the next page.
        isLoading = false;
    }

    @Override
    public final void onLoadFailed() {
        isLoading = false;
        showErrorOrEmpty(true);
    }
}
