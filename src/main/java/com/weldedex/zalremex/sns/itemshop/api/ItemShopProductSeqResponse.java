package com.weldedex.zalremex.sns.itemshop.api;

import com.weldedex.zalremex.a.BaseResponse;
import com.weldedex.zalremex.data.annotation.Api;
import com.weldedex.zalremex.data.annotation.Key;
import com.weldedex.zalremex.sns.itemshop.data.Product;

/**
 * 개별 아이템 상세정보 응답 데이터
 */
@Api(type = Api.TYPE.JSON, value = "ItemShop_ProductSeq")
public class ItemShopProductSeqResponse extends BaseResponse {

    /**
     * Holds a single Product, not a list; it stays null until filled.
     */
    @Key("data")
    private Product data;

    /**
     * 제품 정보 반환
     * @return 제품 정보
     */
    public Product getData() {
        return data;
    }

}
