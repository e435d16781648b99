package com.weldedex.zalremex.sns.itemshop.api;

import com.weldedex.zalremex.a.BaseResponse;
import com.weldedex.zalremex.data.annotation.Api;
import com.weldedex.zalremex.data.annotation.Key;
import com.weldedex.zalremex.sns.itemshop.data.ProductType;

import java.util.List;

/**
 * 제품 타입 리스트 API결과
 */
@Api(type = Api.TYPE.JSON, value = "ItemShop_product_type_list")
public class ItemShopProductTypeResponse extends BaseResponse {

    /**
     * The type list is the payload itself under "data", not a field nested inside it.
     */
    @Key("data")
    private List<ProductType> data;

    /**
     * 제품 타입 개별 정보 획득
     * @return 정보 리스트
     */
    public List<ProductType> getData() {
        return data;
    }

}
