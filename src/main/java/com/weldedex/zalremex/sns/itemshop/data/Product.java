/*
 * Holds one item-shop product as a plain data object. Each field carries a @Key name, and the
 * class adds no logic beyond getters and setters. Nested objects such as PolicyPrice, ProductFile,
 * ProductType, Category and Group hang off it. The promotion field holds another Product, so a
 * product can carry a nested promotion product of the same shape. Dates, times and flags are kept
 * as raw Strings that nothing here parses or checks, and several fields have getters only, so
 * nothing in this class writes them.
 */
package com.weldedex.zalremex.sns.itemshop.data;

import com.weldedex.zalremex.data.annotation.Key;

import java.util.ArrayList;

/**
 * No constructor is declared, so the implicit no-argument one leaves object fields null and int
 * fields 0. An int of 0, such as productSeq or categorySeq, can't be told apart from a value that
 * was never set.
 */
public class Product {
	@Key("productSeq")
	private int productSeq;
	@Key("linkProductSeq")
	private int linkProductSeq;
	@Key("useId")
	private String useId = null;
	@Key("storeUid")
	private String storeUid = null;
	@Key("brandSeq")
	private int brandSeq;
	@Key("providerSeq")
	private int providerSeq;
	@Key("productNm")
	private String productNm;
	@Key("productInfo")
	private String productInfo;
	@Key("productDesc")
	private String productDesc;
	@Key("brandNm")
	private String brandNm;
	@Key("brandNmEn")
	private String brandNmEn;
	@Key("categorySeq")
	private int categorySeq;
	@Key("productImg")
	private String productImg;
	@Key("productWideImg")
	private String productWideImg;
	@Key("productImgEnd")
	private String productImgEnd;
	@Key("productNmForTstore")
	private String productNmForTstore = null;

	/**
	 * Price details live in a separate PolicyPrice object that stays null until set, so code
	 * reading a price through getPolicyPrice must handle null.
	 */
	@Key("policyPrice")
	private PolicyPrice policyPrice;
	/**
	 * File details, such as the URL and size exposed by ProductFile, stay null until set.
	 * ProductFile also has its own promotionType, which is separate from this class's
	 * promotionType field.
	 */
	@Key("productFile")
	private ProductFile productFile = null;

	/**
	 * The flag and time fields from here down are plain Strings. This class stores the text as
	 * given and never parses it, so any check of display or effect windows has to convert the text
	 * itself.
	 */
	@Key("displayTypeFlag")
	private String displayTypeFlag;
	@Key("hasItemFlag")
	private String hasItemFlag;
	/**
	 * displayStartTm and displayEndTm have getters but no setters in this class, unlike the
	 * recommend display pair below, which has both.
	 */
	@Key("displayStartTm")
	private String displayStartTm;
	@Key("displayEndTm")
	private String displayEndTm;
	@Key("recommendDisplayStartTm")
	private String recommendDisplayStartTm;
	@Key("recommendDisplayEndTm")
	private String recommendDisplayEndTm;
	@Key("displayDescr")
	private String displayDescr;
	@Key("effectAvailable")
	private String effectAvailable;
	@Key("effectUseTm")
	private String effectUseTm;
	@Key("effectEndTm")
	private String effectEndTm;
	/**
	 * The ProductType object has its own newFlag, which is kept apart from this product's newFlag
	 * field; changing one does not touch the other.
	 */
	@Key("productType")
	private ProductType productType;
	@Key("productSrc")
	private String productSrc;
	@Key("newFlag")
	private String newFlag;
	@Key("groupFlag")
	private String groupFlag;
	@Key("category")
	private Category category;
	@Key("displayFlag")
	private String displayFlag = null;
	@Key("requireVer")
	private String requireVer = null;
	@Key("updateNeedFlag")
	private String updateNeedFlag = null;
	@Key("notSupportOsFlag")
	private String notSupportOsFlag = null;

	/**
	 * includeProduct is a single String, while includeSet is a list of IncludeSet objects. The two
	 * are stored and returned independently, with no check that they agree.
	 */
	@Key("includeProduct")
	private String includeProduct = null;
	@Key("includeSet")
	private ArrayList<IncludeSet> includeSet = null;
	/**
	 * The key is setCnt, while the field and its accessors say productCnt. Code that looks the
	 * value up by key must use setCnt, and renaming the field leaves the key unchanged.
	 */
	@Key("setCnt")
	private int productCnt;
	/**
	 * The three preview images are separate fields rather than a list, so adding a fourth image
	 * means adding a new field, getter and setter.
	 */
	@Key("productPreviewImg")
	private String productPreviewImg = null;
	@Key("productPreviewImg2")
	private String productPreviewImg2 = null;
	@Key("productPreviewImg3")
	private String productPreviewImg3 = null;
	@Key("productDetailImg")
	private String productDetailImg = null;
	@Key("freeDownloadFlag")
	private String freeDownloadFlag = null;
	@Key("serviceableDevice")
	private String serviceableDevice = null;

	/**
	 * promotionOrder is text, not a number, so ordering promotions by comparing these strings
	 * would put "10" before "9".
	 */
	@Key("promotionType")
	private String promotionType;
	@Key("promotionOrder")
	private String promotionOrder;
	@Key("promotionDesc")
	private String promotionDesc;

	/**
	 * A nested Product of the same class, so a promotion product can itself carry a promotion.
	 * Code that follows these links should stop when getPromotion returns null.
	 */
	@Key("promotion")
	private Product promotion;

	/**
	 * The key ad maps to the field adInfo. Like hashTag, limited and productSetDetailList below,
	 * the key and field names differ, and none of these four fields has a setter.
	 */
	@Key("ad")
	private AdInfo adInfo;

	@Key("hashTag")
	private ProductHashTag productHashTag;

	@Key("limited")
	private ProductLimited productLimited;

	/**
	 * Holds ProductSetDetail objects, which are Realm model objects keyed by their detail image.
	 * The list itself is a plain ArrayList, not a Realm list, and it stays null until filled.
	 */
	@Key("productSetDetailList")
	private ArrayList<ProductSetDetail> productSetDetails = null;
	@Key("brandLink")
	private String brandLink;

	/**
	 * The group object has both a getter and a setter and, like category, stays null until
	 * assigned.
	 */
	@Key("group")
	private Group group;

	public int getProductSeq() {
		return this.productSeq;
	}

	public void setProductSeq(final int productSeq) {
		this.productSeq = productSeq;
	}

	public int getLinkProductSeq() {
		return this.linkProductSeq;
	}

	public void setLinkProductSeq(final int linkProductSeq) {
		this.linkProductSeq = linkProductSeq;
	}

	public int getBrandSeq() {
		return this.brandSeq;
	}

	public void setBrandSeq(final int brandSeq) {
		this.brandSeq = brandSeq;
	}

	public int getProviderSeq() {
		return this.providerSeq;
	}

	public void setProviderSeq(final int providerSeq) {
		this.providerSeq = providerSeq;
	}

	public String getProductImg() {
		return this.productImg;
	}

	public void setProductImg(final String productImg) {
		this.productImg = productImg;
	}

	public String getProductWideImg() {
		return this.productWideImg;
	}

	public void setProductWideImg(final String productWideImg) {
		this.productWideImg = productWideImg;
	}

	public String getProductNm() {
		return this.productNm;
	}

	public void setProductNm(final String productNm) {
		this.productNm = productNm;
	}

	public String getProductDesc() {
		return this.productDesc;
	}

	public void setProductDesc(final String productDesc) {
		this.productDesc = productDesc;
	}

	public String getBrandNm() {
		return this.brandNm;
	}

	public void setBrandNm(final String brandNm) {
		this.brandNm = brandNm;
	}

	public String getBrandNmEn() {
		return this.brandNmEn;
	}

	public void setBrandNmEn(final String brandNmEn) {
		this.brandNmEn = brandNmEn;
	}

	public int getCategorySeq() {
		return this.categorySeq;
	}

	public void setCategorySeq(final int categorySeq) {
		this.categorySeq = categorySeq;
	}

	public String getProductImgEnd() {
		return this.productImgEnd;
	}

	public void setProductImgEnd(final String productImgEnd) {
		this.productImgEnd = productImgEnd;
	}

	public ProductType getProductType() {
		return this.productType;
	}

	public void setProductType(final ProductType productType) {
		this.productType = productType;
	}

	public String getGroupFlag() {
		return this.groupFlag;
	}

	public void setGroupFlag(final String groupFlag) {
		this.groupFlag = groupFlag;
	}

	public String getNewFlag() {
		return this.newFlag;
	}

	public void setNewFlag(final String newFlag) {
		this.newFlag = newFlag;
	}

	public Category getCategory() {
		return this.category;
	}

	public void setCategory(final Category category) {
		this.category = category;
	}

	public PolicyPrice getPolicyPrice() {
		return this.policyPrice;
	}

	public void setPolicyPrice(final PolicyPrice policyPrice) {
		this.policyPrice = policyPrice;
	}

	public String getProductSrc() {
		return this.productSrc;
	}

	public void setProductSrc(final String productSrc) {
		this.productSrc = productSrc;
	}

	public String getProductInfo() {
		return this.productInfo;
	}

	public void setProductInfo(final String productInfo) {
		this.productInfo = productInfo;
	}

	public String getDisplayTypeFlag() {
		return this.displayTypeFlag;
	}

	public void setDisplayTypeFlag(final String displayTypeFlag) {
		this.displayTypeFlag = displayTypeFlag;
	}

	public String getDisplayDescr() {
		return this.displayDescr;
	}

	public void setDisplayDescr(final String displayDescr) {
		this.displayDescr = displayDescr;
	}

	public String getHasItemFlag() {
		return this.hasItemFlag;
	}

	public void setHasItemFlag(final String hasItemFlag) {
		this.hasItemFlag = hasItemFlag;
	}

	public String getEffectAvailable() {
		return this.effectAvailable;
	}

	public void setEffectAvailable(final String effectAvailable) {
		this.effectAvailable = effectAvailable;
	}

	public String getEffectUseTm() {
		return this.effectUseTm;
	}

	public void setEffectUseTm(final String effectUseTm) {
		this.effectUseTm = effectUseTm;
	}

	public String getEffectEndTm() {
		return this.effectEndTm;
	}

	public void setEffectEndTm(final String effectEndTm) {
		this.effectEndTm = effectEndTm;
	}

	public String getUseId() {
		return this.useId;
	}

	public void setUseId(final String useId) {
		this.useId = useId;
	}

	public String getStoreUid() {
		return this.storeUid;
	}

	public void setStoreUid(final String storeUid) {
		this.storeUid = storeUid;
	}

	public String getDisplayFlag() {
		return this.displayFlag;
	}

	public void setDisplayFlag(final String displayFlag) {
		this.displayFlag = displayFlag;
	}

	public String getRequireVer() {
		return this.requireVer;
	}

	public void setRequireVer(final String requireVer) {
		this.requireVer = requireVer;
	}

	public String getUpdateNeedFlag() {
		return this.updateNeedFlag;
	}

	public void setUpdateNeedFlag(final String updateNeedFlag) {
		this.updateNeedFlag = updateNeedFlag;
	}

	public String getNotSupportOsFlag() {
		return this.notSupportOsFlag;
	}

	public void setNotSupportOsFlag(final String notSupportOsFlag) {
		this.notSupportOsFlag = notSupportOsFlag;
	}

	public String getIncludeProduct() {
		return this.includeProduct;
	}

	public void setIncludeProduct(final String includeProduct) {
		this.includeProduct = includeProduct;
	}

	/**
	 * Returns the stored list itself, not a copy, so a caller that adds or removes entries changes
	 * this product's list. setIncludeSet likewise keeps the caller's list object rather than
	 * copying it.
	 */
	public ArrayList<IncludeSet> getIncludeSet() {
		return this.includeSet;
	}

	public void setIncludeSet(final ArrayList<IncludeSet> includeSet) {
		this.includeSet = includeSet;
	}

	public String getProductPreviewImg() {
		return this.productPreviewImg;
	}

	public void setProductPreviewImg(final String productPreviewImg) {
		this.productPreviewImg = productPreviewImg;
	}

	public String getProductPreviewImg2() {
		return this.productPreviewImg2;
	}

	public void setProductPreviewImg2(final String productPreviewImg2) {
		this.productPreviewImg2 = productPreviewImg2;
	}

	public String getProductPreviewImg3() {
		return this.productPreviewImg3;
	}

	public void setProductPreviewImg3(final String productPreviewImg3) {
		this.productPreviewImg3 = productPreviewImg3;
	}

	public String getProductDetailImg() {
		return this.productDetailImg;
	}

	public void setProductDetailImg(final String productDetailImg) {
		this.productDetailImg = productDetailImg;
	}

	public String getFreeDownloadFlag() {
		return this.freeDownloadFlag;
	}

	public void setFreeDownloadFlag(final String freeDownloadFlag) {
		this.freeDownloadFlag = freeDownloadFlag;
	}

	public String getProductNmForTstore() {
		return this.productNmForTstore;
	}

	public void setProductNmForTstore(final String productNmForTstore) {
		this.productNmForTstore = productNmForTstore;
	}

	public String getServiceableDevice() {
		return this.serviceableDevice;
	}

	public void setServiceableDevice(final String serviceableDevice) {
		this.serviceableDevice = serviceableDevice;
	}

	public ProductFile getProductFile() {
		return this.productFile;
	}

	public void setProductFile(final ProductFile productFile) {
		this.productFile = productFile;
	}

	public String getPromotionType() {
		return this.promotionType;
	}

	public String getPromotionOrder() {
		return this.promotionOrder;
	}

	public void setPromotionType(final String promotionType) {
		this.promotionType = promotionType;
	}

	public void setPromotionOrder(final String promotionOrder) {
		this.promotionOrder = promotionOrder;
	}

	public String getPromotionDesc() {
		return this.promotionDesc;
	}

	public void setPromotionDesc(final String promotionDesc) {
		this.promotionDesc = promotionDesc;
	}

	public Product getPromotion() {
		return this.promotion;
	}

	public void setPromotion(final Product promotion) {
		this.promotion = promotion;
	}

	public int getProductCnt() {
		return this.productCnt;
	}

	public void setProductCnt(final int productCnt) {
		this.productCnt = productCnt;
	}

	public AdInfo getAdInfo() {
		return this.adInfo;
	}

	public ProductHashTag getProductHashTag() {
		return this.productHashTag;
	}

	public ProductLimited getProductLimited() {
		return this.productLimited;
	}

	/**
	 * Returns the stored list directly, or null when nothing was filled in, since the field starts
	 * as null.
	 */
	public ArrayList<ProductSetDetail> getProductSetDetails() {
		return this.productSetDetails;
	}

	public String getBrandLink() {
		return this.brandLink;
	}

	public String getDisplayStartTm() {
		return this.displayStartTm;
	}

	public String getDisplayEndTm() {
		return this.displayEndTm;
	}

	public Group getGroup() {
		return this.group;
	}

	public void setGroup(Group group) {
		this.group = group;
	}

	public String getRecommendDisplayStartTm() {
		return recommendDisplayStartTm;
	}

	public void setRecommendDisplayStartTm(String recommendDisplayStartTm) {
		this.recommendDisplayStartTm = recommendDisplayStartTm;
	}

	public String getRecommendDisplayEndTm() {
		return recommendDisplayEndTm;
	}

	public void setRecommendDisplayEndTm(String recommendDisplayEndTm) {
		this.recommendDisplayEndTm = recommendDisplayEndTm;
	}
}
