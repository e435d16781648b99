/*
 * Holds the JSON reply that the Api annotation ties to All_item_list. Each field is bound to the
 * JSON key named in its Key annotation, and every getter returns its field as stored. The fields
 * cover product items, a ProductListNp, product types, prices, paging counts and a revision
 * number. The data field has the type of this class, so one reply object can hold another with the
 * same getters.
 */
package com.weldedex.zalremex.drm.api;

import com.weldedex.zalremex.a.BaseResponse;
import com.weldedex.zalremex.data.annotation.Api;
import com.weldedex.zalremex.data.annotation.Key;
import com.weldedex.zalremex.drm.data.ProductInfo;
import com.weldedex.zalremex.drm.data.ProductListNp;
import com.weldedex.zalremex.sns.itemshop.data.PriceData;
import com.weldedex.zalremex.sns.itemshop.data.ProductType;

import java.util.ArrayList;
import java.util.List;

@Api(type = Api.TYPE.JSON, value = "All_item_list")
public class AllProductInfoResponse extends BaseResponse {

    /**
     * The type is this same class, so getData() gives an object whose getters read the same keys
     * one level down.
     */
    @Key("data")
    private AllProductInfoResponse data;
    @Key("itemList")
    private List<ProductInfo> itemList;
    @Key("productListnp")
    private ProductListNp productListNp;

    @Key("productTypeList")
    private List<ProductType> productTypeList;
    @Key("priceList")
    private ArrayList<PriceData> priceList;

    /**
     * These counts are ints, so any count that is never set reads as 0 rather than null.
     */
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
    @Key("revision")
    private int revision;

    public AllProductInfoResponse getData() {
        return data;
    }

    public List<ProductInfo> getItemList() {
        return itemList;
    }

    public ProductListNp getProductListNp() {
        return productListNp;
    }

    public List<ProductType> getProductTypeList() {
        return productTypeList;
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

    public ArrayList<PriceData> getPriceList() {
        return priceList;
    }

    public int getRevision() {
        return revision;
    }
}
