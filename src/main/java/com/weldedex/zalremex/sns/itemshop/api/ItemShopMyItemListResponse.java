/*
 * Response for the JSON-typed ItemShop_my_item_product_type_count_list API, holding a list of
 * ProductType under "data".
 */
package com.weldedex.zalremex.sns.itemshop.api;

import com.weldedex.zalremex.a.BaseResponse;
import com.weldedex.zalremex.data.annotation.Api;
import com.weldedex.zalremex.data.annotation.Key;
import com.weldedex.zalremex.sns.itemshop.data.ProductType;

import java.util.List;

@Api(type = Api.TYPE.JSON, value = "ItemShop_my_item_product_type_count_list")
public class ItemShopMyItemListResponse extends BaseResponse {
    @Key("data")
    private List<ProductType> data;

    /**
     * Returns the stored list itself rather than a copy, so edits by a caller change this
     * response.
     */
    public List<ProductType> getData() {
        return data;
    }
}
