/*
 * Response for the JSON-typed ItemShop_my_product_type_all_list API, pairing the user's item list
 * and product types with paging counts. The field keyed "data" is another instance of this same
 * class, so the lists and counts can sit one level down and be read through getData().
 */
package com.weldedex.zalremex.sns.itemshop.api;

import com.weldedex.zalremex.a.BaseResponse;
import com.weldedex.zalremex.data.annotation.Api;
import com.weldedex.zalremex.data.annotation.Key;
import com.weldedex.zalremex.sns.itemshop.data.MyItemData;
import com.weldedex.zalremex.sns.itemshop.data.ProductType;

import java.util.List;

/**
 * 아이템 리스트 응답 파라메터 정보
 */
@Api(type = Api.TYPE.JSON, value = "ItemShop_my_product_type_all_list")
public class ItemShopMyItemProductAllListResponse extends BaseResponse {

    /**
     * This field has the same type as the outer object, so getData().getData() is also a valid
     * call.
     */
    @Key("data")
    private ItemShopMyItemProductAllListResponse data;

    @Key("itemList")
    private List<MyItemData> itemList;

    @Key("productTypeList")
    private List<ProductType> productTypeList;

    /**
     * 총 개수
     */
    @Key("totalCount")
    private int totalCount;

    /**
     * 현재 개수
     */
    @Key("currentCount")
    private int currentCount;

    /**
     * 현재 페이지
     */
    @Key("currentPage")
    private int currentPage;

    /**
     * 전체 페이지 수
     */
    @Key("totalPage")
    private int totalPage;

    /**
     * 페이지 사이즈
     */
    @Key("pageSize")
    private int pageSize;

    public ItemShopMyItemProductAllListResponse getData() {
        return data;
    }

    /**
     * Returns the held list itself, or null if it was never set.
     */
    public List<MyItemData> getItemList() {
        return itemList;
    }

    public List<ProductType> getProductTypeList() {
        return productTypeList;
    }

    /**
     * The count and paging fields are plain ints, so each reads 0 when it was never set.
     */
    public int getTotalCount() {
        return totalCount;
    }

    public int getCurrentCount() {
        return currentCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getPageSize() {
        return pageSize;
    }
}
