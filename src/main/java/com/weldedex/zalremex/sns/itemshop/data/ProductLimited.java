/*
 * Holds a product's limited-sale details as five Strings (snType, tag, btnType, snLink and
 * popupText), exposed through getters only. The class has no logic and no setters.
 */
package com.weldedex.zalremex.sns.itemshop.data;

import com.weldedex.zalremex.data.annotation.Key;

public class ProductLimited {

	@Key("snType")
	private String snType;

	@Key("tag")
	private String tag;

	@Key("btnType")
	private String btnType;

	@Key("snLink")
	private String snLink;

	@Key("popupText")
	private String popupText;

	public String getSnType() {
		return this.snType;
	}

	public String getBtnType() {
		return this.btnType;
	}

	public String getSnLink() {
		return this.snLink;
	}

	public String getPopupText() {
		return this.popupText;
	}

	public String getTag() {
		return this.tag;
	}
}
