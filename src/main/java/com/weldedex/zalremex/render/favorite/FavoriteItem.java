/*
 * Realm row for one favorite: itemId is the primary key, so each item is stored once. productType
 * holds the ProductType2 productId, and time, in epoch milliseconds, orders the list newest first.
 */
package com.weldedex.zalremex.render.favorite;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;

public class FavoriteItem implements RealmModel {

    public void setTime(long time) {
        this.time = time;
    }

    public int getItemId() {
        return itemId;
    }

    public int getSetId() {
        return setId;
    }

    public String getProductType() {
        return productType;
    }

    public long getTime() {
        return time;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setSetId(int setId) {
        this.setId = setId;
    }

    private String productType;
    @PrimaryKey
    private int itemId;
    private int setId;
    private long time;
    public FavoriteItem() {
    }
}
