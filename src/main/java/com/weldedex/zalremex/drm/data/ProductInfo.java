/*
 * Models one product entry as a Realm-storable object. Each public getter and setter goes through
 * a matching realmGet$/realmSet$ accessor. On a plain instance that accessor reads or writes the
 * Java field, and a Realm proxy subclass can override it to use the stored row instead. Most
 * fields carry a @Key name, and productSeq is the primary key. The nested group and categoryImage
 * objects are marked @Ignore, so they live only in memory. While group is set, its three sequence
 * values take precedence over the stored groupProductSeq, groupProductTypeSeq and groupCategorySeq
 * fields.
 */
package com.weldedex.zalremex.drm.data;

import com.weldedex.zalremex.data.annotation.Key;
import com.weldedex.zalremex.sns.itemshop.data.CategoryImage;
import com.weldedex.zalremex.sns.itemshop.data.Group;

import io.realm.RealmModel;
import io.realm.ProductInfoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

public class ProductInfo implements RealmModel, ProductInfoRealmProxyInterface {

    @PrimaryKey
    @Key("productSeq")
    private int productSeq;

    @Key("linkProductSeq")
    private int linkProductSeq;

    @Key("brandSeq")
    private String brandSeq;

    @Key("productImg")
    private String productImg;

    @Key("productNm")
    private String productNm;

    @Key("brandNm")
    private String brandNm;

    @Key("brandNmEn")
    private String brandNmEn;

    @Key("productTypeCode")
    private String productTypeCode;

    @Key("productTypeNm")
    private String productTypeNm;

    /**
     * Returned by getCategorySeq as stored; getGroupCategorySeq is a separate value that may come
     * from group instead.
     */
    @Key("categorySeq")
    private int categorySeq;

    @Key("categoryId")
    private String categoryId;

    @Key("productTypeSeq")
    private int productTypeSeq;

    /**
     * Display window bounds are kept as raw strings; nothing in this class parses or compares
     * them, so their format is whatever the setter receives.
     */
    @Key("displayStartTm")
    private String displayStartTm;

    @Key("displayEndTm")
    private String displayEndTm;

    @Key("displayFlag")
    private String displayFlag;

    @Key("groupFlag")
    private String groupFlag;

    @Key("newFlag")
    private String newFlag;

    /**
     * Held as a double, so a value such as 0.1 is kept as its nearest binary fraction; sums and
     * comparisons of prices give floating-point results, not exact decimals.
     */
    @Key("price")
    private double price;

    @Key("buyTypeCode")
    private String buyTypeCode;

    @Key("displayUnit")
    private String displayUnit;

    @Key("durationType")
    private String durationType;

    @Key("pDuration")
    private String duration;

    @Key("expireTm")
    private String expireTm;

    @Ignore
    @Key("categoryImage")
    private CategoryImage categoryImage;

    private String categoryOnUrl;

    private String categoryOffUrl;

    @Ignore
    @Key("group")
    private Group group;

    /**
     * Stored fallback for the group sequence getters, read only while group is null; the matching
     * setters write here whether or not group is set.
     */
    private int groupProductTypeSeq;

    private int groupProductSeq;

    private int groupCategorySeq;

    /**
     * Runs for both plain instances and Realm proxy subclasses; only in the proxy case does it ask
     * the proxy to attach its object context, so the proxy's accessors have a context to work
     * with.
     */
    public ProductInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Every plain getter and setter below delegates to its realmGet$/realmSet$ counterpart rather
     * than the field, so a proxy's overrides are used when the instance is managed; keep this
     * indirection when adding a stored property.
     */
    public int getProductSeq() {
        return realmGet$productSeq();
    }

    public void setProductSeq(int productSeq) {
        realmSet$productSeq(productSeq);
    }

    public int getLinkProductSeq() {
        return realmGet$linkProductSeq();
    }

    public void setLinkProductSeq(int linkProductSeq) {
        realmSet$linkProductSeq(linkProductSeq);
    }

    public String getDisplayStartTm() {
        return realmGet$displayStartTm();
    }

    public void setDisplayStartTm(String displayStartTm) {
        realmSet$displayStartTm(displayStartTm);
    }

    public String getDisplayEndTm() {
        return realmGet$displayEndTm();
    }

    public void setDisplayEndTm(String displayEndTm) {
        realmSet$displayEndTm(displayEndTm);
    }

    public String getBrandSeq() {
        return realmGet$brandSeq();
    }

    public void setBrandSeq(String brandSeq) {
        realmSet$brandSeq(brandSeq);
    }

    public String getProductImg() {
        return realmGet$productImg();
    }

    public void setProductImg(String productImg) {
        realmSet$productImg(productImg);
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

    public String getProductTypeCode() {
        return realmGet$productTypeCode();
    }

    public void setProductTypeCode(String productTypeCode) {
        realmSet$productTypeCode(productTypeCode);
    }

    public String getProductTypeNm() {
        return realmGet$productTypeNm();
    }

    public void setProductTypeNm(String productTypeNm) {
        realmSet$productTypeNm(productTypeNm);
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

    public int getProductTypeSeq() {
        return realmGet$productTypeSeq();
    }

    public void setProductTypeSeq(int productTypeSeq) {
        realmSet$productTypeSeq(productTypeSeq);
    }

    public String getDisplayFlag() {
        return realmGet$displayFlag();
    }

    public void setDisplayFlag(String displayFlag) {
        realmSet$displayFlag(displayFlag);
    }

    public String getGroupFlag() {
        return realmGet$groupFlag();
    }

    public void setGroupFlag(String groupFlag) {
        realmSet$groupFlag(groupFlag);
    }

    public String getNewFlag() {
        return realmGet$newFlag();
    }

    public void setNewFlag(String newFlag) {
        realmSet$newFlag(newFlag);
    }

    public double getPrice() {
        return realmGet$price();
    }

    public void setPrice(double price) {
        realmSet$price(price);
    }

    public String getBuyTypeCode() {
        return realmGet$buyTypeCode();
    }

    public void setBuyTypeCode(String buyTypeCode) {
        realmSet$buyTypeCode(buyTypeCode);
    }

    public String getDisplayUnit() {
        return realmGet$displayUnit();
    }

    public void setDisplayUnit(String displayUnit) {
        realmSet$displayUnit(displayUnit);
    }

    public String getDurationType() {
        return realmGet$durationType();
    }

    public void setDurationType(String durationType) {
        realmSet$durationType(durationType);
    }

    public String getDuration() {
        return realmGet$duration();
    }

    public void setDuration(String duration) {
        realmSet$duration(duration);
    }

    public String getExpireTm() {
        return realmGet$expireTm();
    }

    public void setExpireTm(String expireTm) {
        realmSet$expireTm(expireTm);
    }

    /**
     * Returns the in-memory group only; because the field is not stored, an object read back from
     * the database has no group until one is set again.
     */
    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public CategoryImage getCategoryImage() {
        return categoryImage;
    }

    public void setCategoryImage(CategoryImage categoryImage) {
        this.categoryImage = categoryImage;
    }

    public String getCategoryOnUrl() {
        return realmGet$categoryOnUrl();
    }

    public void setCategoryOnUrl(String categoryOnUrl) {
        realmSet$categoryOnUrl(categoryOnUrl);
    }

    public String getCategoryOffUrl() {
        return realmGet$categoryOffUrl();
    }

    public void setCategoryOffUrl(String categoryOffUrl) {
        realmSet$categoryOffUrl(categoryOffUrl);
    }

    /**
     * Prefers the ignored group object over the stored field. Example: with group holding
     * groupProductSeq 12 and the field set to 7, this returns 12; after setGroup(null) it returns
     * 7.
     */
    public int getGroupProductSeq() {
        if (group != null) {
            return group.getGroupProductSeq();
        } else {
            return realmGet$groupProductSeq();
        }
    }

    /**
     * Writes only the stored field; while group is non-null the new value stays hidden, since the
     * getter reads group first.
     */
    public void setGroupProductSeq(int groupProductSeq) {
        realmSet$groupProductSeq(groupProductSeq);
    }

    /**
     * Same precedence as getGroupProductSeq: group's value when group is set, otherwise the stored
     * field.
     */
    public int getGroupProductTypeSeq() {
        if (group != null) {
            return group.getGroupProductTypeSeq();
        } else {
            return realmGet$groupProductTypeSeq();
        }
    }

    public void setGroupProductTypeSeq(int groupProductTypeSeq) {
        realmSet$groupProductTypeSeq(groupProductTypeSeq);
    }

    /**
     * Same group-first rule; only group being null is checked, so a group with groupCategorySeq 0
     * still wins over a stored non-zero value.
     */
    public int getGroupCategorySeq() {
        if (group != null) {
            return group.getGroupCategorySeq();
        } else {
            return realmGet$groupCategorySeq();
        }
    }

    public void setGroupCategorySeq(int groupCategorySeq) {
        realmSet$groupCategorySeq(groupCategorySeq);
    }

    /**
     * The realmGet$ methods implement ProductInfoRealmProxyInterface by returning the Java field;
     * on an unmanaged instance that is the whole lookup, while a proxy subclass can override them.
     */
    @Override
    public String realmGet$brandNm() {
        return this.brandNm;
    }

    @Override
    public String realmGet$brandNmEn() {
        return this.brandNmEn;
    }

    @Override
    public String realmGet$brandSeq() {
        return this.brandSeq;
    }

    @Override
    public String realmGet$buyTypeCode() {
        return this.buyTypeCode;
    }

    @Override
    public String realmGet$categoryId() {
        return this.categoryId;
    }

    @Override
    public String realmGet$categoryOffUrl() {
        return this.categoryOffUrl;
    }

    @Override
    public String realmGet$categoryOnUrl() {
        return this.categoryOnUrl;
    }

    @Override
    public int realmGet$categorySeq() {
        return this.categorySeq;
    }

    @Override
    public String realmGet$displayEndTm() {
        return this.displayEndTm;
    }

    @Override
    public String realmGet$displayFlag() {
        return this.displayFlag;
    }

    @Override
    public String realmGet$displayStartTm() {
        return this.displayStartTm;
    }

    @Override
    public String realmGet$displayUnit() {
        return this.displayUnit;
    }

    @Override
    public String realmGet$duration() {
        return this.duration;
    }

    @Override
    public String realmGet$durationType() {
        return this.durationType;
    }

    @Override
    public String realmGet$expireTm() {
        return this.expireTm;
    }

    @Override
    public int realmGet$groupCategorySeq() {
        return this.groupCategorySeq;
    }

    @Override
    public String realmGet$groupFlag() {
        return this.groupFlag;
    }

    @Override
    public int realmGet$groupProductSeq() {
        return this.groupProductSeq;
    }

    @Override
    public int realmGet$groupProductTypeSeq() {
        return this.groupProductTypeSeq;
    }

    @Override
    public int realmGet$linkProductSeq() {
        return this.linkProductSeq;
    }

    @Override
    public String realmGet$newFlag() {
        return this.newFlag;
    }

    @Override
    public double realmGet$price() {
        return this.price;
    }

    @Override
    public String realmGet$productImg() {
        return this.productImg;
    }

    @Override
    public String realmGet$productNm() {
        return this.productNm;
    }

    @Override
    public int realmGet$productSeq() {
        return this.productSeq;
    }

    @Override
    public String realmGet$productTypeCode() {
        return this.productTypeCode;
    }

    @Override
    public String realmGet$productTypeNm() {
        return this.productTypeNm;
    }

    @Override
    public int realmGet$productTypeSeq() {
        return this.productTypeSeq;
    }

    /**
     * The realmSet$ methods assign the Java field with no checks, so null strings and any int or
     * double value are kept exactly as given.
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
    public void realmSet$buyTypeCode(String buyTypeCode) {
        this.buyTypeCode = buyTypeCode;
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
    public void realmSet$displayEndTm(String displayEndTm) {
        this.displayEndTm = displayEndTm;
    }

    @Override
    public void realmSet$displayFlag(String displayFlag) {
        this.displayFlag = displayFlag;
    }

    @Override
    public void realmSet$displayStartTm(String displayStartTm) {
        this.displayStartTm = displayStartTm;
    }

    @Override
    public void realmSet$displayUnit(String displayUnit) {
        this.displayUnit = displayUnit;
    }

    @Override
    public void realmSet$duration(String duration) {
        this.duration = duration;
    }

    @Override
    public void realmSet$durationType(String durationType) {
        this.durationType = durationType;
    }

    @Override
    public void realmSet$expireTm(String expireTm) {
        this.expireTm = expireTm;
    }

    @Override
    public void realmSet$groupCategorySeq(int groupCategorySeq) {
        this.groupCategorySeq = groupCategorySeq;
    }

    @Override
    public void realmSet$groupFlag(String groupFlag) {
        this.groupFlag = groupFlag;
    }

    @Override
    public void realmSet$groupProductSeq(int groupProductSeq) {
        this.groupProductSeq = groupProductSeq;
    }

    @Override
    public void realmSet$groupProductTypeSeq(int groupProductTypeSeq) {
        this.groupProductTypeSeq = groupProductTypeSeq;
    }

    @Override
    public void realmSet$linkProductSeq(int linkProductSeq) {
        this.linkProductSeq = linkProductSeq;
    }

    @Override
    public void realmSet$newFlag(String newFlag) {
        this.newFlag = newFlag;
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
     * Assigns the primary-key field; setProductSeq reaches it through the same delegation as the
     * other stored-property setters.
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
}
