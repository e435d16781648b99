/*
 * Turns the error text of an OAuth response into a localized message plus a Y/N flag, and starts
 * an activity for a result with the activities above it cleared.
 */
package com.sollara.nextmem.auth.oauth2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.weldedex.xui.R;

public final class AuthUiHelper {
	/**
	 * 응답 메시지에 맞는 에러 메시지 반환
	 * 
	 * @param ctx Context
	 * @param msg 응답 메시지
	 * 
	 * @return 에러 메시지와 Y/N 플래그 (배열)
	 */
	public static String[] getErrorMessage(Context ctx, String msg) {
		// Index 0 holds the message and index 1 the flag; only the invalid-access-token case sets
		// Y.
		String[] ret = new String[2];

		// The checks run in this order, so text that contains several markers gets the first
		// match; a null msg throws.
		if (msg.indexOf("BFA_USER") != -1) {
			ret[0] = ctx.getResources().getString(R.string.str_oauth_bfa_message);
			ret[1] = "N";
		} else if (msg.indexOf("Invalid consumer") != -1) {
			ret[0] = ctx.getResources().getString(R.string.str_oauth_invalid_consumer_message);
			ret[1] = "N";
		} else if (msg.indexOf("INVALID Key Version") != -1) {
			ret[0] = ctx.getResources().getString(R.string.str_oauth_invalid_key_message);
			ret[1] = "N";
		} else if (msg.indexOf("Invalid access token:") != -1) {
			ret[0] = ctx.getResources().getString(R.string.str_oauth_invalid_token_message);
			ret[1] = "Y";
		} else if (msg.indexOf("[AUTH]WRONG_ID_PWD") != -1) {
			ret[0] = ctx.getResources().getString(R.string.str_oauth_wrong_id_pwd_message);
			ret[1] = "N";
		} else {
			ret[0] = ctx.getResources().getString(R.string.str_oauth_error_message);
			ret[1] = "N";
		}
		return ret;
	}

	/**
	 * ctx must be an Activity, because it is cast to one to start clazz with request code 0.
	 */
	public static void launchActivity(Context ctx, Class<?> clazz) {
		Intent intent = new Intent(ctx, clazz);
		// If clazz is already running in the task, CLEAR_TOP finishes the activities above it
		// instead of stacking a second copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		((Activity) ctx).startActivityForResult(intent, 0);
	}
}
