/*
 * Base activity whose back press survives an IllegalStateException from the framework: the error
 * is reported, the press is retried once, and if the retry fails too the activity just finishes.
 */
package com.weldedex.zalremex;

import android.support.v7.app.AppCompatActivity;

import com.weldedex.zalremex.permission.ErrorReporter;

public class SafeBackActivity extends AppCompatActivity {
	@Override
	public void onBackPressed() {
		try {
			super.onBackPressed();
		} catch (IllegalStateException e) {
			ErrorReporter.logErrorAndReport("onBackPressed →  ' " + getClass().getName() + " ' ", e);
			backPressAfterStateLoss();
		}
	}

	private void backPressAfterStateLoss() {
		try {
			// The state is marked as not saved before the second attempt.
			onStateNotSaved();
			super.onBackPressed();
		} catch (Exception e) {
			ErrorReporter.logErrorAndReport("onStateNotSavedBackPressed →  ' " + getClass().getName() + " ' ", e);
			finish();
		}
	}
}
