package com.weldedex.zalremex.sns.itemshop.api;

import com.weldedex.zalremex.a.BaseResponse;
import com.weldedex.zalremex.data.annotation.Api;
import com.weldedex.zalremex.data.annotation.Key;
import com.weldedex.zalremex.sns.itemshop.data.DataSearchAuto;

/**
 * 쇼핑샵 상품 검색에 대한 자동 응답 정보
 */
@Api("ItemShop_Search_Auto")
public class ItemShopSearchAutoResponse extends BaseResponse {

    /**
     * 응답 데이터
     */
    @Key("data")
    public DataSearchAuto data;

    /**
     * 데이터 반환
     * @return 데이터
     */
    public DataSearchAuto getData() {
        // Returns the public field directly; callers may also read or set it without this getter.
        return data;
    }

}
