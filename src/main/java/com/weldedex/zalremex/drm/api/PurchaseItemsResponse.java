/*
 * Holds the JSON reply that the Api annotation ties to Purchase_item_list. It carries a list of
 * MyItemsInfo records plus paging counts, each bound to the key in its Key annotation. The getters
 * return the fields unchanged.
 */
package com.weldedex.zalremex.drm.api;

import com.weldedex.zalremex.a.BaseResponse;
import com.weldedex.zalremex.data.annotation.Api;
import com.weldedex.zalremex.data.annotation.Key;
import com.weldedex.zalremex.drm.data.MyItemsInfo;

import java.util.List;

@Api(type = Api.TYPE.JSON, value = "Purchase_item_list")
public class PurchaseItemsResponse extends BaseResponse {
    /**
     * The type is this same class, so the nested object has the same item list and paging getters.
     */
    @Key("data")
    private PurchaseItemsResponse data;
    @Key("itemList")
    private List<MyItemsInfo> itemList;
    @Key("totalCount")
    private int totalCount;
    @Key("currentCount")
    private int currentCount;
    @Key("currentPage")
    private int currentPage;
    @Key("totalPage")
    private int totalPage;
    @Key("pageSize")
    private int pageSize;

    public PurchaseItemsResponse getData() {
        return data;
    }

    public List<MyItemsInfo> getItemList() {
        return itemList;
    }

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
