/*
 * Lists item shop categories from a home response. setHomeResponse stores the response and calls
 * refreshAdapter. The first such call takes the product type list, puts a synthetic free-item
 * category in front when any type has events, and creates the adapter; later calls only notify it.
 * The view and the response may arrive in either order, because onCreateView attaches an adapter
 * that already exists and refreshAdapter attaches to a RecyclerView that already exists.
 */
package com.weldedex.zalremex.sns.itemshop.category;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldedex.zalremex.sns.itemshop.api.ItemShopHomeResponse;
import com.weldedex.zalremex.sns.itemshop.data.ProductType;
import com.weldedex.xui.R;

import java.util.ArrayList;

public class CategoryFragment extends Fragment {

    private RecyclerView recyclerView;
    private CategoryAdapter adapter;

    private ItemShopHomeResponse homeResponse;
    private ArrayList<ProductType> productTypes;

    public CategoryFragment() {
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
                                   final ViewGroup container,
                                   final Bundle savedInstanceState) {

        final View view = inflater.inflate(
                R.layout.itemshop_home_category_layout, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.category_recycler_view);
        final LinearLayoutManager manager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // The response may have arrived before the view was created; in that case the adapter
        // built earlier is attached here.
        if (null != adapter) {
            recyclerView.setAdapter(adapter);
        }

        return view;
    }

    public final void setHomeResponse(final ItemShopHomeResponse response) {
        // A null response or null data is ignored, and whatever was shown before stays.
        if (null == response || null == response.getData()) {
            return;
        }

        if (false == response.getData().hasItem()) {
            // 상품 목록이 모두 비어있다.
            homeResponse = response;
            refreshAdapter();
            return;
        }

        homeResponse = response;

        refreshAdapter();
    }

    private void refreshAdapter() {

        // Once the adapter exists, productTypes is not read again from homeResponse; later calls
        // only request a redraw of the list already held.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            return;
        }

        if (null == this.productTypes) {
            this.productTypes = homeResponse.getData().getProductTypeList();
        }

        // 이벤트가 있으면 카테고리 리스트 맨 앞에 무료 아이템 카테고리를 삽입
        insertEventCategory();

        adapter = new CategoryAdapter(getContext(), productTypes);
        if (null != recyclerView) {
            recyclerView.setAdapter(adapter);
        }
    }

    private void insertEventCategory() {
        // For a null or empty list no event category is added.
        if (null == this.productTypes || 0 == this.productTypes.size()) {
            return;
        }

        boolean hasEventCnt = false;
        boolean hasNewFlag = false;
        // Looks for any type with eventCnt above 0 and any with eventNewFlag "1", stopping once
        // both are found. For example, A(eventCnt 0, flag "1") followed by B(eventCnt 2) sets both
        // flags, so a free-item category marked new is added.
        for (ProductType item : productTypes) {

            if (item.getEventCnt() > 0) {
                hasEventCnt = true;
            }
            if ("1".equals(item.getEventNewFlag())) {
                hasNewFlag = true;
            }

            if (hasEventCnt && hasNewFlag) {
                break;
            }
        }

        if (hasEventCnt) {
            final ProductType todaysFreeItem = new ProductType();
            todaysFreeItem.setIsEventCategory(true);
            todaysFreeItem.setProductTypeCode("event");
            // Its code is "event" and its view type is "E", which tells it apart from server
            // categories.
            todaysFreeItem.setViewType("E");    // 무료아이템은 E
            todaysFreeItem.setProductTypeNm(getString(R.string.itemshop_category_todaysfree));

            if (hasNewFlag) {
                todaysFreeItem.setNewFlag("1");
            }

            // It is inserted at index 0 so it shows first. This runs only before the adapter is
            // created, so it is added at most once per fragment.
            productTypes.add(0, todaysFreeItem);
        }
    }
}
