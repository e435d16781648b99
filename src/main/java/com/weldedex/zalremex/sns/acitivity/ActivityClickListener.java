/*
 * Row click handler that keeps the view holder, notification data and intent captured at bind
 * time, and hands the data and intent to the holder's onItemClick on each tap.
 */
package com.weldedex.zalremex.sns.acitivity;

import android.content.Intent;
import android.view.View;

import com.weldedex.zalremex.sns.api.ZalremexNotificationData;

final class ActivityClickListener implements View.OnClickListener {
	private final Intent intent;
	private final ActivityListAdapter.ActivityViewHolder holder;
	private final ZalremexNotificationData data;

	ActivityClickListener(ActivityListAdapter.ActivityViewHolder holder, ZalremexNotificationData data, Intent intent) {
		this.holder = holder;
		this.data = data;
		this.intent = intent;
	}

	@Override
	public final void onClick(View v) {
		holder.onItemClick(data, intent);
	}
}
