/*
 * Response for the ItemShop_Home API that carries one DataShopHome under the "data" key; the field
 * is public and also has a getter and a setter.
 */
package com.weldedex.zalremex.sns.itemshop.api;

import com.weldedex.zalremex.a.BaseResponse;
import com.weldedex.zalremex.data.annotation.Api;
import com.weldedex.zalremex.data.annotation.Key;
import com.weldedex.zalremex.sns.itemshop.data.DataShopHome;

/**
 * 쇼핑샵의 메인 메뉴의 표시 정보 응답
 */
@Api("ItemShop_Home")
public class ItemShopHomeResponse extends BaseResponse {
    @Key("data")
    public DataShopHome data;

    /**
     * 응답 정보 반환
     * @return DataShopHome
     */
    public DataShopHome getData() {
        return data;
    }

    /**
     * Replaces the payload as given, and null is accepted.
     */
    public void setData(DataShopHome data) {
        this.data = data;
    }
}
