/*
 * Declares how a RecommendProduct record's stored fields are read and written, and it is
 * implemented by that model. productSeq and productSetDetails have getters only. Every other field
 * is paired with a setter of the same type.
 */
package io.realm;

/**
 * Accessor pairs of RecommendProduct, one per stored field, which the model implements.
 */
public interface RecommendProductRealmProxyInterface {
    /**
     * There is no realmSet$productSeq, so productSeq cannot be changed through this interface.
     */
    public int realmGet$productSeq();
    public int realmGet$categorySeq();
    public String realmGet$categoryId();
    public String realmGet$categoryOffUrl();
    public String realmGet$categoryOnUrl();
    public int realmGet$productTypeSeq();
    public String realmGet$productTypeCode();
    public String realmGet$productNm();
    public String realmGet$brandNm();
    public String realmGet$brandNmEn();
    /**
     * This is a raw RealmList with no element type, so callers must cast what they take from it.
     * There is no setter, so the list can only be changed through the returned object.
     */
    public RealmList realmGet$productSetDetails();
    public String realmGet$productImg();
    /**
     * setCnt is a separate int. Nothing in this interface ties it to the size of
     * productSetDetails.
     */
    public int realmGet$setCnt();
    /**
     * productFileSize is a String, not a number.
     */
    public String realmGet$productFileSize();
    public double realmGet$price();
    /**
     * Both recommend display times are longs here. A type change has to be made to both the getter
     * and the setter.
     */
    public long realmGet$recommendDisplayStartTm();
    public long realmGet$recommendDisplayEndTm();
    public String realmGet$adFileUrl();
    public String realmGet$manyLangNm();
    public String realmGet$adLinkUrl();
    public String realmGet$defaultFlag();
    public String realmGet$adType();
    public String realmGet$adFlag();
    public String realmGet$adDesc();
    public void realmSet$categorySeq(int categorySeq);
    public void realmSet$categoryId(String categoryId);
    public void realmSet$categoryOffUrl(String categoryOffUrl);
    public void realmSet$categoryOnUrl(String categoryOnUrl);
    public void realmSet$productTypeSeq(int productTypeSeq);
    public void realmSet$productTypeCode(String productTypeCode);
    public void realmSet$productNm(String productNm);
    public void realmSet$brandNm(String brandNm);
    public void realmSet$brandNmEn(String brandNmEn);
    public void realmSet$productImg(String productImg);
    public void realmSet$setCnt(int setCnt);
    public void realmSet$productFileSize(String productFileSize);
    public void realmSet$price(double price);
    public void realmSet$recommendDisplayStartTm(long recommendDisplayStartTm);
    public void realmSet$recommendDisplayEndTm(long recommendDisplayEndTm);
    public void realmSet$adFileUrl(String adFileUrl);
    public void realmSet$manyLangNm(String manyLangNm);
    public void realmSet$adLinkUrl(String adLinkUrl);
    public void realmSet$defaultFlag(String defaultFlag);
    public void realmSet$adType(String adType);
    public void realmSet$adFlag(String adFlag);
    public void realmSet$adDesc(String adDesc);
}
