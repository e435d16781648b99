/*
 * Realm-persisted record of one purchase, holding a product ID, price, receipt, order ID and a
 * consumed flag, read and written through the short-named accessors of the generated proxy
 * interface.
 */
package com.weldedex.common.ad.data;

import io.realm.RealmModel;
import io.realm.PurchaseRecordRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Purchase Record Class
 */
public class PurchaseRecord implements RealmModel, PurchaseRecordRealmProxyInterface {
    private String productId;
    private String price;
    private String receipt;
    private String orderId;
    private boolean consumed;

    /**
     * When Realm creates a managed proxy subclass, the constructor lets it attach its object
     * context; a plain instance skips this and just holds field values.
     */
    public PurchaseRecord() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public void aI(boolean consumed) {
        this.consumed = consumed;
    }

    @Override
    public void bf(String price) {
        this.price = price;
    }

    @Override
    public void bg(String receipt) {
        this.receipt = receipt;
    }

    @Override
    public void bh(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String vZ() {
        return this.productId;
    }

    @Override
    public String wa() {
        return this.price;
    }

    @Override
    public String wb() {
        return this.receipt;
    }

    @Override
    public String wc() {
        return this.orderId;
    }

    @Override
    public boolean wd() {
        return this.consumed;
    }
}
