/*
 * Links a product set to a product. It holds productSetSeq and productSeq as ints plus a setNo
 * string, each under a @Key name with a getter and setter.
 */
package com.weldedex.zalremex.sns.itemshop.data;

import com.weldedex.zalremex.data.annotation.Key;

public class IncludeSet {

	
	@Key("productSetSeq")
	private int productSetSeq;
	public int getProductSetSeq() {
		return productSetSeq;
	}

	public void setProductSetSeq(int productSetSeq) {
		this.productSetSeq = productSetSeq;
	}

	public int getProductSeq() {
		return productSeq;
	}

	public void setProductSeq(int productSeq) {
		this.productSeq = productSeq;
	}

	public String getSetNo() {
		return setNo;
	}

	public void setSetNo(String setNo) {
		this.setNo = setNo;
	}

	@Key("productSeq")
	private int productSeq;
	
	@Key("setNo")
	private String setNo;
	
}
