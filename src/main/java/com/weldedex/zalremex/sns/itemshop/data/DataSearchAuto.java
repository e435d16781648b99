/*
 * Wraps the searchAutoList of AutoData entries. The getter returns the stored list itself, so
 * changes made to it show here.
 */
package com.weldedex.zalremex.sns.itemshop.data;

import com.weldedex.zalremex.data.annotation.Key;

import java.util.ArrayList;

public class DataSearchAuto {
	@Key("searchAutoList")
	private ArrayList<AutoData> searchAutoList;

	public ArrayList<AutoData> getSearchAutoList() {
		return searchAutoList;
	}
}
