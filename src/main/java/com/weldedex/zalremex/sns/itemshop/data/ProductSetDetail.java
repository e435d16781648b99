/*
 * Describes one entry of a product set as a Realm model object, with its file sequence, set
 * number, preview and detail images, and XML. Public getters read through the realmGet$ accessors
 * rather than the fields. A Realm proxy subclass that overrides those accessors therefore serves
 * values from the database, while a plain instance reads its own fields.
 */
package com.weldedex.zalremex.sns.itemshop.data;

import com.weldedex.zalremex.data.annotation.Key;

import io.realm.RealmObject;
import io.realm.ProductSetDetailRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.annotations.PrimaryKey;

public class ProductSetDetail extends RealmObject implements ProductSetDetailRealmProxyInterface {
	@Key("productSetFileSeq")
	private int productSetFileSeq;

	@Key("setNo")
	private int setNo;

	@Key("productSetPreviewImg")
	private String productSetPreviewImg;

	/**
	 * The detail image string is the Realm primary key, so it must be unique: two entries with the
	 * same detail image are treated as one object by Realm.
	 */
	@PrimaryKey
	@Key("productSetDetailImg")
	private String productSetDetailImg;

	@Key("productSetXml")
	private String productSetXml;

	/**
	 * When the object is a Realm proxy, its context is injected at construction so the overridden
	 * accessors can reach the store; a plain instance skips this step.
	 */
	public ProductSetDetail() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	public int getProductSetFileSeq() {
		return realmGet$productSetFileSeq();
	}

	public String getProductSetPreviewImg() {
		return realmGet$productSetPreviewImg();
	}

	public String getProductSetDetailImg() {
		return realmGet$productSetDetailImg();
	}

	public String getProductSetXml() {
		return realmGet$productSetXml();
	}

	@Override
	public String realmGet$productSetDetailImg() {
		return productSetDetailImg;
	}

	@Override
	public int realmGet$productSetFileSeq() {
		return productSetFileSeq;
	}

	@Override
	public String realmGet$productSetPreviewImg() {
		return productSetPreviewImg;
	}

	@Override
	public String realmGet$productSetXml() {
		return productSetXml;
	}

	/**
	 * setNo has no public getter and is read only through this accessor.
	 */
	@Override
	public int realmGet$setNo() {
		return setNo;
	}

	public void realmSet$productSetDetailImg(String productSetDetailImg) {
		this.productSetDetailImg = productSetDetailImg;
	}

	@Override
	public void realmSet$productSetFileSeq(int productSetFileSeq) {
		this.productSetFileSeq = productSetFileSeq;
	}

	@Override
	public void realmSet$productSetPreviewImg(String productSetPreviewImg) {
		this.productSetPreviewImg = productSetPreviewImg;
	}

	@Override
	public void realmSet$productSetXml(String productSetXml) {
		this.productSetXml = productSetXml;
	}

	@Override
	public void realmSet$setNo(int setNo) {
		this.setNo = setNo;
	}
}
