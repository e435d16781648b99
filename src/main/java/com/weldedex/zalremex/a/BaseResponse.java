/*
 * Common fields of a server response, namely a result code, a message and three term strings, each
 * tied to a wire key by @Key, plus checks that compare the code with three fixed values.
 */
package com.weldedex.zalremex.a;

import com.weldedex.zalremex.data.annotation.Key;

public class BaseResponse {
	public static final String CODE_SUCCESS	= "RET0000";
	public static final String REVISION_EQUAL	= "RET0016";
	public static final String CODE_INSPECTION = "RET8000";
	
	@Key("rcode")
	protected String code;
	
	@Key("rmsg")
	protected String msg;
	
	@Key("term_start")
	protected String termStart;
	
	@Key("term")
	protected String term;
	
	@Key("term_end")
	protected String termEnd;
	
	public String getCode() {
		return code;
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	
	public String getMsg() {
		return msg;
	}
	
	public void setTerm(String term) {
		this.term = term;
	}
	
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	public String getTermStart() {
		return termStart;
	}
	
	public String getTerm() {
		return term;
	}
	
	public String getTermEnd() {
		return termEnd;
	}
	
	public boolean isSuccess() {
		// Both the plain success code and the equal-revision code count as success, and
		// isEqualRevision tells them apart. A null code makes every check false.
		return CODE_SUCCESS.equals(code) || REVISION_EQUAL.equals(code);
	}
	
	public boolean isEqualRevision() {
		return REVISION_EQUAL.equals(code);
	}
	
	public boolean isInspections() {
		return CODE_INSPECTION.equals(code);
	}
	
}
