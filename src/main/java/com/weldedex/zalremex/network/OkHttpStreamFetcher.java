/*
 * Glide data fetcher that downloads one GlideUrl through an OkHttp Call.Factory. loadData runs the
 * call synchronously and returns the body as a length-wrapped stream, cancel aborts the running
 * call, and cleanup closes the stream and body afterwards. getId supplies the cache id for the
 * URL.
 */
package com.weldedex.zalremex.network;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class OkHttpStreamFetcher implements DataFetcher {
	private final Call.Factory callFactory;
	private final GlideUrl glideUrl;
	private InputStream stream;
	private ResponseBody responseBody;
	/**
	 * volatile so that cancel, called from another thread, sees the call set by
	 * loadDataFromNetwork.
	 */
	private volatile Call call;

	public OkHttpStreamFetcher(Call.Factory client, GlideUrl url) {
		callFactory = client;
		glideUrl = url;
	}

	@Override
	public final Object loadData(Priority priority) throws Exception {
		return loadDataFromNetwork();
	}

	private InputStream loadDataFromNetwork() throws Exception {
		Request.Builder requestBuilder = new Request.Builder().url(glideUrl.toStringUrl());

		for (Map.Entry<String, String> headerEntry : glideUrl.getHeaders().entrySet()) {
			String key = headerEntry.getKey();
			requestBuilder.addHeader(key, headerEntry.getValue());
		}
		Request request = requestBuilder.build();
		call = callFactory.newCall(request);
		Response response = call.execute();
		responseBody = response.body();
		// The body is stored before this check, so cleanup still closes it after a failed status.
		if (!response.isSuccessful()) {
			throw new IOException("Request failed with code: " + response.code());
		}

		long contentLength = responseBody.contentLength();
		// The stream is wrapped with the declared length, which OkHttp reports as -1 when the
		// server sends none.
		stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
		return stream;
	}

	@Override
	public final void cleanup() {
		try {
			if (stream != null) {
				stream.close();
			}
		} catch (IOException e) {
			// Ignored
		}
		if (responseBody != null) {
			responseBody.close();
		}
	}

	@Override
	public final String getId() {
		String orsKey = glideUrl.getCacheKey();
		// For example the cache key img/a.jpg?w=2 becomes img/a.jpg, so size variants share one
		// id; a key with no "?" or starting with one is returned whole.
		int index = orsKey.indexOf("?");
		if (orsKey.contains("google.com") || index <= 0) {
			return orsKey;
		}
		// Drops the query string from the id, except for google.com URLs.
		return orsKey.substring(0, index);
	}

	@Override
	public final void cancel() {
		Call local = call;
		if (local != null) {
			local.cancel();
		}
	}
}
