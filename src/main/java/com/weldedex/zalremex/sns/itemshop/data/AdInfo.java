/*
 * Holds one advertisement entry as plain string fields, each tagged with a @Key name, with a
 * getter and setter pair for every field.
 */
package com.weldedex.zalremex.sns.itemshop.data;

import com.weldedex.zalremex.data.annotation.Key;

public class AdInfo {

	public String getAdType() {
		return adType;
	}

	public void setAdType(String adType) {
		this.adType = adType;
	}

	public String getAdFileUrl() {
		return adFileUrl;
	}

	public void setAdFileUrl(String adFileUrl) {
		this.adFileUrl = adFileUrl;
	}

	public String getAdLinkUrl() {
		return adLinkUrl;
	}

	public void setAdLinkUrl(String adLinkUrl) {
		this.adLinkUrl = adLinkUrl;
	}

	public String getAdFlag() {
		return adFlag;
	}

	public void setAdFlag(String adFlag) {
		this.adFlag = adFlag;
	}

	public String getDefalutFlag() {
		return defalutFlag;
	}

	public void setDefalutFlag(String defalutFlag) {
		this.defalutFlag = defalutFlag;
	}

	public String getManyLangNm() {
		return manyLangNm;
	}

	public void setManyLangNm(String manyLangNm) {
		this.manyLangNm = manyLangNm;
	}

	@Key("adType")
	private String adType;

	@Key("adFileUrl")
	private String adFileUrl;

	@Key("adLinkUrl")
	private String adLinkUrl;

	@Key("adFlag")
	private String adFlag;

	@Key("defaultFlag")
	private String defalutFlag;

	@Key("manyLangNm")
	private String manyLangNm;
	
    @Key("adDesc")
	private String adDesc;

	public String getAdDesc() {
		return adDesc;
	}

	public void setAdDesc(String adDesc) {
		this.adDesc = adDesc;
	}
	
	
}
