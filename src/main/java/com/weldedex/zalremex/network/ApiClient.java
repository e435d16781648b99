/*
 * Builds one process-wide Retrofit client for the Zalremex server and signs every request it
 * sends. getInstance creates the instance and runs init, which builds the Retrofit API over the
 * shared OkHttpClient; getApi then hands that API out and fails if init has not run. Each outgoing
 * call passes through OAuthInterceptor, which appends the common device and locale query
 * parameters from buildCommonParams and then computes an OAuth HMAC-SHA1 Authorization header over
 * all query and form parameters. JsonResponseConverter parses response bodies, and
 * ResponseCallback turns HTTP errors and server failure codes into exceptions, reports them and
 * can offer a retry snackbar.
 */
package com.weldedex.zalremex.network;

import android.app.Activity;
import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.view.View;

import com.weldedex.camera.common.CommonParamsHelper;
import com.weldedex.common.BuildConfig;
import com.weldedex.zalremex.a.BaseResponse;
import com.weldedex.zalremex.permission.ZalremexUtils;
import com.weldedex.zalremex.permission.ErrorReporter;
import com.weldedex.zalremex.permission.JsonObjectMapper;
import com.weldedex.zalremex.sns.SnsUtils;
import com.sollara.nextmem.auth.flags.AuthFlags;
import com.sollara.nextmem.auth.oauth2.OAuthConfig;
import com.sollara.nextmem.auth.oauth2.OAuthSigner;
import com.sollara.nextmem.auth.util.AccountDataStore;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The singleton lives in instance, and the interceptor and signature builder read its context and
 * authSession directly, so getInstance must have run before any request goes through the shared
 * client.
 */
public final class ApiClient {
	Context context;
	OAuthConfig authSession;
	static ApiClient instance;

	/**
	 * synchronized, so only one instance is ever created. The first caller's context is kept for
	 * the life of the process. init runs before returning so that getApi succeeds afterwards.
	 */
	public synchronized static ApiClient getInstance(Context context) {
		if (instance == null) {
			instance = new ApiClient(context);
			instance.init();
		}
		return instance;
	}

	private ApiClient(Context context) {
		this.context = context;
		// The consumer key and consumer secret used for every signature come from this config.
		this.authSession = OAuthConfig.getInstance(context);
	}

	private void init() {
		// The base URL comes from the zalremex.api.url system property when it is set, and
		// otherwise from one of two hosts chosen by AuthFlags.enabled. Endpoint paths in
		// ZalremexApi start with a slash, so they replace any path part of that base URL.
		api = new Retrofit.Builder()
				.client(getHttpClient())
				.baseUrl(System.getProperty("zalremex.api.url", AuthFlags.enabled ? "https://dev-auth.example" : "https://api.example"))
				.addConverterFactory(new JsonResponseConverter.JsonResponseConverterFactory())
				.build()
				.create(ZalremexApi.class);
	}

	private static OkHttpClient sharedHttpClient;

	/**
	 * Built on the first call and reused afterwards; the API from getApi uses this client, so each
	 * of its calls carries the OAuthInterceptor.
	 */
	public static OkHttpClient getHttpClient() {
		if (sharedHttpClient == null) {
			sharedHttpClient = new OkHttpClient.Builder()
					// The timeout value is OkHttp's own default.
					.connectTimeout(10000, TimeUnit.MILLISECONDS)
					.addInterceptor(new OAuthInterceptor())
					.build();
		}

		return sharedHttpClient;
	}

	private ZalremexApi api;

	/**
	 * Static so callers need no context, but it works only after getInstance has run once; before
	 * that it throws IllegalStateException.
	 */
	public static ZalremexApi getApi() {
		if (instance == null || instance.api == null)
			throw new IllegalStateException("init() 를 먼저 수행해야 합니다.");

		return instance.api;
	}

	final static class OAuthInterceptor implements Interceptor {
		final String authorizationHeader = "Authorization";
		final String acceptHeader = "Accept";
		final String acceptCharsetHeader = "Accept-Charset";
		final String acceptLanguageHeader = "Accept-Language";

		/**
		 * A new builder is made per request, so each request gets its own nonce and timestamp. It
		 * collects the parameters to sign and turns them into the Authorization header value.
		 */
		final class OAuthSignatureBuilder {
			/**
			 * Holds the query and form pairs given to addHeader; buildSignatureParams writes the
			 * oauth_ values into the same map, so they win over a request parameter with the same
			 * name, and a repeated parameter name keeps only its last value.
			 */
			private HashMap<String, String> oauthParams = new HashMap<String, String>();

			private String url;
			private String httpMethod;

			private Random random;

			private String consumerKey;
			private String consumerSecret;
			private String token;
			private String tokenSecret;
			private String nonce;
			private String signatureMethod;
			private String timestamp;
			private String version;

			private String signature;

			public OAuthSignatureBuilder(Request request) {
				this.url = request.url().toString();
				// The signature base uses the URL without its query; the query parameters reach
				// the signature separately through addHeader. An index of 0 or -1 leaves the URL
				// as it is.
				int index = url.indexOf("?");
				if (index > 0)
					url = url.substring(0, index);

				httpMethod = request.method();

				OAuthConfig oauth = instance.authSession;
				consumerKey = oauth.consumerKey;
				consumerSecret = oauth.consumerKeySecret;
				nonce = "";
				signatureMethod = "HMAC-SHA1";
				timestamp = "";
				version = "1.0";
				token = "";
				tokenSecret = "";
				// random must be set before initNonceAndTimestamp, which uses it; loadDeviceInfo
				// then replaces the empty token and token secret set above.
				random = new Random();
				initNonceAndTimestamp();
				loadDeviceInfo();
			}

			/**
			 * Reads the signed-in account's access token and secret through the singleton's
			 * context; the secret becomes part of the signing key.
			 */
			private void loadDeviceInfo() {
				token = AccountDataStore.getInstance().getAccessToken(instance.context);
				tokenSecret = AccountDataStore.getInstance().getAccessTokenSecret(instance.context);
			}

			private void initNonceAndTimestamp() {
				long timestamp = System.currentTimeMillis() / 1000;
				// The timestamp is in whole seconds, and the nonce is that value plus a random
				// int, summed as a long so it cannot overflow; for example timestamp 1000 and a
				// random value of -3 give the MD5 of "997".
				long nonce = timestamp + random.nextInt();

				this.nonce = OAuthSignatureBuilder.md5(String.valueOf(nonce));
				this.timestamp = String.valueOf(timestamp);
			}

			/**
			 * Returns the MD5 of the platform-default bytes of raw as 32 lowercase hex digits;
			 * %032x keeps leading zeros that BigInteger would drop. Without MD5 the input comes
			 * back unhashed, and null stays null.
			 */
			private static String md5(String raw) {
				if (raw != null) {
					try {
						MessageDigest digest = MessageDigest.getInstance("MD5"); // Create MD5 Hash
						digest.update(raw.getBytes());
						return String.format("%032x", new BigInteger(1, digest.digest()));
					} catch (NoSuchAlgorithmException e) {
						// do nothing
					}
				}

				return raw;
			}

			/**
			 * Signs the method, the bare URL and the parameter string OAuthSigner builds from all
			 * collected pairs, keyed by the consumer secret and token secret. If encoding fails,
			 * the error is reported and the returned value holds only what was appended so far, at
			 * least "OAuth ".
			 */
			public final String buildAuthorizationHeader() {
				StringBuilder builder = new StringBuilder();

				builder.append("OAuth ");

				try {
					String signatureBase = OAuthSigner.buildSignatureBase(httpMethod, url, OAuthSigner.buildQueryString(buildSignatureParams()));

					signature = OAuthSigner.sign(signatureBase, consumerSecret, tokenSecret);

					// The seven oauth_ values follow in this fixed order, each percent-encoded and
					// quoted, separated by commas with no spaces.
					builder.append("oauth_version").append("=\"").append(OAuthSigner.percentEncode(version)).append("\",");
					builder.append("oauth_nonce").append("=\"").append(OAuthSigner.percentEncode(nonce)).append("\",");
					builder.append("oauth_timestamp").append("=\"").append(OAuthSigner.percentEncode(timestamp)).append("\",");
					builder.append("oauth_consumer_key").append("=\"").append(OAuthSigner.percentEncode(consumerKey)).append("\",");
					builder.append("oauth_token").append("=\"").append(OAuthSigner.percentEncode(token)).append("\",");
					builder.append("oauth_signature_method").append("=\"").append(OAuthSigner.percentEncode(signatureMethod)).append("\",");
					builder.append("oauth_signature").append("=\"").append(OAuthSigner.percentEncode(signature)).append("\"");
				} catch (UnsupportedEncodingException e) {
					ErrorReporter.reportException(e, true);
				}

				return builder.toString();
			}

			/**
			 * Adds one pair to the parameters that are signed; nothing is sent as an HTTP header
			 * from here.
			 */
			public final void addHeader(String key, String value) {
				oauthParams.put(key, value);
			}

			private HashMap<String, String> buildSignatureParams() {
				oauthParams.put("oauth_consumer_key", consumerKey);
				oauthParams.put("oauth_nonce", nonce);
				oauthParams.put("oauth_signature_method", signatureMethod);
				oauthParams.put("oauth_timestamp", timestamp);
				oauthParams.put("oauth_token", token);
				oauthParams.put("oauth_version", version);
				return oauthParams;
			}
		}

		@Override
		public final okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
			final Request source = chain.request();
			final HttpUrl url = source.url();

			final HttpUrl.Builder builder = url.newBuilder();
			for (Map.Entry<String, Object> entry : buildCommonParams(instance.context, url).entrySet()) {
				builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
			}
			final HttpUrl finalUrl = builder.build();

			/* build request */
			final OAuthSignatureBuilder sigBuilder = new OAuthSignatureBuilder(source);

			int count = finalUrl.querySize();
			for (int i = 0; i < count; i++) {
				sigBuilder.addHeader(finalUrl.queryParameterName(i), finalUrl.queryParameterValue(i));
			}

			// Only form-encoded bodies are signed field by field; any other body type adds nothing
			// to the signature.
			if (source.body() instanceof FormBody) {
				FormBody fodyBuilder = (FormBody) source.body();
				count = fodyBuilder.size();
				for (int i = 0; i < count; i++) {
					sigBuilder.addHeader(fodyBuilder.name(i), fodyBuilder.value(i));
				}
			}

			// header replaces any value already set, so a request that sets Accept, Accept-Charset
			// or Authorization itself is sent with these values instead.
			Request.Builder requestBuilder = source.newBuilder();
			requestBuilder.url(finalUrl);
			requestBuilder.header(acceptHeader, "application/json");
			requestBuilder.header(acceptCharsetHeader, "utf-8");
			requestBuilder.header(authorizationHeader, sigBuilder.buildAuthorizationHeader());

			final Request build = requestBuilder.build();

			return chain.proceed(build);
		}
	}

	/**
	 * Builds the parameters sent with every request. The same country code fills nation,
	 * nationCode and country, cmGmt is the time-zone offset in minutes, and
	 * CommonParamsHelper.addCommonParams receives the map and URL for its own entries. The
	 * interceptor turns each value into text with String.valueOf.
	 */
	public static Map<String, Object> buildCommonParams(Context context, HttpUrl url) {
		final String nation = ZalremexUtils.getCountryCode(context, true);

		Map<String, Object> params = new ArrayMap<String, Object>(14);

		params.put("nation", nation);
		params.put("nationCode", nation);
		params.put("os", "android");
		params.put("fmt", "json");
		params.put("cmGmt", SnsUtils.getTimeZoneOffsetMinutes());
		params.put("deviceType", "android");
		params.put("locale", ZalremexUtils.localeToString(Locale.getDefault()));
		params.put("country", nation);

		// Put as is, such as "Asia/Seoul". addQueryParameter encodes it when the URL is built.
		params.put("timezone", ZalremexUtils.getTimeZoneId());

		params.put("appVer", BuildConfig.VERSION_NAME);

		CommonParamsHelper.addCommonParams(context, params, url);

		return params;
	}

	/**
	 * Parses each response body as JSON into the class Retrofit asks for. The type is cast to
	 * Class, so a parameterized type fails the cast; that error is reported and responseClass
	 * stays null.
	 */
	static final class JsonResponseConverter implements Converter {
		Class responseClass;

		JsonResponseConverter(Type type) {
			try {
				this.responseClass = (Class) type;
			} catch (ClassCastException e) {
				ErrorReporter.reportException(e, true);
			}
		}

		private Object parseResponse(ResponseBody respBody) throws IOException {
			return JsonObjectMapper.parse(responseClass, respBody.charStream());
		}

		/**
		 * Used for every response type declared in ZalremexApi.
		 */
		static final class JsonResponseConverterFactory extends Converter.Factory {
			@Override
			public final Converter<ResponseBody, Object> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
				return new JsonResponseConverter(type);
			}
		}

		@Override
		public final Object convert(Object source) throws IOException {
			return parseResponse((ResponseBody) source);
		}
	}

	public static final class QueryParamsBuilder {
		public Map<String, Object> params = new ArrayMap<String, Object>();

		public final QueryParamsBuilder put(String key, Object value) {
			params.put(key, value);
			return this;
		}
	}

	/**
	 * Base callback for ZalremexApi calls. Activity, view and the list of exempt codes are held
	 * through weak references so a pending call does not keep a closed screen alive; subclasses
	 * override onSuccess and onFailure(Throwable).
	 */
	public static class ResponseCallback<T extends BaseResponse> implements Callback<T> {
		private WeakReference<Activity> mWeakActivity;
		private WeakReference<View> mWeakView;
		/**
		 * Server error codes listed here are handled like inspection responses: no retry snackbar
		 * is offered for them.
		 */
		private WeakReference<ArrayList<String>> mExceptionSnackBar;
		/**
		 * When true, the retry snackbar is skipped for the next failure only, because onFailure
		 * clears it.
		 */
		private boolean isBypassFirstFailure;

		public ResponseCallback() {
		}

		public ResponseCallback(Activity activity) {
			mWeakActivity = new WeakReference<>(activity);
		}

		public ResponseCallback(Activity activity, View parent) {
			mWeakActivity = new WeakReference<>(activity);
			mWeakView = new WeakReference<>(parent);
		}

		public ResponseCallback(Activity activity, View parent, ArrayList<String> caseSnackBarArr) {
			this(activity, parent);
			mExceptionSnackBar = new WeakReference<>(caseSnackBarArr);
		}

		public void setBypassFirstFailure(boolean isBypassFirstFailure) {
			this.isBypassFirstFailure = isBypassFirstFailure;
		}

		@Override
		public void onResponse(Call<T> call, Response<T> response) {
			// Cancelled calls get no callbacks at all.
			if (!call.isCanceled()) {
				Activity activity = mWeakActivity != null ? mWeakActivity.get() : null;

				// Success needs both a 2xx status and a body whose isSuccess is true; onSuccess is
				// skipped while the activity is finishing, but runs when no activity was given.
				if (response.isSuccessful() && response.body().isSuccess()) {
					if (activity == null || !activity.isFinishing()) {
						onSuccess(response.body());
					}
				} else {
					Exception e;

					// A non-2xx status becomes HttpException; a 2xx whose body reports failure
					// becomes ZalremexServerException. Both carry the request URL as detail.
					if (!response.isSuccessful()) {
						e = new HttpException(response, call.request().url().toString());
					} else {
						e = new ZalremexServerException(response.body(), call.request().url().toString());
					}

					// Server failures flagged as inspections are not reported; every other failure
					// is.
					if (!(e instanceof ZalremexServerException) || !response.body().isInspections()) {
						ErrorReporter.reportException(e, true);
					}

					onFailure(call, e);
				}
				// The deprecated hook runs after onSuccess or onFailure, for success and failure
				// alike.
				onResponse(response);
			}
		}

		@Deprecated
		public void onResponse(Response<T> response) {
		}

		public void onSuccess(T body) {
		}

		public void onFailure(Throwable t) {
		}

		protected Activity getReferenceActivity() {
			return mWeakActivity != null ? mWeakActivity.get() : null;
		}

		@Override
		public void onFailure(final Call<T> call, final Throwable t) {
			// Reached from Retrofit for transport errors and from onResponse for HTTP and server
			// failures.
			if (!call.isCanceled()) {
				boolean isInspectionMode = false;

				// The snackbar is held back when the server flags an inspection or when its code
				// is in the exempt list.
				if (t instanceof ZalremexServerException) {
					ZalremexServerException zalremexServerException = (ZalremexServerException) t;
					isInspectionMode = zalremexServerException.baseResponse.isInspections();
					if (!isInspectionMode && mExceptionSnackBar != null) {
						ArrayList<String> arrayList = mExceptionSnackBar.get();
						if (arrayList != null) {
							isInspectionMode = arrayList.contains(zalremexServerException.code);
						}
					}
				}

				final Activity activity = mWeakActivity != null ? mWeakActivity.get() : null;

				if (activity != null && !activity.isFinishing()) {
					if (!isBypassFirstFailure && !isInspectionMode) {
						try {
							final View keyView = mWeakView != null ? mWeakView.get() : null;
							if (keyView != null) {
								// Offers a retry snackbar that re-sends a copy of the failed call.
								keyView.post(() -> {
									SnsUtils.showRetrySnackbar(keyView, () -> {
										// A Retrofit Call runs only once, so the retry enqueues a
										// clone; this same callback handles the retried result.
										call.clone().enqueue(ResponseCallback.this);
									});
								});
							}
						} catch (Exception e) {
							ErrorReporter.reportException(e, true);
						}
					}
				}

				// Cleared on every failure, so only the first failure after
				// setBypassFirstFailure(true) goes without a snackbar.
				isBypassFirstFailure = false;

				// With an activity, onFailure(t) is posted to its UI thread even when it is
				// finishing; without one it runs on the current thread.
				if (activity != null) {
					activity.runOnUiThread(() -> {
						onFailure(t);
					});
				} else {
					onFailure(t);
				}
			}
		}
	}

	public static void clearCache() {
		try {
			// A NullPointerException, from a client not built yet or one without a cache, and an
			// IOException are both swallowed, so callers never see them.
			sharedHttpClient.cache().evictAll();
		} catch (NullPointerException | IOException e) {
		}
	}

	/**
	 * Null-safe; after cancel, ResponseCallback ignores both the response and the failure of that
	 * call.
	 */
	public static void cancelCall(Call<?> call) {
		if (call != null) {
			call.cancel();
		}
	}
}
