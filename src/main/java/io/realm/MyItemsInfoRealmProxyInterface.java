/*
 * Declares how a MyItemsInfo record's stored fields are read and written, and it is implemented by
 * that model. productSeq is the only field with a getter but no setter, so it cannot be changed
 * through this interface.
 */
package io.realm;

/**
 * Accessor pairs of MyItemsInfo, one per stored field, which the model implements.
 */
public interface MyItemsInfoRealmProxyInterface {
    public String realmGet$brandNm();
    public String realmGet$brandNmEn();
    /**
     * brandSeq is a String, while categorySeq, productSeq and productTypeSeq are ints. A type
     * change has to be made to both the getter and the setter.
     */
    public String realmGet$brandSeq();
    public String realmGet$categoryId();
    public String realmGet$categoryOffUrl();
    public String realmGet$categoryOnUrl();
    public int realmGet$categorySeq();
    public String realmGet$displayCurrency();
    public String realmGet$displayFlag();
    /**
     * displayPrice is a String kept apart from the double price. Nothing here derives one from the
     * other or keeps the two in step.
     */
    public String realmGet$displayPrice();
    public String realmGet$durationType();
    public double realmGet$price();
    public String realmGet$productImg();
    public String realmGet$productNm();
    /**
     * There is no matching realmSet$productSeq, so productSeq is read-only through this interface.
     */
    public int realmGet$productSeq();
    public String realmGet$productTypeCode();
    public String realmGet$productTypeNm();
    public int realmGet$productTypeSeq();
    /**
     * providerSeq is also a String, like brandSeq.
     */
    public String realmGet$providerSeq();
    public String realmGet$userId();
    public void realmSet$brandNm(String brandNm);
    public void realmSet$brandNmEn(String brandNmEn);
    public void realmSet$brandSeq(String brandSeq);
    public void realmSet$categoryId(String categoryId);
    public void realmSet$categoryOffUrl(String categoryOffUrl);
    public void realmSet$categoryOnUrl(String categoryOnUrl);
    public void realmSet$categorySeq(int categorySeq);
    public void realmSet$displayCurrency(String displayCurrency);
    public void realmSet$displayFlag(String displayFlag);
    public void realmSet$displayPrice(String displayPrice);
    public void realmSet$durationType(String durationType);
    public void realmSet$price(double price);
    public void realmSet$productImg(String productImg);
    public void realmSet$productNm(String productNm);
    public void realmSet$productTypeCode(String productTypeCode);
    public void realmSet$productTypeNm(String productTypeNm);
    public void realmSet$productTypeSeq(int productTypeSeq);
    public void realmSet$providerSeq(String providerSeq);
    public void realmSet$userId(String userId);
}
