/*
 * Holds one recommended product as a flattened Realm row, which RecommendManager builds from a
 * server Product and its nested category, type, file, price and ad parts. productSeq is the
 * primary key, so the table keeps one row per product sequence number. Fields whose nested part
 * was absent stay null for text and 0 for numbers. Every public getter and setter forwards to a
 * realmGet$ or realmSet$ method from RecommendProductRealmProxyInterface, and only those methods
 * touch the fields.
 */
package com.weldedex.zalremex.data.Recommend;

import com.weldedex.zalremex.sns.itemshop.data.ProductSetDetail;

import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.RecommendProductRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

public class RecommendProduct implements RealmModel, RecommendProductRealmProxyInterface {
    /**
     * Primary key used by copyToRealmOrUpdate: a row whose productSeq already exists replaces the
     * stored row instead of adding a second one.
     */
    @PrimaryKey
    private int productSeq;

    /**
     * Category values: categoryId is null when the product had no category, and the on and off
     * image URLs are null unless both the product file and its category image were present.
     */
    private int categorySeq;
    private String categoryId;
    private String categoryOffUrl;
    private String categoryOnUrl;
    /**
     * The product type sequence and code are filled only when the product carries a product type;
     * otherwise they stay 0 and null.
     */
    private int productTypeSeq;
    private String productTypeCode;
    private String productNm;
    private String brandNm;
    private String brandNmEn;
    /**
     * Set details; null when the product had none, otherwise a new list holding the same
     * ProductSetDetail elements.
     */
    private RealmList<ProductSetDetail> productSetDetails;
    private String productImg;
    /**
     * Filled from the product's productCnt value.
     */
    private int setCnt;
    /**
     * Kept as text exactly as the product file reports it; no unit conversion happens here.
     */
    private String productFileSize;
    /**
     * Price from the product's policy price; 0.0 when no policy price was present.
     */
    private double price;
    /**
     * Start and end display times come from getTime() on the parsed dates. Both are 0 when either
     * text was empty or either parse failed, so a pair of zeros means no display window was
     * stored.
     */
    private long recommendDisplayStartTm;
    private long recommendDisplayEndTm;

    /**
     * Ad fields copied from the product's AdInfo; all of them stay null when the product had no
     * AdInfo.
     */
    private String adFileUrl;
    private String manyLangNm;
    private String adLinkUrl;
    /**
     * Filled from AdInfo's getDefalutFlag.
     */
    private String defaultFlag;
    private String adType;
    private String adFlag;
    private String adDesc;

    /**
     * Realm needs a public no-argument constructor; RecommendManager creates each row this way and
     * then sets its fields.
     */
    public RecommendProduct() {
    }

    /**
     * Public accessors go through the realmGet$ and realmSet$ methods below, so a Realm-managed
     * proxy can supply or store the value instead of the plain field.
     */
    public int getProductSeq() {
        return realmGet$productSeq();
    }

    public void setProductSeq(int productSeq) {
        realmSet$productSeq(productSeq);
    }

    public int getCategorySeq() {
        return realmGet$categorySeq();
    }

    public void setCategorySeq(int categorySeq) {
        realmSet$categorySeq(categorySeq);
    }

    public String getCategoryId() {
        return realmGet$categoryId();
    }

    public void setCategoryId(String categoryId) {
        realmSet$categoryId(categoryId);
    }

    public String getCategoryOffUrl() {
        return realmGet$categoryOffUrl();
    }

    public void setCategoryOffUrl(String categoryOffUrl) {
        realmSet$categoryOffUrl(categoryOffUrl);
    }

    public String getCategoryOnUrl() {
        return realmGet$categoryOnUrl();
    }

    public void setCategoryOnUrl(String categoryOnUrl) {
        realmSet$categoryOnUrl(categoryOnUrl);
    }

    public int getProductTypeSeq() {
        return realmGet$productTypeSeq();
    }

    public void setProductTypeSeq(int productTypeSeq) {
        realmSet$productTypeSeq(productTypeSeq);
    }

    public String getProductTypeCode() {
        return realmGet$productTypeCode();
    }

    public void setProductTypeCode(String productTypeCode) {
        realmSet$productTypeCode(productTypeCode);
    }

    public String getProductNm() {
        return realmGet$productNm();
    }

    public void setProductNm(String productNm) {
        realmSet$productNm(productNm);
    }

    public String getBrandNm() {
        return realmGet$brandNm();
    }

    public void setBrandNm(String brandNm) {
        realmSet$brandNm(brandNm);
    }

    public String getBrandNmEn() {
        return realmGet$brandNmEn();
    }

    public void setBrandNmEn(String brandNmEn) {
        realmSet$brandNmEn(brandNmEn);
    }

    /**
     * Returns the stored list itself, so a caller that modifies it modifies this object's details.
     */
    public RealmList<ProductSetDetail> getProductSetDetails() {
        return realmGet$productSetDetails();
    }

    /**
     * Stores the given list reference as it is; passing null clears the details.
     */
    public void setProductSetDetails(RealmList<ProductSetDetail> productSetDetails) {
        realmSet$productSetDetails(productSetDetails);
    }

    public String getProductImg() {
        return realmGet$productImg();
    }

    public void setProductImg(String productImg) {
        realmSet$productImg(productImg);
    }

    /**
     * This value is taken from the product's productCnt; there is no separate set count field.
     */
    public int getSetCnt() {
        return realmGet$setCnt();
    }

    public void setSetCnt(int setCnt) {
        realmSet$setCnt(setCnt);
    }

    public String getProductFileSize() {
        return realmGet$productFileSize();
    }

    public void setProductFileSize(String productFileSize) {
        realmSet$productFileSize(productFileSize);
    }

    /**
     * 0.0 when the source product had no policy price, which cannot be told apart from a real
     * price of zero.
     */
    public double getPrice() {
        return realmGet$price();
    }

    public void setPrice(double price) {
        realmSet$price(price);
    }

    /**
     * 0 means no display start was stored.
     */
    public long getRecommendDisplayStartTm() {
        return realmGet$recommendDisplayStartTm();
    }

    public void setRecommendDisplayStartTm(long recommendDisplayStartTm) {
        realmSet$recommendDisplayStartTm(recommendDisplayStartTm);
    }

    /**
     * 0 when no display end was stored; the end is reset together with the start when parsing
     * fails.
     */
    public long getRecommendDisplayEndTm() {
        return realmGet$recommendDisplayEndTm();
    }

    public void setRecommendDisplayEndTm(long recommendDisplayEndTm) {
        realmSet$recommendDisplayEndTm(recommendDisplayEndTm);
    }

    public String getAdFileUrl() {
        return realmGet$adFileUrl();
    }

    public void setAdFileUrl(String adFileUrl) {
        realmSet$adFileUrl(adFileUrl);
    }

    public String getManyLangNm() {
        return realmGet$manyLangNm();
    }

    public void setManyLangNm(String manyLangNm) {
        realmSet$manyLangNm(manyLangNm);
    }

    public String getAdLinkUrl() {
        return realmGet$adLinkUrl();
    }

    public void setAdLinkUrl(String adLinkUrl) {
        realmSet$adLinkUrl(adLinkUrl);
    }

    /**
     * Holds the value from AdInfo's getDefalutFlag; null when there was no AdInfo.
     */
    public String getDefaultFlag() {
        return realmGet$defaultFlag();
    }

    public void setDefaultFlag(String defaultFlag) {
        realmSet$defaultFlag(defaultFlag);
    }

    public String getAdType() {
        return realmGet$adType();
    }

    public void setAdType(String adType) {
        realmSet$adType(adType);
    }

    public String getAdFlag() {
        return realmGet$adFlag();
    }

    public void setAdFlag(String adFlag) {
        realmSet$adFlag(adFlag);
    }

    public String getAdDesc() {
        return realmGet$adDesc();
    }

    public void setAdDesc(String adDesc) {
        realmSet$adDesc(adDesc);
    }

    /**
     * Plain field access for unmanaged instances; these overrides satisfy
     * RecommendProductRealmProxyInterface.
     */
    @Override
    public int realmGet$productSeq() {
        return productSeq;
    }

    @Override
    public int realmGet$categorySeq() {
        return categorySeq;
    }

    @Override
    public String realmGet$categoryId() {
        return categoryId;
    }

    @Override
    public String realmGet$categoryOffUrl() {
        return categoryOffUrl;
    }

    @Override
    public String realmGet$categoryOnUrl() {
        return categoryOnUrl;
    }

    @Override
    public int realmGet$productTypeSeq() {
        return productTypeSeq;
    }

    @Override
    public String realmGet$productTypeCode() {
        return productTypeCode;
    }

    @Override
    public String realmGet$productNm() {
        return productNm;
    }

    @Override
    public String realmGet$brandNm() {
        return brandNm;
    }

    @Override
    public String realmGet$brandNmEn() {
        return brandNmEn;
    }

    /**
     * Returns a raw RealmList; the public getter returns it as RealmList<ProductSetDetail>.
     */
    @Override
    public RealmList realmGet$productSetDetails() {
        return productSetDetails;
    }

    @Override
    public String realmGet$productImg() {
        return productImg;
    }

    @Override
    public int realmGet$setCnt() {
        return setCnt;
    }

    @Override
    public String realmGet$productFileSize() {
        return productFileSize;
    }

    @Override
    public double realmGet$price() {
        return price;
    }

    @Override
    public long realmGet$recommendDisplayStartTm() {
        return recommendDisplayStartTm;
    }

    @Override
    public long realmGet$recommendDisplayEndTm() {
        return recommendDisplayEndTm;
    }

    @Override
    public String realmGet$adFileUrl() {
        return adFileUrl;
    }

    @Override
    public String realmGet$manyLangNm() {
        return manyLangNm;
    }

    @Override
    public String realmGet$adLinkUrl() {
        return adLinkUrl;
    }

    @Override
    public String realmGet$defaultFlag() {
        return defaultFlag;
    }

    @Override
    public String realmGet$adType() {
        return adType;
    }

    @Override
    public String realmGet$adFlag() {
        return adFlag;
    }

    @Override
    public String realmGet$adDesc() {
        return adDesc;
    }

    /**
     * Sets the primary key; set it before the row is saved, because Realm rejects changing the
     * primary key of a managed object.
     */
    public void realmSet$productSeq(int productSeq) {
        this.productSeq = productSeq;
    }

    @Override
    public void realmSet$categorySeq(int categorySeq) {
        this.categorySeq = categorySeq;
    }

    @Override
    public void realmSet$categoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public void realmSet$categoryOffUrl(String categoryOffUrl) {
        this.categoryOffUrl = categoryOffUrl;
    }

    @Override
    public void realmSet$categoryOnUrl(String categoryOnUrl) {
        this.categoryOnUrl = categoryOnUrl;
    }

    @Override
    public void realmSet$productTypeSeq(int productTypeSeq) {
        this.productTypeSeq = productTypeSeq;
    }

    @Override
    public void realmSet$productTypeCode(String productTypeCode) {
        this.productTypeCode = productTypeCode;
    }

    @Override
    public void realmSet$productNm(String productNm) {
        this.productNm = productNm;
    }

    @Override
    public void realmSet$brandNm(String brandNm) {
        this.brandNm = brandNm;
    }

    @Override
    public void realmSet$brandNmEn(String brandNmEn) {
        this.brandNmEn = brandNmEn;
    }

    /**
     * Takes a raw RealmList, so no element type is checked here.
     */
    public void realmSet$productSetDetails(RealmList productSetDetails) {
        this.productSetDetails = productSetDetails;
    }

    @Override
    public void realmSet$productImg(String productImg) {
        this.productImg = productImg;
    }

    @Override
    public void realmSet$setCnt(int setCnt) {
        this.setCnt = setCnt;
    }

    @Override
    public void realmSet$productFileSize(String productFileSize) {
        this.productFileSize = productFileSize;
    }

    @Override
    public void realmSet$price(double price) {
        this.price = price;
    }

    /**
     * Takes the value produced by getTime() on a parsed date, or 0 when there is no display
     * window.
     */
    @Override
    public void realmSet$recommendDisplayStartTm(long recommendDisplayStartTm) {
        this.recommendDisplayStartTm = recommendDisplayStartTm;
    }

    @Override
    public void realmSet$recommendDisplayEndTm(long recommendDisplayEndTm) {
        this.recommendDisplayEndTm = recommendDisplayEndTm;
    }

    @Override
    public void realmSet$adFileUrl(String adFileUrl) {
        this.adFileUrl = adFileUrl;
    }

    @Override
    public void realmSet$manyLangNm(String manyLangNm) {
        this.manyLangNm = manyLangNm;
    }

    @Override
    public void realmSet$adLinkUrl(String adLinkUrl) {
        this.adLinkUrl = adLinkUrl;
    }

    @Override
    public void realmSet$defaultFlag(String defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    @Override
    public void realmSet$adType(String adType) {
        this.adType = adType;
    }

    @Override
    public void realmSet$adFlag(String adFlag) {
        this.adFlag = adFlag;
    }

    @Override
    public void realmSet$adDesc(String adDesc) {
        this.adDesc = adDesc;
    }
}
