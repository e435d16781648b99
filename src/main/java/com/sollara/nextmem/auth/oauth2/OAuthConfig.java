package com.sollara.nextmem.auth.oauth2;

import android.content.Context;

import com.weldedex.xui.R;

/**
 * Holds the consumer key and secret, read once from string resources.
 */
public class OAuthConfig {
	private static OAuthConfig instance = null;

	public String consumerKey;
	public String consumerKeySecret;

	/**
	 * OAuthConfig 생성자<br>
	 * 리소스에서 Consumer Key 설정
	 * 
	 * @param ctx android.content.Context
	 */
	private OAuthConfig(Context ctx) {
		consumerKey = ctx.getResources().getString(R.string.skauth_consumer_key);
		consumerKeySecret = ctx.getResources().getString(R.string.skauth_consumer_key_secret);
	}

	/**
	 * OAuthConfig 인스턴스 반환<br>
	 * Singleton 패턴 적용
	 * 
	 * @param ctx android.content.Context
	 */
	public static OAuthConfig getInstance(Context ctx) {
		if (instance == null) {
			synchronized (OAuthConfig.class) {
				if (instance == null) {
					// Resources are read only on the first call; later calls ignore their Context
					// argument.
					instance = new OAuthConfig(ctx);
				}
			}
		}
		return instance;
	}
}
