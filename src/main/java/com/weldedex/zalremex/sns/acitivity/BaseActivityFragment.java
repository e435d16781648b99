/*
 * Builds a pull-to-refresh notification list screen and leaves the loading itself to subclasses
 * through loadNotifications and update. onCreateView inflates the layout and caches the refresh
 * layout, list and empty views that subclasses fill in. onViewCreated registers a local broadcast
 * receiver that calls update on the "com.zalremex.noti.UPDATE" action, and onStart calls update as
 * well. A swipe refresh and the retry snackbar both lead to loadNotifications, and updateViewState
 * swaps between the list and the empty view.
 */
package com.weldedex.zalremex.sns.acitivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldedex.zalremex.sns.NotiBaseActivity;
import com.weldedex.zalremex.sns.SnsUtils;
import com.weldedex.xui.R;

public abstract class BaseActivityFragment extends NotiBaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, SnsUtils.RetryCallback {
	public static final String TAG = BaseActivityFragment.class.getSimpleName();

	private LocalBroadcastManager broadcastManager;
	private BroadcastReceiver updateReceiver;

	protected RecyclerView notificationList;
	protected SwipeRefreshLayout refreshLayout;
	protected TextView emptyTextView;
	protected View emptyView;
	/**
	 * Not read here; subclasses set and clear it, for example to drop loadNotifications calls
	 * while a request is pending.
	 */
	protected boolean isLoading;

	/**
	 * Final, so subclasses cannot hook creation; it only delegates to the superclass.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.sns_activity_fragment, container, false);

		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
		refreshLayout.setColorSchemeResources(
				R.color.refresh_line1, R.color.refresh_line2,
				R.color.refresh_line3, R.color.refresh_line4);
		// With this as the listener, a swipe calls onRefresh, which calls loadNotifications.
		refreshLayout.setOnRefreshListener(this);

		notificationList = (RecyclerView) view.findViewById(R.id.list_notification);
		// SpacingDecoration gives each item a 1 pixel bottom offset as a divider gap.
		notificationList.addItemDecoration(new SpacingDecoration());

		emptyView = view.findViewById(R.id.empty);
		emptyTextView = (TextView) view.findViewById(R.id.text_noitem);

		return view;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zalremex.noti.UPDATE");
		// When the view is created again, the earlier receiver is unregistered first so only one
		// stays registered and update runs once per broadcast.
		if (updateReceiver != null) {
			broadcastManager.unregisterReceiver(updateReceiver);
		}
		updateReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("com.zalremex.noti.UPDATE")) {
					update();
				}
			}
		};
		// The receiver is registered with the activity's LocalBroadcastManager, so only broadcasts
		// sent in this process reach it.
		broadcastManager = LocalBroadcastManager.getInstance(getActivity());
		broadcastManager.registerReceiver(updateReceiver, intentFilter);
	}

	@Override
	public final void onStart() {
		super.onStart();

		// update runs on every start as well as on each broadcast, so subclasses must cope with
		// repeated calls.
		update();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Any exception while unregistering is swallowed so onDestroy always completes.
		try {
			if (updateReceiver != null) {
				broadcastManager.unregisterReceiver(updateReceiver);
			}
		} catch (Exception e) {
			// ignore
		}
	}

	public final void showErrorPopup() {
		// Returns early when SnsUtils reports the fragment unusable, and the window is checked
		// before its decor view is used.
		if (SnsUtils.isFragmentUnusable(this)) {
			return;
		}
		if(getActivity().getWindow() != null) {
			// This object is passed as the RetryCallback, so the snackbar's retry action calls
			// onRetry and then loadNotifications.
			SnsUtils.showRetrySnackbar(getActivity().getWindow().getDecorView(), this);
		}
	}

	@Override
	public final void onRetry() {
		loadNotifications();
	}

	@Override
	public final void onRefresh() {
		loadNotifications();
	}

	/**
	 * Does nothing when getActivity() returns null. An empty list shows the network error text if isError
	 * is true, and the blank description otherwise.
	 */
	protected final void updateViewState(boolean empty, boolean isError) {
		if (getActivity() != null) {
			if (empty) {
				notificationList.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);

				String emptyText = isError ? getString(R.string.network_error_text) :
						getString(R.string.noti_blank_desc);

				emptyTextView.setText(emptyText);
			} else {
				emptyView.setVisibility(View.GONE);
				notificationList.setVisibility(View.VISIBLE);
			}
		}
	}

	public abstract void loadNotifications();
	public abstract void update();

	final class SpacingDecoration extends RecyclerView.ItemDecoration {
		private final int bottomSpacing = 1;

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			outRect.bottom = bottomSpacing;
		}
	}
}
