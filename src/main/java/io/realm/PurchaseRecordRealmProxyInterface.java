package io.realm;

/**
 * Accessor pairs of PurchaseRecord, which implements them with @Override.
 */
public interface PurchaseRecordRealmProxyInterface {
    public void aI(boolean consumed);
    public void bf(String price);
    public void bg(String receipt);
    public void bh(String orderId);
    public String vZ();
    public String wa();
    public String wb();
    public String wc();
    public boolean wd();
}
