/*
 * Holds the same product properties that ProductInfo stores, plus a userId, as a plain mutable
 * object with no Realm base, no @Key annotations and no nested group. Every getter returns its
 * field exactly as last set, and every setter overwrites it without checks. Unset ints read 0,
 * price reads 0.0 and strings read null.
 */
package com.weldedex.zalremex.drm.data;

public class PurchaseItems {

    /**
     * Unlike in ProductInfo, productSeq is not a primary key here, so nothing stops two instances
     * from sharing a value.
     */
    private int productSeq;

    /**
     * The one property with no counterpart in ProductInfo, so it has to be filled separately from
     * the product fields.
     */
    private String userId;

    private int linkProductSeq;

    private String brandSeq;

    private String productImg;

    private String productNm;

    private String brandNm;

    private String brandNmEn;

    private String productTypeCode;

    private String productTypeNm;

    private int categorySeq;

    private String categoryId;

    private int productTypeSeq;

    private String displayStartTm;

    private String displayEndTm;

    private String displayFlag;

    private String groupFlag;

    private String newFlag;

    /**
     * Same double type as ProductInfo.price, so assigning one to the other needs no conversion.
     */
    private double price;

    private String buyTypeCode;

    private String displayUnit;

    private String durationType;

    /**
     * Named duration like ProductInfo's field, but without the "pDuration" key that field carries.
     */
    private String duration;

    private String expireTm;

    private String categoryOnUrl;

    private String categoryOffUrl;

    /**
     * Plain values: ProductInfo returns its group object's numbers when one is set, but these
     * getters always return the field.
     */
    private int groupProductTypeSeq;

    private int groupProductSeq;

    private int groupCategorySeq;

    public String getUserId() {
        return userId;
    }

    /**
     * Accepts null or any string; nothing here checks it or ties it to productSeq.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getProductSeq() {
        return productSeq;
    }

    /**
     * Any int is accepted, including 0, which is also the value before any set.
     */
    public void setProductSeq(int productSeq) {
        this.productSeq = productSeq;
    }

    public int getLinkProductSeq() {
        return linkProductSeq;
    }

    public void setLinkProductSeq(int linkProductSeq) {
        this.linkProductSeq = linkProductSeq;
    }

    public String getDisplayStartTm() {
        return displayStartTm;
    }

    public void setDisplayStartTm(String displayStartTm) {
        this.displayStartTm = displayStartTm;
    }

    public String getDisplayEndTm() {
        return displayEndTm;
    }

    public void setDisplayEndTm(String displayEndTm) {
        this.displayEndTm = displayEndTm;
    }

    public String getBrandSeq() {
        return brandSeq;
    }

    public void setBrandSeq(String brandSeq) {
        this.brandSeq = brandSeq;
    }

    public String getProductImg() {
        return productImg;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    public String getProductNm() {
        return productNm;
    }

    public void setProductNm(String productNm) {
        this.productNm = productNm;
    }

    public String getBrandNm() {
        return brandNm;
    }

    public void setBrandNm(String brandNm) {
        this.brandNm = brandNm;
    }

    public String getBrandNmEn() {
        return brandNmEn;
    }

    public void setBrandNmEn(String brandNmEn) {
        this.brandNmEn = brandNmEn;
    }

    public String getProductTypeCode() {
        return productTypeCode;
    }

    public void setProductTypeCode(String productTypeCode) {
        this.productTypeCode = productTypeCode;
    }

    public String getProductTypeNm() {
        return productTypeNm;
    }

    public void setProductTypeNm(String productTypeNm) {
        this.productTypeNm = productTypeNm;
    }

    public int getCategorySeq() {
        return categorySeq;
    }

    public void setCategorySeq(int categorySeq) {
        this.categorySeq = categorySeq;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public int getProductTypeSeq() {
        return productTypeSeq;
    }

    public void setProductTypeSeq(int productTypeSeq) {
        this.productTypeSeq = productTypeSeq;
    }

    public String getDisplayFlag() {
        return displayFlag;
    }

    public void setDisplayFlag(String displayFlag) {
        this.displayFlag = displayFlag;
    }

    public String getGroupFlag() {
        return groupFlag;
    }

    public void setGroupFlag(String groupFlag) {
        this.groupFlag = groupFlag;
    }

    public String getNewFlag() {
        return newFlag;
    }

    public void setNewFlag(String newFlag) {
        this.newFlag = newFlag;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getBuyTypeCode() {
        return buyTypeCode;
    }

    public void setBuyTypeCode(String buyTypeCode) {
        this.buyTypeCode = buyTypeCode;
    }

    public String getDisplayUnit() {
        return displayUnit;
    }

    public void setDisplayUnit(String displayUnit) {
        this.displayUnit = displayUnit;
    }

    public String getDurationType() {
        return durationType;
    }

    public void setDurationType(String durationType) {
        this.durationType = durationType;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getExpireTm() {
        return expireTm;
    }

    public void setExpireTm(String expireTm) {
        this.expireTm = expireTm;
    }

    /**
     * Returns the field even when the matching ProductInfo had a group. To carry the group's
     * value, fill it from ProductInfo.getGroupProductTypeSeq, which resolves group first.
     */
    public int getGroupProductTypeSeq() {
        return groupProductTypeSeq;
    }

    public void setGroupProductTypeSeq(int groupProductTypeSeq) {
        this.groupProductTypeSeq = groupProductTypeSeq;
    }

    public int getGroupProductSeq() {
        return groupProductSeq;
    }

    public void setGroupProductSeq(int groupProductSeq) {
        this.groupProductSeq = groupProductSeq;
    }

    public int getGroupCategorySeq() {
        return groupCategorySeq;
    }

    public void setGroupCategorySeq(int groupCategorySeq) {
        this.groupCategorySeq = groupCategorySeq;
    }

    /**
     * categoryOnUrl and categoryOffUrl have no fallback or null handling; each returns exactly
     * what its setter last stored.
     */
    public String getCategoryOnUrl() {
        return categoryOnUrl;
    }

    public void setCategoryOnUrl(String categoryOnUrl) {
        this.categoryOnUrl = categoryOnUrl;
    }

    public String getCategoryOffUrl() {
        return categoryOffUrl;
    }

    public void setCategoryOffUrl(String categoryOffUrl) {
        this.categoryOffUrl = categoryOffUrl;
    }
}
