/*
 * Holds one item shop banner. Each field is filled from the server key named in its @Key
 * annotation, with getters and setters used after mapping. The TYPE_ constants are banner kind
 * strings; "duration", "special" and "event" match productType values that BaseCategoryFragment
 * checks.
 */
package com.weldedex.zalremex.sns.itemshop.data;

import com.weldedex.zalremex.data.annotation.Key;

public class ShopBanner {
    /**
     * Banner kind strings; code that compares a banner against them must use them exactly as
     * written, since they are plain lower-case values.
     */
    public static final String TYPE_LINK = "link";
    public static final String TYPE_PRODUCT = "product";
    public static final String TYPE_NOTICE = "notice";
    public static final String TYPE_DURATION = "duration";
    public static final String TYPE_SEARCH = "search";
    public static final String TYPE_SPECIAL = "special";
    public static final String TYPE_EVENT = "event";

    /**
     * Numeric ids map to int, so a key missing from the response leaves its field at 0.
     */
    @Key("bannerSeq")
    private int bannerSeq;
    @Key("providerSeq")
    private int providerSeq;
    @Key("bannerNm")
    private String bannerNm;
    @Key("link")
    private String link;
    /**
     * The update time is kept as the raw string from the server; nothing here parses it.
     */
    @Key("updateTm")
    private String updateTm;
    @Key("addInfo")
    private String addInfo;
    @Key("bannerImg")
    private String bannerImg;
    @Key("operationType")
    private String operationType;
    /**
     * The display order is stored as a String, so sorting by it compares text, not numbers.
     */
    @Key("displayOrder")
    private String displayOrder;
    @Key("productTypeSeq")
    private int productTypeSeq;
    @Key("categorySeq")
    private int categorySeq;
    /**
     * The banner's nested pricing object, which may be null when the server sends none.
     */
    @Key("policyPrice")
    private PolicyPrice policyPrice;

    public String getAddInfo() {
        return addInfo;
    }

    public void setAddInfo(String addInfo) {
        this.addInfo = addInfo;
    }

    public int getBannerSeq() {
        return bannerSeq;
    }

    /**
     * providerSeq has a getter but no setter, so only mapping fills it.
     */
    public int getProviderSeq() {
        return providerSeq;
    }

    public String getBannerNm() {
        return bannerNm;
    }

    public String getLink() {
        return link;
    }

    public String getBannerImg() {
        return bannerImg;
    }

    public String getOperationType() {
        return operationType;
    }

    public String getDisplayOrder() {
        return displayOrder;
    }

    public int getProductTypeSeq() {
        return productTypeSeq;
    }

    public int getCategorySeq() {
        return categorySeq;
    }

    public PolicyPrice getPolicyPrice() {
        return policyPrice;
    }

    public String getUpdateTm() {
        return updateTm;
    }

    public void setBannerSeq( int bannerSeq ) {
        this.bannerSeq = bannerSeq;
    }

    public void setBannerNm(String bannerNm) {
        this.bannerNm = bannerNm;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setBannerImg(String bannerImg) {
        this.bannerImg = bannerImg;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public void setDisplayOrder(String displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setProductTypeSeq(int productTypeSeq) {
        this.productTypeSeq = productTypeSeq;
    }

    public void setCategorySeq(int categorySeq) {
        this.categorySeq = categorySeq;
    }

    public void setPolicyPrice(PolicyPrice policyPrice) {
        this.policyPrice = policyPrice;
    }

    public void setUpdateTm(String updateTm) {
        this.updateTm = updateTm;
    }

}
