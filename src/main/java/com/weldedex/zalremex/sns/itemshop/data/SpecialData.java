/*
 * Holds a special page's title, title image and recommend seq, each filled from the server key in
 * its @Key annotation. All three are Strings, so recommendSeq is not parsed as a number.
 */
package com.weldedex.zalremex.sns.itemshop.data;

import com.weldedex.zalremex.data.annotation.Key;

public class SpecialData {
	@Key("pageTitle")
	private String pageTitle;
	@Key("pageTitleImg")
	private String pageTitleImg;
	@Key("recommendSeq")
	private String recommendSeq;

	public String getRecommendSeq() {
		return recommendSeq;
	}
	public void setRecommendSeq(String recommendSeq) {
		this.recommendSeq = recommendSeq;
	}
	
	public String getPageTitleImg() {
		return pageTitleImg;
	}
	public void setPageTitleImg(String pageTitleimg) {
		this.pageTitleImg = pageTitleimg;
	}
	public String getPageTitle() {
		return pageTitle;
	}
	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}
	


}
