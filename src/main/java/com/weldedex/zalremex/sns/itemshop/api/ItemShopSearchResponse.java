package com.weldedex.zalremex.sns.itemshop.api;

import com.weldedex.zalremex.a.BaseResponse;
import com.weldedex.zalremex.data.annotation.Api;
import com.weldedex.zalremex.data.annotation.Key;
import com.weldedex.zalremex.sns.itemshop.data.DataSearchResult;

/**
 * 쇼핑샵 검색 응답 결과
 */
@Api("ItemShop_Search")
public class ItemShopSearchResponse extends BaseResponse {

    /**
     * 검색 결과
     */
    @Key("data")
    public DataSearchResult data;


    /**
     * 데이터 반환
     * @return 결과 데이터
     */
    public DataSearchResult getData() {
        // Returns the public field directly; it stays null until the response is filled.
        return data;
    }

}
