/*
 * Shows the installed version and a fixed revision label, fetches the latest published version
 * from the server, and offers update, terms-of-use and privacy-policy buttons. onCreate binds the
 * views and click handlers, onPostCreate starts the request, and its callback fills latestVersion
 * and the latest-version text. The update button compares that stored version with the build's
 * version name: a newer one opens the market, otherwise an info dialog appears. The two document
 * buttons open URLs from string resources in an in-app web view.
 */
package com.weldedex.zalremex.sns.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldedex.common.BuildConfig;
import com.weldedex.zalremex.network.ApiClient;
import com.weldedex.zalremex.sns.LoadingDialog;
import com.weldedex.zalremex.sns.SnsAnnotations;
import com.weldedex.zalremex.sns.SnsBaseActivity;
import com.weldedex.zalremex.sns.api.InfoInitResponse;
import com.weldedex.camera.analytics.Analytics;
import com.weldedex.xui.R;
import com.sollara.nextmem.auth.ui.activity.common.WebviewActivity;

import retrofit2.Response;

@SnsAnnotations.TransitionAnimated
public class ServiceInfoActivity extends SnsBaseActivity implements View.OnClickListener {
	/**
	 * Becomes true the first time the update button finds a newer version and stays true
	 * afterwards, since nothing here resets it.
	 */
	private boolean		updateAvailable;
	/**
	 * Set only by a successful info response; until then it is null when the update button reads
	 * it.
	 */
	private String		latestVersion;
	private TextView	latestVersionView;
	/**
	 * Loading dialog shared by showProgress and hideProgress; null whenever no dialog is pending.
	 */
	private Dialog progressDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.setting_menu_06_title);

		setContentView(R.layout.activity_setting_serviceinfo);

		((TextView)findViewById(R.id.setting_current_version)).setText(getString(R.string.setting_svcinfo_currentver, BuildConfig.VERSION_NAME));
		((TextView)findViewById(R.id.setting_current_revision)).setText("(CSN_15059)");
		latestVersionView = (TextView)findViewById(R.id.setting_latest_version);

		findViewById(R.id.setting_btn_update).setOnClickListener(this);
		findViewById(R.id.setting_terms_of_use).setOnClickListener(this);
		findViewById(R.id.setting_privacy_policy).setOnClickListener(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Runs after onCreate, so latestVersionView is already bound when the response arrives.
		loadServiceInfo();
	}

	private void showProgress() {
		// Reuses a pending dialog instead of stacking a second one; it is cancelable so the user
		// can back out while the request runs.
		if(progressDialog == null) {
			progressDialog = new LoadingDialog(this);
		}
		progressDialog.setCancelable(true);
		if(progressDialog != null) {
			progressDialog.show();
		}
	}

	private void hideProgress() {
		if(progressDialog != null) {
			progressDialog.cancel();
			// Clearing the field makes the next showProgress build a fresh dialog.
			progressDialog = null;
		}
	}

	private void loadServiceInfo(){
	    showProgress();
        ApiClient.getApi().infoInit().enqueue(new ApiClient.ResponseCallback<InfoInitResponse>(this, (ViewGroup)getWindow().getDecorView().getRootView()) {
            @Override
            public final void onResponse(Response<InfoInitResponse>  response) {
                // Both branches close the dialog; only a successful response updates the stored
                // version and the label.
                if (response.isSuccessful()) {
                    hideProgress();
                    latestVersion = response.body().getVersion();
                    latestVersionView.setText(getString(R.string.setting_svcinfo_latest, latestVersion));
                } else {
                    hideProgress();
                }
            }
            @Override
            public final void onFailure(Throwable t) {
                // The base callback handles the failure first, then the dialog is closed and the
                // latest-version text stays unchanged.
                super.onFailure(t);
                hideProgress();
            }
        });
	}
	@Override
	public final boolean onSupportNavigateUp() {
		finish();
		return super.onSupportNavigateUp();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.setting_btn_update:
				Analytics.logEvent("setting_serviceinfo_update");
				if(MarketLauncher.isNewerVersion(BuildConfig.VERSION_NAME, latestVersion)) {
					updateAvailable = true;
				}

				// Either a newer server version or an earlier positive check sends the user to the
				// market; otherwise a non-cancelable dialog says there is no update and its OK
				// button dismisses it.
				if (updateAvailable) { // 업데이트가 있을 때
					MarketLauncher.startMarket(this);
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(R.string.dialog_info)
							.setCancelable(false)
							.setMessage(R.string.setting_menu_06_update_no_message)
							.setPositiveButton(R.string.details_ok,
									DialogDismissListener.dismissListener);
					AlertDialog dlg = builder.create();
					dlg.show();
				}
				break;
			case R.id.setting_terms_of_use:
				openWebPage(getString(R.string.SERVICE_AGREE_URL_ZALREMEX));
				break;
			case R.id.setting_privacy_policy:
				openWebPage(getString(R.string.PRIVACY_AGREE_URL_ZALREMEX));
				break;
		}
	}

	static final void dismissDialog(DialogInterface dialog){
		dialog.dismiss();
	}

	private void openWebPage(String url) {
		Intent intent = new Intent(this, WebviewActivity.class);
		intent.putExtra("url", url);
		ActivityCompat.startActivity(this, intent, null);
	}
}
