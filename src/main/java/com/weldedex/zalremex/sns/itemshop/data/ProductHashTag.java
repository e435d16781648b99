/*
 * Holds two display values for a product's hash tags, adminTagDisplay and autoTagDisplay, as
 * Strings with getters only and no setters.
 */
package com.weldedex.zalremex.sns.itemshop.data;

import com.weldedex.zalremex.data.annotation.Key;

public class ProductHashTag {
	@Key("adminTagDisplay")
	private String adminTagDisplay;

	@Key("autoTagDisplay")
	private String autoTagDisplay;

	public String getAdminTagDisplay() {
		return this.adminTagDisplay;
	}

	public String getAutoTagDisplay() {
		return this.autoTagDisplay;
	}
}
