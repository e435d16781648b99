/*
 * Wraps a list of ProductInfo under the "itemList" key; getItemList returns null until the field
 * is assigned.
 */
package com.weldedex.zalremex.drm.data;

import com.weldedex.zalremex.data.annotation.Key;

import java.util.List;

public class ProductListNp {

    @Key("itemList")
    private List<ProductInfo> itemList;

    public List<ProductInfo> getItemList() {
        return itemList;
    }
}
