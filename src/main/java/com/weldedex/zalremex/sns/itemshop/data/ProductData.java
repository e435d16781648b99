/*
 * Holds one page of a shop item listing: the Product list, paging counts and a page title, wrapped
 * in helpers that tolerate a missing list. The list is never created here, so it exists only once
 * setItemList or key-based filling provides it. Until then, adds are dropped and the size reads 0.
 * getItem and removeItem(int) catch every exception and log it under the ShopItems tag instead of
 * throwing.
 */
package com.weldedex.zalremex.sns.itemshop.data;

import com.weldedex.camera.common.Logger2;
import com.weldedex.zalremex.data.annotation.Key;

import java.util.ArrayList;

public class ProductData {
	private final String TAG = "ShopItems";
	@Key("otherPage")
	private SpecialData otherPage;
	@Key("pageTitleImg")
	private String pageTitleImg;
	@Key("pageTitle")
	private String pageTitle;
	@Key("currentCount")
	private int currentCount;
	@Key("pageSize")
	private int pageSize;
	@Key("itemList")
	private ArrayList<Product> itemList;

	@Key("totalCount")
	private int totalCount;

	@Key("currentPage")
	private int currentPage;

	@Key("totalPage")
	private int totalPage;

	public SpecialData getOtherPage() {
		return this.otherPage;
	}

	public void setOtherPage(final SpecialData otherPage) {
		this.otherPage = otherPage;
	}

	public String getPageTitleImg() {
		return this.pageTitleImg;
	}

	public void setPageTitleImg(final String pageTitleImg) {
		this.pageTitleImg = pageTitleImg;
	}

	public String getPageTitle() {
		return this.pageTitle;
	}

	public void setPageTitle(final String pageTitle) {
		this.pageTitle = pageTitle;
	}

	public ArrayList<Product> getItemList() {
		return this.itemList;
	}

	public void setItemList(final ArrayList<Product> itemList) {
		this.itemList = itemList;
	}

	public int getTotalCount() {
		return this.totalCount;
	}

	public void setTotalCount(final int totalCount) {
		this.totalCount = totalCount;
	}

	public int getCurrentCount() {
		return this.currentCount;
	}

	public void setCurrentCount(final int currentCount) {
		this.currentCount = currentCount;
	}

	public int getCurrentPage() {
		return this.currentPage;
	}

	public void setCurrentPage(final int currentPage) {
		this.currentPage = currentPage;
	}

	public int getTotalPage() {
		return this.totalPage;
	}

	public void setTotalPage(final int totalPage) {
		this.totalPage = totalPage;
	}

	public int getPageSize() {
		return this.pageSize;
	}

	public void setPageSize(final int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * A bad index and a null list both return null. With three items, getItem(3) throws
	 * IndexOutOfBoundsException, which is logged, and null comes back.
	 */
	public Product getItem(final int position) {
		Product item = null;
		try {
			item = this.itemList.get(position);
		} catch (final Exception e) {
			Logger2.e(this.TAG, e.toString());
		}
		return item;
	}

	public void addItem(final Product item) {
		if (this.itemList != null) {
			this.itemList.add(item);
		}
	}

	/**
	 * Only a null list is guarded against. Passing null items while the list exists makes
	 * ArrayList.addAll throw, and that exception is not caught.
	 */
	public void addAll(final ArrayList<Product> items) {
		if (this.itemList != null) {
			this.itemList.addAll(items);
		}
	}

	public void removeItem(final Product item) {

	}

	/**
	 * Failures such as a position past the end are logged, and the list stays as it was.
	 */
	public void removeItem(final int position) {
		try {
			this.itemList.remove(position);
		} catch (final Exception e) {
			Logger2.e(this.TAG, e.toString());
		}
	}

	public int getItemListSize() {
		return this.itemList != null ? this.itemList.size() : 0;
	}

	/**
	 * Empties the existing list in place, so any caller holding the same list from getItemList
	 * sees it emptied too.
	 */
	public void clearList() {
		if (this.itemList != null) {
			this.itemList.clear();
		}
	}
}
