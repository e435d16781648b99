package com.weldedex.zalremex.data.Recommend;

import com.weldedex.zalremex.data.annotation.Key;
import com.weldedex.zalremex.sns.itemshop.data.ProductData;

/**
 * The "data" of a recommend list response: the recommended products and the revision they
 * belong to.
 */
public class DataRecommend {
	@Key("recommendList")
	private ProductData recommendList;

	@Key("revision")
	private int revision;

	public ProductData getRecommendList() {
		return recommendList;
	}

	public int getRevision() {
		return revision;
	}
}
