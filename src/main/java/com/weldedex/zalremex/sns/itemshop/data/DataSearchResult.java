/*
 * Holds one page of search results: the Product items, related TagData entries and paging
 * counters, all read-only through getters.
 */
package com.weldedex.zalremex.sns.itemshop.data;

import com.weldedex.zalremex.data.annotation.Key;

import java.util.ArrayList;

public class DataSearchResult {
	@Key("itemList")
	private ArrayList<Product> itemList;

	@Key("tagList")
	private ArrayList<TagData> tagList;

	/**
	 * The five int paging fields start at 0 until a value is assigned, so an absent count reads as
	 * 0 rather than null.
	 */
	@Key("totalCount")
	private int totalCount;

	@Key("currentCount")
	private int currentCount;

	@Key("currentPage")
	private int currentPage;

	@Key("totalPage")
	private int totalPage;

	@Key("pageSize")
	private int pageSize;

	public ArrayList<Product> getItemList() {
		return itemList;
	}

	public ArrayList<TagData> getTagList() {
		return tagList;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getCurrentCount() {
		return currentCount;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public int getPageSize() {
		return pageSize;
	}
}
