/*
 * Describes one item a user holds: the owning user and store ids, the Product, display and version
 * flags, price and purchase terms, and effect usage values. Most fields carry a @Key name. The
 * duration, expiry, local-item and section fields carry none and are filled through their setters.
 * The price and term fields mirror those of PolicyPrice. sectionType places the item in one of the
 * two SectionType values.
 */
package com.weldedex.zalremex.sns.itemshop.data;

import com.weldedex.zalremex.data.annotation.Key;

public class MyItemData {
	@Key("userId")
	private String userId;
	@Key("storeUid")
	private String storeUid;
	@Key("product")
	private Product product;
	@Key("displayFlag")
	private String displayFlag;
	@Key("requireVer")
	private String requireVer;
	@Key("updateNeedFlag")
	private String updateNeedFlag;
	@Key("notSupportOsFlag")
	private String notSupportOsFlag;
	@Key("price")
	private double price;
	/**
	 * This class offers no setter for displayPrice, unlike price. Without an assigned value it
	 * reads 0.0.
	 */
	@Key("displayPrice")
	private double displayPrice;
	@Key("buyTypeCode")
	private String buyTypeCode;
	@Key("displayUnit")
	private String displayUnit;
	@Key("purchaseCode")
	private String purchaseCode;
	@Key("serviceableDevice")
	private String serviceableDevice;
	private String durationType;
	private String pDuration;
	private String expireTm;
	@Key("effectAvailable")
	private String effectAvailable;
	@Key("effectUseTm")
	private String effectUseTm;

	private boolean localItem;

	private SectionType sectionType;

	

	public void setEffectAvailable(String effectAvailable) {
		this.effectAvailable = effectAvailable;
	}

	public void setEffectUseTm(String effectUseTm) {
		this.effectUseTm = effectUseTm;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setStoreUid(String storeUid) {
		this.storeUid = storeUid;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public void setDisplayFlag(String displayFlag) {
		this.displayFlag = displayFlag;
	}

	public void setRequireVer(String requireVer) {
		this.requireVer = requireVer;
	}

	public void setUpdateNeedFlag(String updateNeedFlag) {
		this.updateNeedFlag = updateNeedFlag;
	}

	public void setNotSupportOsFlag(String notSupportOsFlag) {
		this.notSupportOsFlag = notSupportOsFlag;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setBuyTypeCode(String buyTypeCode) {
		this.buyTypeCode = buyTypeCode;

	}

	public void setDisplayUnit(String displayUnit) {
		this.displayUnit = displayUnit;
	}
	
	public void setPurchaseCode(String purchaseCode) {
		this.purchaseCode = purchaseCode;
	}
	
	public void setServiceableDevice(String serviceableDevice) {
		this.serviceableDevice = serviceableDevice;
	}
	
	public void setDurationType(String durationType) {
		this.durationType = durationType;
	}
	
	/**
	 * Writes to the pDuration field. The accessor names drop the p prefix, and getDuration below
	 * reads the same field.
	 */
	public void setDuration(String dur) {
		this.pDuration = dur;
	}
	
	public void setExpireTm(String expireTm) {
		this.expireTm = expireTm;
	}
	
	public String getEffectAvailable() {
		return effectAvailable;
	}
	
	public String getEffectUseTm() {
		return effectUseTm;
	}

	public String getUserId() {
		return userId;
	}

	public String getStoreUid() {
		return storeUid;
	}

	public Product getProduct() {
		return product;
	}

	public String getDisplayFlag() {
		return displayFlag;
	}

	public String getRequireVer() {
		return requireVer;
	}

	public String getUpdateNeedFlag() {
		return updateNeedFlag;
	}

	public String getNotSupportOsFlag() {
		return notSupportOsFlag;
	}

	public double getPrice() {
		return price;
	}

	public double getDisplayPrice() {
		return displayPrice;
	}

	public String getBuyTypeCode() {
		return buyTypeCode;
	}
	
	public String getDisplayUnit() {
		return displayUnit;
	}
	
	public String getPurchaseCode() {
		return purchaseCode;
	}
	 public String getServiceableDevice() {
		 return serviceableDevice;
	 }
	 
	 public String getDurationType() {
		 return durationType;
	 }
	 public String getDuration() {
		 return pDuration;
	 }
	 public String getExpireTm() {
		 return expireTm;
	 }

	

	public boolean isLocalItem() {
		return localItem;
	}

	public void setLocalItem(boolean localItem) {
		this.localItem = localItem;
	}
	
	public void setSectionType(SectionType sectionType) {
		this.sectionType = sectionType;
	}

	public SectionType getSectionType() {
		return sectionType;
	}

	/**
	 * The two states stored in sectionType. Renaming a constant changes its name() and valueOf()
	 * text, which breaks any code that stores or compares these names.
	 */
	public enum SectionType {
		NOREMAL, EXPIRED
	}
}
