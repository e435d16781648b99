/*
 * Shows one notice or FAQ entry: a title line with prefix and short date styled by spans, and an
 * HTML body in a WebView. showItem reads the title, item_seq and noticeType extras from the
 * launching intent or from onNewIntent, re-inflates the layout and requests the entry. The
 * callback stores it in notice, and renderNotice builds the styled title and the wrapped HTML
 * page. A cancelable loading dialog covers the request and is closed on success, on failure and on
 * destruction; on failure the content area gives way to an empty-state view.
 */
package com.weldedex.zalremex.sns.setting;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.imageutil.DisplayUtils;
import com.weldedex.camera.common.dialog.ZalremexJavascriptInterface;
import com.weldedex.zalremex.a.BaseResponse;
import com.weldedex.zalremex.network.ApiClient;
import com.weldedex.zalremex.sns.LoadingDialog;
import com.weldedex.zalremex.sns.SnsBaseActivity;
import com.weldedex.zalremex.sns.api.NoticeViewResponse;
import com.weldedex.zalremex.sns.data.NoticeView;
import com.weldedex.xui.R;

@SuppressLint("SetJavaScriptEnabled")
public class SettingNoticeItemActivity extends SnsBaseActivity implements DialogInterface.OnCancelListener {
	private String itemSeq;
	private String noticeType;
	private TextView titleView;
	private LinearLayout contentArea;
	private TextView emptyView;
	private WebView mWebView;
	private NoticeView notice;
	private Dialog progressDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		showItem(getIntent());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		hideProgress();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		showItem(intent);
	}

	private void showItem(Intent intent) {
		// A null intent closes the screen without loading anything.
		if (intent == null) {
			finish();
		}else {
		String title = intent.getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			setTitle(title);
		}else{
			setTitle(R.string.setting_menu_04_title);
		}

		itemSeq = intent.getStringExtra("item_seq");

		if (intent != null) {
			noticeType = intent.getStringExtra("noticeType");
		}
		// A missing or empty type falls back to notices, matching the list screen.
		if (TextUtils.isEmpty(noticeType)) {
			noticeType = "0";
		}

		if ("0".equals(noticeType)) Analytics.logEvent("setting_notice_list_detail");
		else Analytics.logEvent("setting_faq_list_detail");

		// initView calls setContentView on every showItem, so a new intent gets fresh views and
		// the title text view is empty before renderNotice appends to it.
		initView();
		loadNotice();
		}
	}

	private void showProgress() {
		if(progressDialog == null) {
			progressDialog = new LoadingDialog(this);
		}
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(this);
		if(progressDialog != null) {
			progressDialog.show();
		}
	}

	private void hideProgress() {
		// Cancels only a visible dialog but always clears the field, so a second call, such as
		// from onDestroy after a response, does nothing.
		if(progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
		progressDialog = null;
	}

	private void initView() {
		setContentView(R.layout.setting_notice_item);

		contentArea = (LinearLayout)findViewById(R.id.setting_notice_area);
		titleView = (TextView)findViewById(R.id.setting_notice_title_text);
		mWebView = (WebView)findViewById(R.id.setting_notice_article_webview);
		emptyView = (TextView)findViewById(R.id.setting_notice_noitem);
	}

	private void loadNotice() {
		showProgress();
		View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
		ApiClient.getApi().noticeViewCy(noticeType, itemSeq).enqueue(new ApiClient.ResponseCallback(this, rootView) {
			@Override
			public final void onSuccess(BaseResponse baseResponse) {
				handleSuccess((NoticeViewResponse) baseResponse);
			}

			private void handleSuccess(NoticeViewResponse noticeResponse) {
				super.onSuccess(noticeResponse);
				// Skips view updates when the response arrives after the activity started
				// finishing.
				if (!(isFinishing())) {
					hideProgress();
                    if (notice == null) {
                        notice = new NoticeView();
                    }
					// The response object replaces notice, so renderNotice reads the newly fetched
					// entry.
					notice = noticeResponse.notice;
					renderNotice();
					contentArea.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
				}
			}

			@Override
			public final void onFailure(Throwable t) {
				super.onFailure(t);
				hideProgress();
				// Failure hides the content area in favour of the empty view, even after an
				// earlier successful load.
				contentArea.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
		});
	}

	private void renderNotice() {
		boolean topNotice = false;
		if (notice.getis_top().equals("Y")) {
			topNotice = true;
		}
		// yyyy-MM-dd 날짜 형식을 MM/dd 로 표기
		String month = notice.getWdate().substring(5, 7);
		// Characters 8 and 9 hold the day; the date string needs at least ten characters for these
		// substrings.
		String day = notice.getWdate().substring(8, 10);
		month += "/" + day;
		String titlePrefix = notice.gettitle_prefix();

		ForegroundColorSpan color_title = new ForegroundColorSpan(getResources().getColor(R.color.setting_notice_title_text));
		ForegroundColorSpan color_month = new ForegroundColorSpan(getResources().getColor(R.color.sklogin_color_hint));
		RelativeSizeSpan size_month = new RelativeSizeSpan(0.8f);
		
		// 말머리가 있으면 붙이고, 없으면 상단 공지일 때 '중요' 라고 붙입니다.
		if (titlePrefix == null || ("").equals(titlePrefix)){
			if(topNotice){
				titlePrefix = getResources().getString(R.string.setting_notice_important);
			}else{
				titlePrefix = "";
			}
		}
		
		String divider = " ";
		String title = "";
		// With no prefix and a non-top notice the title is "<title> MM/dd"; with a prefix it
		// becomes "<prefix> <title> MM/dd".
		if(("").equals(titlePrefix)){
			title = notice.gettitle() + divider + month;
		}else{
			title = titlePrefix + divider + notice.gettitle() + divider + month;
		}
		SpannableStringBuilder sps = new SpannableStringBuilder(title);
		// The prefix colour covers characters 0 up to the prefix length, which is the start of the
		// title in the prefixed form.
		if(titlePrefix.length()>0){
			sps.setSpan(color_title, 0, titlePrefix.length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// The date colour and the 0.8 relative size both start at the first occurrence of the date
		// text in the title.
		sps.setSpan(color_month, title.indexOf(month), title.indexOf(month) + month.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sps.setSpan(size_month, title.indexOf(month), title.indexOf(month) + month.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		titleView.append(sps);

		// Converts the view width to unscaled units and subtracts 16; a 1080-pixel width at scale
		// 3.0 gives 360 - 16 = 344.
		int webViewWidth = (int)(mWebView.getWidth() / mWebView.getScale()) - 16;  // 본문 이미지 최대 너비

		// 웹뷰 디자인 정의
		String loadNoticeData;

		String htmlContents = notice.getContent();
		// An empty body still loads a complete page holding a non-breaking space, with the same
		// meta tags and background.
		if (htmlContents.length() > 0) {
			htmlContents = DisplayUtils.wrapHtmlContent(htmlContents, webViewWidth);
			loadNoticeData = "<html><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">"
					+"<meta name=\"viewport\" content=\"user-scalable=no, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, width=device-width\" />"
					+"<body bgcolor=\"#F5F5F5\">" + htmlContents
				 	+"</body></html>";
		} else {
			loadNoticeData = "<html><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">"
					+"<meta name=\"viewport\" content=\"user-scalable=no, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, width=device-width\" />"
					+"<body bgcolor=\"#F5F5F5\">&nbsp;</body></html>";
		}

		// JavaScript is enabled, and a ZalremexJavascriptInterface object is exposed to page
		// scripts under the name "zalremex".
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setScrollbarFadingEnabled(true);
		mWebView.setVerticalScrollbarOverlay(true);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.setFocusable(true);
		mWebView.addJavascriptInterface(new ZalremexJavascriptInterface(this), "zalremex");
		// The base URL sets the origin used to resolve relative links and resources in the notice
		// HTML.
		mWebView.loadDataWithBaseURL("http://app.example/", loadNoticeData, "text/html", "UTF-8", null);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}

}
