/*
 * Routes at launch without any interaction of its own. It checks the stored login state, forwards
 * to LoginActivity when logged out or to ZalremexHomeActivity when logged in, and then finishes,
 * so it never stays on the back stack.
 */
package com.sollara.nextmem.auth.ui.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.weldedex.zalremex.ui.ZalremexHomeActivity;
import com.weldedex.xui.R;
import com.sollara.nextmem.auth.util.AccountDataStore;

public class IntroActivity extends Activity {
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sklogin_intro);
		Intent intent = getIntent();

		Intent newIntent;
		AccountDataStore.getInstance();
		boolean isLoggedIn = AccountDataStore.isLoggedIn(this);
		if (!isLoggedIn) {
			newIntent = new Intent(this, LoginActivity.class);
			newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(newIntent);
			// A zero transition removes the animation, so the hand-off looks instant.
			overridePendingTransition(0, 0);
			finish();
		} else {
			newIntent = new Intent(this, ZalremexHomeActivity.class);
			startActivity(newIntent);
			overridePendingTransition(0, 0);
			finish();
		}
	}
}
