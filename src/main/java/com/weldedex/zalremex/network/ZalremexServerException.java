/*
 * Exception for a response that came back with a successful HTTP status but whose body reports
 * failure; it keeps the server's code, message and whole body.
 */
package com.weldedex.zalremex.network;

import android.text.TextUtils;

import com.weldedex.zalremex.a.BaseResponse;

public class ZalremexServerException extends Exception {
	/**
	 * ResponseCallback checks this code against its list of exempt codes to decide whether to
	 * offer a retry.
	 */
	public final String code;
	public final String message;
	public final transient BaseResponse baseResponse;

	public ZalremexServerException(BaseResponse baseResponse) {
		this(baseResponse, null);
	}

	public ZalremexServerException(BaseResponse baseResponse, String detailInfo) {
		super("ZalremexServer " + baseResponse.getCode() + " " + baseResponse.getMsg() + (TextUtils.isEmpty(detailInfo) ? "" : "\n" + detailInfo));
		this.code = baseResponse.getCode();
		this.message = baseResponse.getMsg();
		this.baseResponse = baseResponse;
	}
}
