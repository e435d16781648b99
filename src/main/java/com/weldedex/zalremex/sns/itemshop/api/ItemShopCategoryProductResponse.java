package com.weldedex.zalremex.sns.itemshop.api;

import com.weldedex.zalremex.a.BaseResponse;
import com.weldedex.zalremex.data.annotation.Api;
import com.weldedex.zalremex.data.annotation.Key;
import com.weldedex.zalremex.sns.itemshop.data.ProductData;
import com.weldedex.zalremex.sns.itemshop.data.ProductType;

import java.util.List;

/**
 * 쇼핑샵 상점 메인 카테고리 아이템 응답 정보
 */
@Api("ItemShop_category_product_list")
public class ItemShopCategoryProductResponse extends BaseResponse {

    /**
     * The payload and the product type list are filled from two separate keys, "data" and
     * "productTypeList".
     */
    @Key("data")
    private ProductData data;

    @Key("productTypeList")
    private List<ProductType> productTypeList;


    /**
     * 목록 응답 정보 반환
     * @return 정보
     */
    public ProductData getData() {
        return data;
    }

    /**
     * 목록 응답 정보 반환
     * @return 목록
     */
    public List<ProductType> getProductTypeList() {
        // Returns the stored list itself, so changes made by a caller are seen by every later
        // caller.
        return productTypeList;
    }

}
