package com.weldedex.camera.common.imageutil;

import android.content.Context;
import android.content.DialogInterface;

import rx.functions.Action1;

/**
 * Dialog button listener that ignores which button was pressed and passes its captured context,
 * value and callback to DisplayUtils.handleActionClick.
 */
final class ActionClickListener implements DialogInterface.OnClickListener {
	private final String value;
	private final Context context;
	private final Action1<String> callback;

	ActionClickListener(Context context, String value, Action1<String> callback) {
		this.context = context;
		this.value = value;
		this.callback = callback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DisplayUtils.handleActionClick(context, value, callback);
	}
}
