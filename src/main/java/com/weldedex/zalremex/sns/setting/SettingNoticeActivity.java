/*
 * Lists notices or FAQ entries fetched from the server and opens the detail screen for a tapped
 * entry. onStart requests the list each time the screen becomes visible; the callback replaces the
 * notices list, and refreshAdapter builds per-row state pairs and a new NoticeAdapter. Taps arrive
 * through onValueChanged, which marks the entry read in preferences and in itemStates before
 * starting SettingNoticeItemActivity. updateEmptyState swaps the list for a message when there is
 * nothing to show or the request failed.
 */
package com.weldedex.zalremex.sns.setting;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.AppPreferences;
import com.weldedex.camera.common.imageutil.DisplayUtils;
import com.weldedex.zalremex.a.BaseResponse;
import com.weldedex.zalremex.network.ApiClient;
import com.weldedex.zalremex.sns.LoadingDialog;
import com.weldedex.zalremex.sns.SnsAnnotations;
import com.weldedex.zalremex.sns.SnsBaseActivity;
import com.weldedex.zalremex.sns.api.NoticeListResponse;
import com.weldedex.zalremex.sns.data.Notice;
import com.weldedex.zalremex.sns.data.Notices;
import com.weldedex.xui.R;

import java.util.ArrayList;
import java.util.List;

@SnsAnnotations.TransitionAnimated
public class SettingNoticeActivity extends SnsBaseActivity
		implements DialogInterface.OnCancelListener, BaseListAdapter.OnValueChangeListener {
	private ListView listView;
	private TextView emptyView;
	/**
	 * One two-element list per notice, in the same order as notices: element 0 is the seq, element
	 * 1 the read state the adapter displays.
	 */
	private ArrayList<List<Integer>> itemStates;
	private ArrayList<Notice> notices = new ArrayList<Notice>();
	private BaseListAdapter adapter;
	private Dialog progressDialog = null;
	private String noticeType;  // "0" : 공지사항, 그 외 : FAQ

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intentProm = getIntent();
		if (intentProm != null) {
			noticeType = intentProm.getStringExtra("noticeType");
		}
		if (TextUtils.isEmpty(noticeType)) {
			// A missing or empty extra falls back to the notice list.
			noticeType = "0";
		}

		if ("0".equals(noticeType)) Analytics.logEvent("setting_notice_list");
		else Analytics.logEvent("setting_faq_list");
		setTitle("0".equals(noticeType) ? R.string.setting_menu_04_title : R.string.setting_menu_05_title);

		setContentView(R.layout.notice_list);

		listView = (ListView)findViewById(R.id.notice_listview);
		emptyView = (TextView)findViewById(R.id.notice_list_noitem);
	}

	@Override
	public void onRestart() {
		super.onRestart();
		// onRestart runs before onStart, so rows redraw with read states changed while the detail
		// screen was open, before the list is fetched again.
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	protected void onStart(){
		super.onStart();
		loadNotices();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closing the dialog here keeps it from outliving the visible screen; a later response
		// then finds progressDialog null and skips it.
		if(progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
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
		if(progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}

	private void loadNotices() {
		showProgress();
		View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
		ApiClient.getApi().noticeListCy(noticeType, 1, 9999, "1").enqueue(new ApiClient.ResponseCallback(this, rootView) {
			@Override
			public final void onSuccess(BaseResponse baseResponse) {
				handleSuccess((NoticeListResponse) baseResponse);
			}
			private void handleSuccess(NoticeListResponse noticeResponse) {
				super.onSuccess(noticeResponse);
				hideProgress();
				Notices noticeArr = noticeResponse.notices;
				if (notices == null) {
					notices = new ArrayList<Notice>();
				}
				// Clearing before addAll replaces the previous result rather than appending, so
				// repeated onStart loads do not duplicate rows.
				notices.clear();
				notices.addAll(noticeArr.getNotice());
				refreshAdapter();
			}
			@Override
			public final void onFailure(Throwable t) {
				super.onFailure(t);
				hideProgress();
				// A failure shows the network error text only when there is no earlier list;
				// otherwise the old rows stay visible.
				updateEmptyState((notices == null || notices.isEmpty()), true);
			}
		});
	}

	private void refreshAdapter() {
		if (itemStates == null)
			itemStates = new ArrayList<List<Integer>>();
		else
			itemStates.clear();
		// With no notices the old adapter, if any, stays attached, but updateEmptyState hides the
		// list.
		if (notices != null && notices.size() > 0) {
			for (int i = 0; i < notices.size(); i++) {
				int seq = notices.get(i).getseq();
				// 1 : 읽음, 2 : 새 글, 0 : 그 외
				int read = (DisplayUtils.isNoticeRead(this, Integer.toString(seq)) ?
						1 : (DisplayUtils.isRecent(notices.get(i).getWdate()) ? 2 : 0));
				List<Integer> elements = new ArrayList<Integer>();
				elements.add(seq);
				elements.add(read);
				itemStates.add(elements);
			}

			adapter = new NoticeAdapter(this, itemStates, notices);
			setNoticeAdapter(adapter);
		}
		updateEmptyState ((notices == null || notices.isEmpty()), false);
	}


	private void setNoticeAdapter(BaseListAdapter adapter) {
		this.adapter = adapter;

		if (this.adapter != null) this.adapter.changeListener = this;
		if (listView != null) listView.setAdapter(this.adapter);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}

	private void openNoticeDetail(int seq) {
		Intent intent = new Intent(this, SettingNoticeItemActivity.class);
		// With SINGLE_TOP, a detail screen already on top receives the extras via onNewIntent
		// instead of a second instance.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// The action bar title carries over, so the detail screen shows the notice or FAQ title.
		intent.putExtra("title", getSupportActionBar().getTitle());
		intent.putExtra("item_seq", Integer.toString(seq));
		intent.putExtra("noticeType", noticeType); 
		startActivity(intent);
	}

	@Override
	public final void onValueChanged(int position, int value) {
		try {
			AppPreferences.getInstance();
			AppPreferences.addNoticeReadId(this, Integer.toString(value));
			// value is the row's seq; setting element 1 to 1 makes the row show as read when
			// onRestart refreshes the adapter.
			itemStates.get(position).set(1, 1);
			openNoticeDetail(value);
		} catch (Exception e) {
			// Any exception, such as a position outside itemStates, is printed and ignored, and
			// the detail screen is then not opened.
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
		}
	}

	protected final void updateEmptyState(boolean empty, boolean isError) {
		if (empty) {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			// isError picks the network error text over the no-item text.
			String emptyText = isError ? getString(R.string.network_error_text) : getString(R.string.setting_no_item_title);
			emptyView.setText(emptyText);
		} else {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
	}
}
