/*
 * Declares the Realm accessors for a product record: a realmGet$ for each field and a realmSet$
 * for each except productSeq. Most fields are Strings, with some int sequence numbers and a double
 * price, and each setter takes the type its getter returns.
 */
package io.realm;

public interface ProductInfoRealmProxyInterface {
    public String realmGet$productTypeCode();
    /**
     * The int getters return primitives, so these fields cannot report a missing value as null the
     * way the String fields can.
     */
    public int realmGet$productTypeSeq();
    public String realmGet$productTypeNm();
    public String realmGet$newFlag();
    public String realmGet$productNm();
    /**
     * price is a double, so it carries binary rounding; for example 0.1 + 0.2 is not exactly 0.3.
     */
    public double realmGet$price();
    /**
     * productSeq has a getter but no realmSet$ counterpart, so it is read-only through this
     * interface.
     */
    public int realmGet$productSeq();
    public String realmGet$displayFlag();
    public String realmGet$brandNmEn();
    /**
     * The display and expiry times are Strings, so comparing them needs parsing by the caller.
     */
    public String realmGet$displayStartTm();
    public String realmGet$displayEndTm();
    public String realmGet$expireTm();
    public String realmGet$duration();
    public String realmGet$durationType();
    /**
     * brandSeq is a String, unlike the int sequence fields, so it needs conversion before being
     * compared with them.
     */
    public String realmGet$brandSeq();
    public String realmGet$brandNm();
    public String realmGet$categoryId();
    public String realmGet$productImg();
    public String realmGet$displayUnit();
    public String realmGet$buyTypeCode();
    public String realmGet$groupFlag();
    public String realmGet$categoryOnUrl();
    public String realmGet$categoryOffUrl();
    public int realmGet$categorySeq();
    public int realmGet$groupCategorySeq();
    public int realmGet$groupProductSeq();
    public int realmGet$groupProductTypeSeq();
    public int realmGet$linkProductSeq();

    public void realmSet$productTypeCode(String productTypeCode);
    public void realmSet$productTypeSeq(int productTypeSeq);
    public void realmSet$productTypeNm(String productTypeNm);
    public void realmSet$newFlag(String newFlag);
    public void realmSet$productNm(String productNm);
    public void realmSet$price(double price);
    public void realmSet$displayFlag(String displayFlag);
    public void realmSet$brandNmEn(String brandNmEn);
    public void realmSet$displayStartTm(String displayStartTm);
    public void realmSet$displayEndTm(String displayEndTm);
    public void realmSet$expireTm(String expireTm);
    public void realmSet$duration(String duration);
    public void realmSet$durationType(String durationType);
    public void realmSet$brandSeq(String brandSeq);
    public void realmSet$brandNm(String brandNm);
    public void realmSet$categoryId(String categoryId);
    public void realmSet$productImg(String productImg);
    public void realmSet$displayUnit(String displayUnit);
    public void realmSet$buyTypeCode(String buyTypeCode);
    public void realmSet$groupFlag(String groupFlag);
    public void realmSet$categoryOnUrl(String categoryOnUrl);
    public void realmSet$categoryOffUrl(String categoryOffUrl);
    public void realmSet$categorySeq(int categorySeq);
    public void realmSet$groupCategorySeq(int groupCategorySeq);
    public void realmSet$groupProductSeq(int groupProductSeq);
    public void realmSet$groupProductTypeSeq(int groupProductTypeSeq);
    public void realmSet$linkProductSeq(int linkProductSeq);
}
