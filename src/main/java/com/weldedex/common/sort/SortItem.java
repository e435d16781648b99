/*
 * Realm row holding one set item's saved position within a category; the primary key itemId joins
 * the category and the set ID, so saving the same pair again overwrites its order instead of
 * adding a row.
 */
package com.weldedex.common.sort;

import io.realm.RealmModel;
import io.realm.internal.RealmObjectProxy;
import io.realm.SortItemRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

/**
 * 데코레이션 아이템 정렬 순서 저장을 위한 객체
 *
 */
public class SortItem implements RealmModel, SortItemRealmProxyInterface {
    // 세트 아이템 ID
    private int key;
    @PrimaryKey
    private String itemId;
    // 효과 종류에 따른 그룹
    private String category;
    // 순서
    private int order;

    /**
     * Lets a managed Realm proxy attach its object context; plain instances built for saving skip
     * it.
     */
    public SortItem() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * itemId has a plain setter outside the proxy interface; EditSortDialog sets it to the
     * category, a hyphen and the set ID.
     */
    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    @Override
    public void realmSet$category(String category) {
        this.category = category;
    }

    @Override
    public void realmSet$order(int order) {
        this.order = order;
    }

    @Override
    public int realmGet$key() {
        return key;
    }

    @Override
    public void realmSet$key(int key) {
        this.key = key;
    }

    @Override
    public String realmGet$itemId() {
        return itemId;
    }

    @Override
    public String realmGet$category() {
        return this.category;
    }

    @Override
    public int realmGet$order() {
        return this.order;
    }


}
