/*
 * Hosts a SettingProfileFragment in R.id.content under an action bar titled from a settings
 * string. It handles up navigation and passes an email returned by a child activity to that
 * fragment. The fragment is added only on first creation; after recreation the framework restores
 * it and the field is looked up again, so there is one instance. infoDialog is dismissed on pause
 * so it does not outlive the visible screen.
 */
package com.weldedex.zalremex.sns.profile;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.util.Log;

import com.weldedex.zalremex.sns.SnsAnnotations;
import com.weldedex.zalremex.sns.SnsBaseActivity;
import com.weldedex.zalremex.sns.setting.SettingProfileFragment;
import com.weldedex.xui.R;

/**
 * 프로필 화면 액티비티
 */
@SnsAnnotations.TransitionAnimated
public class ProfileActivity extends SnsBaseActivity {
    private SettingProfileFragment settingFragment;

    protected AlertDialog infoDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_activity_profile);

        initActionBar();

        if (savedInstanceState == null) {
            settingFragment = new SettingProfileFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.content,settingFragment).commit();
        } else {
            // Restored from the fragment manager rather than created again, which avoids stacking
            // a second fragment in the same container.
            settingFragment = (SettingProfileFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        }
    }

    private void initActionBar() {
        ActionBar actionBar = getDelegate().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(getString(R.string.setting_menu_001_title));
        }
    }

    @Override
    public boolean onNavigateUp() {
        // Both up paths share the logic in onSupportNavigateUp.
        return onSupportNavigateUp();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returns true even when no parent is declared. In that case up counts as handled and
        // nothing happens.
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        if (upIntent != null) {
            // When the parent belongs to another task, navigateUpTo rebuilds the back stack;
            // otherwise finishing returns to the parent already below.
            if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                NavUtils.navigateUpTo(this, upIntent);
            } else {
                finish();
            }
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (infoDialog != null && infoDialog.isShowing()) {
            infoDialog.dismiss();
            // Cleared so a later pause does not touch a dismissed dialog.
            infoDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both result codes are handled the same way. The email extra is forwarded to the fragment
        // under the key "email".
        if (resultCode == 300 || resultCode == 304) {
            Log.i("", "setting_profile_EMAIL");
            Bundle bundle = data.getExtras();

            String email = bundle.getString("email");

            if (settingFragment != null)
                settingFragment.updateEmail("email", email);
        }
    }
}
