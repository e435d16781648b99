/*
 * Hosts one settings fragment chosen by the "settingmenu" intent extra and passes two specific
 * result codes from its children back to its caller.
 */
package com.weldedex.zalremex.sns.setting;

import android.content.Intent;
import android.os.Bundle;

import com.weldedex.zalremex.sns.SnsAnnotations;
import com.weldedex.zalremex.sns.SnsBaseActivity;
import com.weldedex.xui.R;

@SnsAnnotations.TransitionAnimated
public class SettingAnotherActivity extends SnsBaseActivity {
	private SettingFragmentProvider menuHelper = new SettingFragmentProvider();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sns_home_setting);

		
		Intent intent = getIntent();
		String action = intent.getStringExtra("settingmenu");
		// Menus are initialised before getFragment looks up the fragment for the action string,
		// which also serves as the fragment tag.
		menuHelper.initMenus();
		// After recreation the fragment manager restores the fragment, so it is added only on
		// first creation.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.content, menuHelper.getFragment(action), action).commit();
		}
	}

	@Override
	public final boolean onSupportNavigateUp() {
		finish();
		return true;
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes 9999 and 1111 are forwarded unchanged to this activity's caller and close
        // it; other codes only reach the base handler.
        if(resultCode == 9999) {
            setResult (9999);
            finish();
        }
        if(resultCode == 1111) {
            setResult (1111);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
