/*
 * Hosts the main settings fragment and logs a screen event.
 */
package com.weldedex.zalremex.sns.setting;

import android.os.Bundle;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.zalremex.sns.SnsAnnotations;
import com.weldedex.zalremex.sns.SnsBaseActivity;
import com.weldedex.xui.R;

@SnsAnnotations.TransitionAnimated
public class SettingMenuActivity extends SnsBaseActivity {


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sns_home_setting);
		// Added only on first creation; after recreation the fragment manager restores the
		// "setting" fragment.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.content, new SettingFragment(), "setting").commit();
		}
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
        // Logged on every creation, including recreation after a configuration change.
        Analytics.logEvent("setting_main");
	}
}
