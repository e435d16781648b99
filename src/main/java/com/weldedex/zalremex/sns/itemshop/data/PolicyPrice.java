/*
 * Describes one price option: tier, price and its sequence, display price and currency, buy type,
 * display unit, duration type and value, purchase code and expiry, each under a @Key name. Every
 * field except priceTier and displayCurrency has a setter. Those two are read-only.
 */
package com.weldedex.zalremex.sns.itemshop.data;

import com.weldedex.zalremex.data.annotation.Key;

public class PolicyPrice {

	@Key("priceTier")
	private int priceTier;

	/**
	 * price and displayPrice are doubles, whereas PriceData keeps its price as a String.
	 */
	@Key("price")
	private double price;

	@Key("priceSeq")
	private int priceSeq;

	@Key("displayPrice")
	private double displayPrice;

	@Key("displayCurrency")
	private String displayCurrency;

	@Key("buyTypeCode")
	private String buyTypeCode;

	@Key("displayUnit")
	private String displayUnit;

	@Key("durationType")
	private String durationType;

	@Key("purchaseCode")
	private String purchaseCode;

	@Key("pDuration")
	private String duration;

	@Key("expireTm")
	private String expireTm;

	public int getPriceSeq() {
		return priceSeq;
	}

	public void setPriceSeq(int priceSeq) {
		this.priceSeq = priceSeq;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getDisplayPrice() {
		return displayPrice;
	}

	public String getDisplayCurrency() {
		return displayCurrency;
	}

	public void setDisplayPrice(double displayPrice) {
		this.displayPrice = displayPrice;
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

	public String getPurchaseCode() {
		return purchaseCode;
	}

	public void setPurchaseCode(String purchaseCode) {
		this.purchaseCode = purchaseCode;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String dur) {
		this.duration = dur;
	}

	public String getExpireTm() {
		return expireTm;
	}

	public void setExpireTm(String expireTm) {
		this.expireTm = expireTm;
	}

	public int getPriceTier() {
		return priceTier;
	}
}
