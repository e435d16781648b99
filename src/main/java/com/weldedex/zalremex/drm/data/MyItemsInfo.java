/*
 * Describes one product record that is read from JSON through the Key annotation on each field and
 * also stored as a Realm model keyed by productSeq. Every public getter and setter goes through
 * the matching realmGet$ or realmSet$ method instead of the field itself. A RealmObjectProxy
 * subclass can override those accessors to reach the stored row, while a plain instance just uses
 * its own fields. categoryImage is the exception: it is marked Ignore, has no Realm accessors and
 * is read and written directly. categoryOnUrl and categoryOffUrl have no Key annotation, so the
 * JSON mapping names no key for them.
 */
package com.weldedex.zalremex.drm.data;

import com.weldedex.zalremex.data.annotation.Key;
import com.weldedex.zalremex.sns.itemshop.data.CategoryImage;

import io.realm.RealmModel;
import io.realm.MyItemsInfoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

public class MyItemsInfo implements RealmModel, MyItemsInfoRealmProxyInterface {
    /**
     * This is the Realm primary key, so a table holds at most one row for each productSeq value.
     */
    @PrimaryKey
    @Key("productSeq")
    private int    productSeq;
    @Key("providerSeq")
    private String providerSeq;
    @Key("userId")
    private String userId;
    @Key("productNm")
    private String productNm;
    @Key("productImg")
    private String productImg;
    @Key("brandNm")
    private String brandNm;
    @Key("brandNmEn")
    private String brandNmEn;
    @Key("productTypeCode")
    private String productTypeCode;
    @Key("productTypeNm")
    private String productTypeNm;
    @Key("categoryId")
    private String categoryId;
    /**
     * The numeric price is a double, and displayPrice is a separate String; nothing in this class
     * keeps the two in step.
     */
    @Key("price")
    private double price;
    @Key("displayPrice")
    private String displayPrice;
    @Key("displayFlag")
    private String displayFlag;
    @Key("productTypeSeq")
    private int    productTypeSeq;
    @Key("brandSeq")
    private String brandSeq;
    @Key("categorySeq")
    private int    categorySeq;
    @Key("displayCurrency")
    private String displayCurrency;
    @Key("durationType")
    private String durationType;
    /**
     * Ignore keeps this field out of the Realm table, so only the in-memory instance holds it.
     */
    @Ignore
    @Key("categoryImage")
    private CategoryImage categoryImage;
    /**
     * Like categoryOffUrl below, this is stored in Realm through its realmGet$ and realmSet$
     * accessors but has no JSON key.
     */
    private String categoryOnUrl;
    private String categoryOffUrl;

    /**
     * Only instances that are a RealmObjectProxy take the realm$injectObjectContext() call; a plain
     * object built with new skips it.
     */
    public MyItemsInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Each getter and setter from here to categoryOffUrl delegates to its realm accessor, so on a
     * proxy the value comes from the stored object instead of this field.
     */
    public int getProductTypeSeq() {
        return realmGet$productTypeSeq();
    }

    public void setProductTypeSeq(int productTypeSeq) {
        realmSet$productTypeSeq(productTypeSeq);
    }

    public String getProductTypeNm() {
        return realmGet$productTypeNm();
    }

    public void setProductTypeNm(String productTypeNm) {
        realmSet$productTypeNm(productTypeNm);
    }

    public String getProviderSeq() {
        return realmGet$providerSeq();
    }

    public void setProviderSeq(String providerSeq) {
        realmSet$providerSeq(providerSeq);
    }

    public String getBrandSeq() {
        return realmGet$brandSeq();
    }

    public void setBrandSeq(String brandSeq) {
        realmSet$brandSeq(brandSeq);
    }

    public int getCategorySeq() {
        return realmGet$categorySeq();
    }

    public void setCategorySeq(int categorySeq) {
        realmSet$categorySeq(categorySeq);
    }

    public String getDisplayCurrency() {
        return realmGet$displayCurrency();
    }

    public void setDisplayCurrency(String displayCurrency) {
        realmSet$displayCurrency(displayCurrency);
    }

    public String getDisplayPrice() {
        return realmGet$displayPrice();
    }

    public void setDisplayPrice(String displayPrice) {
        realmSet$displayPrice(displayPrice);
    }

    public String getDurationType() {
        return realmGet$durationType();
    }

    public void setDurationType(String durationType) {
        realmSet$durationType(durationType);
    }

    public String getProductImg() {
        return realmGet$productImg();
    }

    public void setProductImg(String productImg) {
        realmSet$productImg(productImg);
    }

    /**
     * Setters write through realmSet$ for the same reason the getters read through realmGet$: on a
     * proxy, a direct field write would skip the stored object.
     */
    public void setUserId(String userId) {
        realmSet$userId(userId);
    }

    /**
     * This writes the primary key, so giving two records the same value makes them claim the same
     * Realm row.
     */
    public void setProductSeq(int productSeq) {
        realmSet$productSeq(productSeq);
    }

    public void setProductNm(String productNm) {
        realmSet$productNm(productNm);
    }

    public void setBrandNm(String brandNm) {
        realmSet$brandNm(brandNm);
    }

    public void setBrandNmEn(String brandNmEn) {
        realmSet$brandNmEn(brandNmEn);
    }

    public void setProductTypeCode(String productTypeCode) {
        realmSet$productTypeCode(productTypeCode);
    }

    public void setCategoryId(String categoryId) {
        realmSet$categoryId(categoryId);
    }

    public void setPrice(double price) {
        realmSet$price(price);
    }

    public void setDisplayFlag(String displayFlag) {
        realmSet$displayFlag(displayFlag);
    }

    /**
     * This writes the field directly because categoryImage has no realmSet$ accessor, being
     * outside the Realm schema.
     */
    public void setCategoryImage(CategoryImage categoryImage) {
        this.categoryImage = categoryImage;
    }

    public void setCategoryOnUrl(String categoryOnUrl) {
        realmSet$categoryOnUrl(categoryOnUrl);
    }

    public void setCategoryOffUrl(String categoryOffUrl) {
        realmSet$categoryOffUrl(categoryOffUrl);
    }

    public String getUserId() {
        return realmGet$userId();
    }

    /**
     * This reads the primary key through realmGet$productSeq, the same path as every other stored
     * field.
     */
    public int getProductSeq() {
        return realmGet$productSeq();
    }

    public String getProductNm() {
        return realmGet$productNm();
    }

    public String getBrandNm() {
        return realmGet$brandNm();
    }

    public String getBrandNmEn() {
        return realmGet$brandNmEn();
    }

    public String getProductTypeCode() {
        return realmGet$productTypeCode();
    }

    public String getCategoryId() {
        return realmGet$categoryId();
    }

    public double getPrice() {
        return realmGet$price();
    }

    public String getDisplayFlag() {
        return realmGet$displayFlag();
    }

    /**
     * This returns the field directly; on a record read back from Realm it holds only what was set
     * on that instance.
     */
    public CategoryImage getCategoryImage() {
        return categoryImage;
    }

    public String getCategoryOnUrl() {
        return realmGet$categoryOnUrl();
    }

    public String getCategoryOffUrl() {
        return realmGet$categoryOffUrl();
    }

    /**
     * The realmGet$ methods below are plain field reads on a plain instance; they are the points a
     * RealmObjectProxy can override, which is why the public getters call them.
     */
    @Override
    public String realmGet$brandNm() {
        return brandNm;
    }

    @Override
    public String realmGet$brandNmEn() {
        return brandNmEn;
    }

    @Override
    public String realmGet$brandSeq() {
        return brandSeq;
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
    public int realmGet$categorySeq() {
        return categorySeq;
    }

    @Override
    public String realmGet$displayCurrency() {
        return displayCurrency;
    }

    @Override
    public String realmGet$displayFlag() {
        return displayFlag;
    }

    @Override
    public String realmGet$displayPrice() {
        return displayPrice;
    }

    @Override
    public String realmGet$durationType() {
        return durationType;
    }

    /**
     * This returns the raw double price, with no formatting or currency; displayPrice and
     * displayCurrency hold those separately.
     */
    @Override
    public double realmGet$price() {
        return price;
    }

    @Override
    public String realmGet$productImg() {
        return productImg;
    }

    @Override
    public String realmGet$productNm() {
        return productNm;
    }

    /**
     * This gives the primary key value used to identify the row.
     */
    @Override
    public int realmGet$productSeq() {
        return productSeq;
    }

    @Override
    public String realmGet$productTypeCode() {
        return productTypeCode;
    }

    @Override
    public String realmGet$productTypeNm() {
        return productTypeNm;
    }

    @Override
    public int realmGet$productTypeSeq() {
        return productTypeSeq;
    }

    @Override
    public String realmGet$providerSeq() {
        return providerSeq;
    }

    @Override
    public String realmGet$userId() {
        return userId;
    }

    /**
     * The realmSet$ methods below are plain field writes backing the public setters; a proxy can
     * override them to write the stored row instead.
     */
    @Override
    public void realmSet$brandNm(String brandNm) {
        this.brandNm = brandNm;
    }

    @Override
    public void realmSet$brandNmEn(String brandNmEn) {
        this.brandNmEn = brandNmEn;
    }

    @Override
    public void realmSet$brandSeq(String brandSeq) {
        this.brandSeq = brandSeq;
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
    public void realmSet$categorySeq(int categorySeq) {
        this.categorySeq = categorySeq;
    }

    @Override
    public void realmSet$displayCurrency(String displayCurrency) {
        this.displayCurrency = displayCurrency;
    }

    @Override
    public void realmSet$displayFlag(String displayFlag) {
        this.displayFlag = displayFlag;
    }

    @Override
    public void realmSet$displayPrice(String displayPrice) {
        this.displayPrice = displayPrice;
    }

    @Override
    public void realmSet$durationType(String durationType) {
        this.durationType = durationType;
    }

    @Override
    public void realmSet$price(double price) {
        this.price = price;
    }

    @Override
    public void realmSet$productImg(String productImg) {
        this.productImg = productImg;
    }

    @Override
    public void realmSet$productNm(String productNm) {
        this.productNm = productNm;
    }

    /**
     * This sets the primary key field directly on a plain instance, just like the other realmSet$
     * methods.
     */
    public void realmSet$productSeq(int productSeq) {
        this.productSeq = productSeq;
    }

    @Override
    public void realmSet$productTypeCode(String productTypeCode) {
        this.productTypeCode = productTypeCode;
    }

    @Override
    public void realmSet$productTypeNm(String productTypeNm) {
        this.productTypeNm = productTypeNm;
    }

    @Override
    public void realmSet$productTypeSeq(int productTypeSeq) {
        this.productTypeSeq = productTypeSeq;
    }

    @Override
    public void realmSet$providerSeq(String providerSeq) {
        this.providerSeq = providerSeq;
    }

    /**
     * The last realm accessor sets userId, which the public setUserId reaches through this method.
     */
    @Override
    public void realmSet$userId(String userId) {
        this.userId = userId;
    }
}
