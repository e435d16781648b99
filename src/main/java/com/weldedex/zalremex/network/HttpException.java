/*
 * Exception for a response whose HTTP status is not successful; ResponseCallback creates it with
 * the request URL as detail.
 */
package com.weldedex.zalremex.network;

import android.text.TextUtils;

import retrofit2.Response;

/**
 * HTTP 200 이 아닌 응답이 왔을때 사용한다.
 */
@SuppressWarnings("serial")
public final class HttpException extends Exception {
	private final int code;
	private final String message;
	private final transient Response<?> response;

	public HttpException(Response<?> response) {
		this(response, null);
	}

	/**
	 * For example status 404, message "Not Found" and detail "u" give "HTTP 404 Not Found\nu"; an
	 * empty or null detail adds no newline.
	 */
	public HttpException(Response<?> response, String detailInfo) {
		super("HTTP " + response.code() + " " + response.message() + (TextUtils.isEmpty(detailInfo) ? "" : "\n" + detailInfo));
		this.code = response.code();
		this.message = response.message();
		this.response = response;
	}
}
