package com.sollara.nextmem.auth.oauth2;

import android.text.TextUtils;

import com.weldedex.zalremex.permission.ErrorReporter;
import com.sollara.nextmem.auth.util.Base64Encoder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class OAuthSigner {
	/**
	 * HashMap 형태의 Key=Value 형태의 문자열 파라미터를 쿼리스트링 형태로 반환
	 * 
	 * @param params java.util.HashMap<String, String>
	 * @return String 쿼리스트링 형태의 문자열
	 */
	public static String buildQueryString(HashMap<String, String> params) throws UnsupportedEncodingException {
		// TreeMap sorts parameters by key, the order the OAuth base string needs. A null key makes
		// this copy throw.
		Map<String, String> tmpMap = new TreeMap<String, String>(params);

		List<String> pairs = new ArrayList<String>();
		for (Map.Entry<String, String> item : tmpMap.entrySet()) {
			String key = item.getKey() != null ? percentEncode(item.getKey()) : item.getKey();
			// A null value becomes the literal text "null" in its pair.
			String value = item.getValue() != null ? percentEncode(item.getValue()) : item.getValue();
			pairs.add(key + "=" + value);
		}
		return TextUtils.join("&", pairs);
	}

	/**
	 * 문자열을 RFC 3986에 의거 URLEncode 수행
	 * 
	 * @param stringToEncode 인코딩을 수행하려는 문자열
	 * @return RFC 3986으로 인코딩된 문자열
	 */
	public static String percentEncode(String stringToEncode) throws UnsupportedEncodingException {
		// Null and empty strings are returned unchanged.
		if (TextUtils.isEmpty(stringToEncode)) {
			return stringToEncode;
		}
		// Turns URLEncoder's form encoding into RFC 3986 encoding. For example, "a b*~" becomes
		// "a%20b%2A~".
		return URLEncoder.encode(stringToEncode, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}

	/**
	 * OAuth 인증을 수행하기 위한 서명 문자열 생성
	 * 
	 * @param httpMethod HTTP 메소드. GET 또는 POST
	 * @param url 인증을 수행하려는 URL
	 * @param parameterString 파라미터 문자열
	 * @return OAuth 서명시 사용되는 서명 문자열
	 */
	public static String buildSignatureBase(String httpMethod, String url, String parameterString) throws UnsupportedEncodingException {
		// Each part is encoded again, so a parameter string "a=1&b=2" appears as "a%3D1%26b%3D2".
		return percentEncode(httpMethod) + "&" + percentEncode(url) + "&" + percentEncode(parameterString);
	}

	/**
	 * OAuth 인증에 사용되 서명 생성
	 * 
	 * @param baseString OAuth 서명을 위한 서명 기본 문자열
	 * @param consumerSecret Consumer Secret
	 * @param oauthTokenSecret AccessToken Secret
	 * @return OAuth 서명값
	 */
	public static String sign(String baseString, String consumerSecret, String oauthTokenSecret) throws UnsupportedEncodingException {
		// With an empty token secret, the key ends in "&".
		String key = percentEncode(consumerSecret) + "&" + percentEncode(oauthTokenSecret);
		String signature = "";

		try {
			// getBytes uses the platform default charset for both the key and the base string.
			SecretKeySpec signatureKey = new SecretKeySpec(key.getBytes(), "HmacSHA1");

			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(signatureKey);

			byte[] digest = mac.doFinal(baseString.getBytes());
			signature = new String(Base64Encoder.encode(digest));
		} catch (NoSuchAlgorithmException e) {
			// On either failure the error is reported and an empty signature is returned.
			ErrorReporter.reportException(e, true);
		} catch (InvalidKeyException e) {
			ErrorReporter.reportException(e, true);
		}
		return signature;
	}
}
