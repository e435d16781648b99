/*
 * Loads notifications from the server and shows them through ActivityListAdapter, keeping only
 * entries shown after a date derived from the stored app install date. onCreateView reads that
 * date. loadNotifications is guarded by isLoading and always requests from lastNotiId 0 with
 * adminNoti "Y". On success it rebuilds the list through an RxJava filter, may append a greeting,
 * refreshes the adapter and view state, and stores the first entry's show date while resetting the
 * new count. On failure it shows the error text and may show a retry snackbar or pass the error to
 * InspectionManager. update reloads only when there is no list yet or the stored new count is
 * positive.
 */
package com.weldedex.zalremex.sns.acitivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldedex.zalremex.a.BaseResponse;
import com.weldedex.zalremex.network.ApiClient;
import com.weldedex.zalremex.network.ZalremexServerException;
import com.weldedex.zalremex.permission.ErrorReporter;
import com.weldedex.zalremex.sns.api.ZalremexNotificationData;
import com.weldedex.zalremex.sns.api.NotificationListResponse;
import com.weldedex.zalremex.sns.InspectionManager;
import com.weldedex.zalremex.sns.SnsUtils;
import com.weldedex.camera.common.AppPreferences;
import com.weldedex.camera.common.imageutil.DisplayUtils;
import com.weldedex.xui.R;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import rx.Observable;
import rx.Subscription;
import rx.functions.Actions;
import rx.subscriptions.CompositeSubscription;

public class ZalremexActivityFragment extends BaseActivityFragment {
	public static final String TAG = ZalremexActivityFragment.class.getSimpleName();
	protected ArrayList<ZalremexNotificationData> notifications;

	ActivityListAdapter adapter;

	/** Subscriptions for this activty */
	CompositeSubscription subscriptions = new CompositeSubscription();

	/**
	 * The date used to filter the loaded notifications.
	 */
	Date fromDate;

	/**
	 * The date string obtained from the preference setting.
	 */
	private String lastSeenDate;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
								   Bundle savedInstanceState) {

		View view = super.onCreateView(inflater, container, savedInstanceState);
		AppPreferences.getInstance();
		// lastSeenDate holds the app install date from preferences, and fromDate is derived from
		// it; both must be set before a load because the filter and the greeting read them.
		lastSeenDate = AppPreferences.getAppInstallDate(getActivity());
		fromDate = DisplayUtils.getFromDate(lastSeenDate);

		return view;
	}

	@Override
	public final void onDestroyView() {
		// In RxJava 1 a CompositeSubscription stays unsubscribed after this call, so any
		// subscription added to it later is unsubscribed at once.
		subscriptions.unsubscribe();
		super.onDestroyView();
	}

	@Override
	public final void loadNotifications() {
		// A swipe, retry or update that arrives while a request is pending is dropped; both
		// callbacks clear the flag.
		if (isLoading) {
			return;
		}

		isLoading = true;
		// setRefreshing is posted to the view's queue so the spinner shows even if this runs
		// before layout.
		refreshLayout.post( ()-> refreshLayout.setRefreshing(true) );

		// Both values are 0, so lastNotiId == offset holds every time: each load fetches from the
		// start and a successful load replaces the whole list.
		final long offset = 0L;
		final long lastNotiId = offset;

		HashMap<String, Object> params = new HashMap<>();
		params.put("lastNotiId", offset);
		params.put("adminNoti", "Y");

		ApiClient.getApi()
		.snsNotificationList(params)
		.enqueue(new ApiClient.ResponseCallback() {
			@Override
			public void onSuccess(BaseResponse baseResponse) {
				NotificationListResponse response = (NotificationListResponse) baseResponse;
				super.onSuccess(response);

				isLoading = false;
				// isLoading is cleared before this check so a dropped result does not block later
				// loads.
				if (SnsUtils.isFragmentUnusable(ZalremexActivityFragment.this)) {
					return;
				}
				if (refreshLayout != null) {
					refreshLayout.setRefreshing(false);
				}

				if (notifications == null) {
					notifications = new ArrayList<>();
				} else if (lastNotiId == offset) {
					notifications.clear();
				}

				/* the first time loading the activity */
				if (adapter == null) {
					// Built only on the first success and given the same notifications list that
					// later loads clear and refill.
					adapter = new ActivityListAdapter(getContext(), notifications);
					notificationList.setAdapter(adapter);
				}

				// A null array and a zero-length array both count as no result.
				boolean isEmpty = response.zalremexNotificationDatas == null
						|| response.zalremexNotificationDatas.length == 0;

				if (!isEmpty) {
					/*
					 * Keep only the notifications shown after fromDate, then
					 * refresh the list once all of them have been added.
					 */
					Subscription subscription = Observable.from(response.zalremexNotificationDatas)
							.filter(data -> DisplayUtils.isAfter(data.getShowDate(), fromDate))
							.subscribe(data -> notifications.add(data),
									Actions.empty(),
									() -> {
										// The greeting is appended only in this branch, so a
										// response with no entries never shows it.
										if (shouldShowGreeting()) {
											notifications.add(createGreetingNotice());
										}

										if (notifications != null && !notifications.isEmpty()) {
											adapter.loadLastReadDate();
										}
										adapter.notifyDataSetChanged();

										updateViewState(notifications == null
														|| notifications.isEmpty(),
												false);

										// For example, if all three entries fall before fromDate
										// and no greeting is added, the size is 0 and neither
										// preference is written; otherwise the first entry's show
										// date is stored and the new count is reset to 0, so
										// update skips reloading until the count rises again.
										if (lastNotiId == offset && notifications.size() > 0) {
											AppPreferences.getInstance();
											AppPreferences.setZalremexActivityLastId(getActivity(),
													String.valueOf(notifications.get(0).getShowDate()));
											AppPreferences.getInstance();

											AppPreferences.setZalremexActivityNewCount(getContext(), 0);
										}
									});
					// Tracked so the subscription ends in subscriptions.unsubscribe() in
					// onDestroyView.
					subscriptions.add(subscription);

				} else {
					// no_result..
					adapter.notifyDataSetChanged();
					// The list was just cleared or created, so this always shows the blank
					// description rather than the error text.
					updateViewState(notifications == null || notifications.isEmpty(), false);
				}
			}

			@Override
			public void onFailure(Throwable e) {
				super.onFailure(e);

				isLoading = false;
				refreshLayout.setRefreshing(false);

				// The error text appears only when nothing is loaded; entries from an earlier load
				// stay visible.
				updateViewState(notifications == null
						|| notifications.isEmpty(), true);

				/** connection problem */
				if (e instanceof UnknownHostException || e instanceof ConnectException) {
					try {
						if (notificationList != null && notificationList.getContext() != null) {
							showErrorPopup();
						}
					} catch (Exception e2) {
						ErrorReporter.reportException(e2, true);
					}
				} else if (e instanceof ZalremexServerException) {
					ZalremexServerException cse = (ZalremexServerException) e;
					BaseResponse baseResponse = cse.baseResponse;

					// check if it's related to inspection
					if (InspectionManager.applyInspection(getActivity(), baseResponse,
							InspectionManager.InspectionType.IC_CONTROL_SNS)) {
						return;
					}

					try {
						if (notificationList != null && notificationList.getContext() != null) {
							showErrorPopup();
						}
					} catch (Exception e2) {
						ErrorReporter.reportException(e2, true);
					}
				}
			}
		});
	}

	/**
	 * Compose a notification that displays the greeting message to users.
	 */
	final ZalremexNotificationData createGreetingNotice() {
		ZalremexNotificationData notice = new ZalremexNotificationData();
		notice.setLandType("0");
		notice.setPushType("00");
		notice.setShowDate(lastSeenDate);
		notice.setMsg(getString(R.string.activity_greeting));

		return notice;
	}

	final boolean shouldShowGreeting() {
		// True when DisplayUtils reports the stored install date string as empty.
		return DisplayUtils.isEmpty(lastSeenDate);
	}

	@Override
	public final void update() {
		if (notifications == null) {
			loadNotifications();
		} else {
			AppPreferences.getInstance();
			if (AppPreferences.getZalremexActivityNewCount(getActivity()) > 0) {
				loadNotifications();
			} else {
				if (adapter != null) {
					// With no new notifications counted, every loaded entry is marked read and
					// redrawn without a network call.
					for (ZalremexNotificationData data : notifications) {
						data.setIsread(true);
					}
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
}
