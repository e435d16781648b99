/*
 * Describes the device for OAuth requests: a semicolon-joined User-Agent and the network country
 * code. One lazily created shared instance keeps the first Context it is given and that Context's
 * telephony service, so later calls to getInstance ignore their argument.
 */
package com.sollara.nextmem.auth.oauth2;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.weldedex.common.BuildConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DeviceInfo {
	private static DeviceInfo instance = null;

	private OAuthConfig config;

	public Context ctx;
	private TelephonyManager telephonyManager;

	private DeviceInfo(Context ctx) {
		this.ctx = ctx;
		telephonyManager = (TelephonyManager) this.ctx.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static DeviceInfo getInstance(Context ctx) {
		if (instance == null) {
			synchronized (DeviceInfo.class) {
				// Checked again under the lock so that two racing first callers still create only
				// one instance.
				if (instance == null) {
					instance = new DeviceInfo(ctx);
				}
			}
		}
		return instance;
	}

	/**
	 * OAuth 인증 요청시 사용될 User-Agent 반환
	 * 
	 */
	public final String getUserAgent() {
		// Six fields are joined in this order, e.g. Android;<release>;<consumer key>;<app
		// version>;ko_KR;1.
		List<String> listUserAgent = new ArrayList<String>();
		listUserAgent.add("Android");
		listUserAgent.add(Build.VERSION.RELEASE);
		listUserAgent.add(getConsumerKey());
		listUserAgent.add(BuildConfig.VERSION_NAME);
		listUserAgent.add(Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry());
		listUserAgent.add("1");
		return TextUtils.join(";", listUserAgent);
	}

	/**
	 * OAuth 인증을 수행할 ConsumerKey 반환
	 * 
	 */
	private String getConsumerKey() {
		// Reads the key from the shared OAuthConfig and keeps the reference in config.
		config = OAuthConfig.getInstance(ctx);
		return config.consumerKey;
	}

	/**
	 * 접속된 네트워크의 국가코드 반환
	 * 
	 */
	public final String getLocale() {
		// The ISO code from the telephony service is upper-cased using the default locale.
		return telephonyManager.getNetworkCountryIso().toUpperCase(Locale.getDefault());
	}
}
