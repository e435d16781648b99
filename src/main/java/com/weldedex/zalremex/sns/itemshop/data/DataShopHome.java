/*
 * Carries the content of the shop home screen: banners, recommended and new ProductData lists,
 * ProductType entries and PriceData entries. hasItem reports whether any of the displayable lists
 * holds content.
 */
package com.weldedex.zalremex.sns.itemshop.data;

import com.weldedex.zalremex.data.annotation.Key;

import java.util.ArrayList;

public class DataShopHome {
	@Key("bannerList")
	private ArrayList<ShopBanner> bannerList;

	@Key("recommendList")
	private ProductData recommendList;

	@Key("newList")
	private ProductData newList;

	@Key("productTypeList")
	private ArrayList<ProductType> productTypeList;

	@Key("priceList")
	private ArrayList<PriceData> priceList;

	
	
	/**
	 * Returns true as soon as bannerList, productTypeList, or the item list inside recommendList
	 * or newList is non-null and non-empty. A null at any level counts as empty. priceList is not
	 * checked, so a home with only prices gives false. Example: bannerList is empty, recommendList
	 * has a null item list, and newList has one item, so the result is true.
	 */
	public boolean hasItem() {
		if ((bannerList != null && bannerList.size() > 0) || (recommendList != null && recommendList.getItemList() != null && recommendList.getItemList().size() > 0) || (newList != null && newList.getItemList() != null && newList.getItemList().size() > 0) || (productTypeList != null && productTypeList.size() > 0)) {
			return true;
		}
		return false;
	}
	
	public ArrayList<ShopBanner> getBannerList() {
		return bannerList;
	}

	public void setBannerList(ArrayList<ShopBanner> bannerList) {
		this.bannerList = bannerList;
	}

	public ProductData getRecommendList() {
		return recommendList;
	}

	public void setRecommendList(ProductData recommendList) {
		this.recommendList = recommendList;
	}

	public ProductData getNewList() {
		return newList;
	}

	public void setNewList(ProductData newList) {
		this.newList = newList;
	}

	public ArrayList<ProductType> getProductTypeList() {
		return productTypeList;
	}

	public void setProductTypeList(ArrayList<ProductType> productTypeList) {
		this.productTypeList = productTypeList;
	}

	public ArrayList<PriceData> getPriceList() {
		return priceList;
	}

}
