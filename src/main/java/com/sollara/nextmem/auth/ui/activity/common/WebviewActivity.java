/*
 * Shows either a web page or a block of HTML inside a WebView. onCreate reads url, title, urlType
 * and content from the intent, then setupWebView builds the view. For urlType 0 the url loads at
 * once; for urlType 1 loading waits until onGlobalLayout sees a nonzero width, because the HTML is
 * wrapped to that width. The WebViewClient keeps links with the same path inside the view and
 * hands other links to external apps or the browser. Pause, resume and teardown are forwarded to
 * the WebView.
 */
package com.sollara.nextmem.auth.ui.activity.common;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.weldedex.camera.CyameraApp;
import com.weldedex.camera.common.imageutil.DisplayUtils;
import com.weldedex.camera.common.dialog.ZalremexJavascriptInterface;
import com.weldedex.zalremex.sns.SnsAnnotations;
import com.weldedex.zalremex.sns.SnsBaseActivity;
import com.weldedex.zalremex.sns.SnsUtils;
import com.weldedex.xui.R;

@SnsAnnotations.TransitionAnimated
@SuppressLint("JavascriptInterface")
public class WebviewActivity extends SnsBaseActivity implements ViewTreeObserver.OnGlobalLayoutListener {
	private int urlType = 0; // 0: URL, 1: HTML content
	private WebView webView = null;
	private String url = null;
	private String title = null;
	private String content = null;
	@SuppressWarnings("unused")
	private Dialog dialog = null;
	/**
	 * Guards onGlobalLayout so the HTML is loaded only once, since layout callbacks fire
	 * repeatedly.
	 */
	boolean htmlLoaded = false;

	@Override
	public void onCreate(final Bundle savedInstance) {
		// A window feature must be requested before content is set, and setupWebView sets the
		// content later.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		super.onCreate(savedInstance);

		// Runs before setupWebView because that method reads urlType and url.
		initFromIntent();
		setupWebView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (webView != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				// The layout listener is removed before destroy so onGlobalLayout cannot touch a
				// destroyed view; removeOnGlobalLayoutListener exists only from API 16.
				webView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}

			webView.stopLoading();
			webView.destroyDrawingCache();
			webView.destroy();
		}
	}

	@Override
	public void onBackPressed() {
		try {
			// Back first stops a page that is still loading (progress below 100), then steps back
			// in the history, and leaves the activity only when neither applies; any exception
			// falls through to the default behaviour.
			if (webView.getProgress() != 100) {
				webView.stopLoading();
				return;
			} else if (webView.canGoBack()) {
				webView.goBack();
				return;
			}
		} catch (Exception e) {
		}
		super.onBackPressed();
	}

	private void initFromIntent() {
		final Intent intent = getIntent();
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		urlType = intent.getIntExtra("url_type", 0);
		content = intent.getStringExtra("content");

		// A title passed by the caller wins; otherwise the title comes from the url or, for a
		// "zalremex" scheme, from the data path.
		if (!TextUtils.isEmpty(title)) {
			setTitle(title);
		} else {
			if (TextUtils.isEmpty(url)) {
				// Normalised to "" so the equals checks below cannot throw when no url was passed.
				url = "";
			}
			// Without a scheme the url is matched against known string resources to choose a
			// title, and the app name is the fallback.
			if (TextUtils.isEmpty(intent.getScheme())) {
				if (url.equals(getResources().getString(R.string.SERVICE_AGREE_URL_ZALREMEX))) {
					title = getResources().getString(R.string.skauth_agree_svc_text);
				} else if (url.equals(getResources().getString(R.string.PRIVACY_AGREE_URL_ZALREMEX))) {
					title = getResources().getString(R.string.setting_svcinfo_text2);
				} else if (url.equals(getResources().getString(R.string.COLLECTION_AGREE_URL_ZALREMEX))) {
					title = getResources().getString(R.string.skauth_agree_personal_info_text);
				} else if (url.equals(getResources().getString(R.string.LOCATION_AGREE_URL_ZALREMEX))) {
					title = getResources().getString(R.string.skauth_location_agree_text);
				} else if (url.equals(getResources().getString(R.string.FACEBOOK_ZALREMEX_URL))) {
					title = "Facebook " + getResources().getString(R.string.setting_menu_07_title);
				} else if (url.equals(getResources().getString(R.string.WEIBO_ZALREMEX_URL))) {
					title = getResources().getString(R.string.share_weibo_official);
				} else if (url.equals(getString(R.string.COMPANY_INFO))) {
					title = getString(R.string.fair_trade_commision_company);
				} else if (url.equals(getString(R.string.FAIR_TRADE_COMMISSION))) {
					title = getString(R.string.fair_trade_commision_info);
				} else {
					title = getString(R.string.app_name);
				}

				setTitle(title);
			} else if (intent.getScheme().equals("zalremex")) {
				// The leading slash is stripped and the rest used as the title, so path "/Terms"
				// gives "Terms". When it matches one of the two agreement titles, ignoring case,
				// url is set to that agreement page; otherwise url stays unchanged.
				String path = intent.getData().getPath();
				String data = TextUtils.isEmpty(path) ? "" : path.substring(1);
				title = data;
				setTitle(data);

				if (data.equalsIgnoreCase(getString(R.string.skauth_agree_svc_text))) {
					url = getString(R.string.SERVICE_AGREE_URL_ZALREMEX);
				} else if (data.equalsIgnoreCase(getString(R.string.skauth_agree_personal_info_text))) {
					url = getString(R.string.COLLECTION_AGREE_URL_ZALREMEX);
				}
			}
		}
	}

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	private void setupWebView() {
		htmlLoaded = false;
		setContentView(R.layout.sklogin_webview);
		webView = (WebView) findViewById(R.id.webview);

		// Lets onGlobalLayout load HTML content once the view has a width.
		webView.getViewTreeObserver().addOnGlobalLayoutListener(this);

		final WebSettings webviewsSettings = webView.getSettings();
		webviewsSettings.setUseWideViewPort(true);
		webviewsSettings.setSaveFormData(false);
		webviewsSettings.setSupportZoom(false);
		webviewsSettings.setJavaScriptEnabled(true);
		// LOAD_CACHE_ELSE_NETWORK serves a cached copy even when it is stale, and goes to the
		// network only when nothing is cached.
		webviewsSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webviewsSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webviewsSettings.setSupportMultipleWindows(true);

		final WebViewClient client = new WebViewClient() {
			private String lastUrl = "";

			@Override
			public final boolean shouldOverrideUrlLoading(WebView view, String url) {
				final Uri loadedUri = Uri.parse(url.replace("/#/", "/"));
				final Uri initUri = Uri.parse(WebviewActivity.this.url == null ? "" : WebviewActivity.this.url);
				String loadedPath = (loadedUri.getPath() != null ? loadedUri.getPath().replace("/", "") : loadedUri.getPath());
				String initPath = (initUri.getPath() != null ? initUri.getPath().replace("/", "") : initUri.getPath());
				boolean handled = false;

				// In URL mode a link to the same path as the initial url stays in the WebView,
				// because returning false lets it load.
				if (urlType == 0 && TextUtils.equals(loadedPath, initPath)) {
					handled = false;
				} else if (!(url.startsWith("http://") || url.startsWith("www") || url.startsWith("https://"))) {
					try {
						final Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setComponent(null);
						intent.setSelector(null);

						if (intent.getPackage() != null) {
							if (SnsUtils.getAppLabel(CyameraApp.getInstance(), intent.getPackage()) != null) {
								startActivity(intent);
								return true;
							} else {
								// App not installed: open its store page
								final Uri uri = Uri.parse("market://details?id=" + intent.getPackage());
								final Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
								startActivity(marketIntent);

								return true;
							}
						} else if (intent.resolveActivity(getPackageManager()) != null) {
							startActivity(intent);
							return true;
						}
					} catch (Exception e) { //NOPMD
					}
				} else {
					// http, https and "www" links open in an external browser and are not loaded
					// here.
					final Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setData(Uri.parse(url));

					startActivity(intent);

					handled = true;
				}

				return handled;
			}

			@Override
			public final void onPageFinished(WebView webview, String url) {
				lastUrl = "";
			}
		};

		final WebChromeClient chromeClient = new WebChromeClient();
		webView.setWebViewClient(client);
		webView.setWebChromeClient(chromeClient);
		// Page scripts reach the ZalremexJavascriptInterface object under the name "zalremex".
		webView.addJavascriptInterface(new ZalremexJavascriptInterface(this), "zalremex");

		// HTML mode loads nothing here; onGlobalLayout does it once the width is known.
		if (urlType == 0) {
			webView.loadUrl(url);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (webView != null) {
			webView.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (webView != null) {
			webView.onResume();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result = super.onCreateOptionsMenu(menu);
		MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(R.menu.sklogin_webview_menu, menu);
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		// Close finishes the activity whatever the WebView history holds, unlike back.
		case R.id.sklogin_webview_menu_close:
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	public void onGlobalLayout() {
		if (urlType == 1 && !htmlLoaded && webView.getWidth() > 0) {
			// Pixel width is divided by the scale and reduced by 16; for example, 1080 px at scale
			// 3.0 gives 360, and 344 is passed to wrapHtmlContent.
			int width = (int) (webView.getWidth() / webView.getScale());
			width = width - 16;
			String header = "<html><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><meta name=\"viewport\" content=\"user-scalable=no, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, width=device-width\" /><body bgcolor=\"#FFFFFF\">";
			String wrappedHtml = header + DisplayUtils.wrapHtmlContent(content, width) + "</body></html>";
			// The base URL lets relative links in the content resolve, and UTF-8 matches the
			// charset declared in the header.
			webView.loadDataWithBaseURL("http://app.example/", wrappedHtml, "text/html", "UTF-8", null);
			htmlLoaded = true;
		}

	}
}
