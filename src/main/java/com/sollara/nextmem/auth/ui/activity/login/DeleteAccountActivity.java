/*
 * Confirms and carries out account deletion. The delete button follows the confirmation checkbox.
 * Pressing it shows an OK/Cancel dialog, and OK unregisters push, clears notifications and starts
 * DeleteAccountTask, which posts the request off the main thread. Whatever the server answers,
 * onPostExecute shows a toast, then clearSessionAndRestart wipes local account data and sessions
 * and restarts at the home screen in a new task.
 */
package com.sollara.nextmem.auth.ui.activity.login;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.weldedex.zalremex.sns.SnsAnnotations;
import com.weldedex.zalremex.sns.SnsBaseActivity;
import com.weldedex.zalremex.ui.ZalremexHomeActivity;
import com.weldedex.xui.R;
import com.sollara.nextmem.auth.oauth2.DeviceInfo;
import com.sollara.nextmem.auth.oauth2.AuthUiHelper;
import com.sollara.nextmem.auth.oauth2.HttpResponse2;
import com.sollara.nextmem.auth.oauth2.HttpTransport;
import com.sollara.nextmem.auth.oauth.AccountDeleteRequest;
import com.sollara.nextmem.auth.util.AccountDataStore;

import java.net.HttpURLConnection;

import zalremex.push.PushUtils;

@SnsAnnotations.TransitionAnimated
public class DeleteAccountActivity extends SnsBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private Button deleteButton = null;
	private DeviceInfo accountService = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting_deleteaccount);
		setTitle(R.string.setting_profile_delete_account);

		deleteButton = (Button) findViewById(R.id.delete_btn);
		deleteButton.setOnClickListener(this);

		CheckBox checkbox = (CheckBox) findViewById(R.id.deleteaccount3_1);
		checkbox.setOnCheckedChangeListener(this);

		accountService = DeviceInfo.getInstance(this);
	}

	@Override
	public final boolean onSupportNavigateUp() {
		// Up navigation sets result 1111 before finishing, which tells this exit apart from the
		// deletion path, which finishes without setting a result.
		setResult(1111);
		finish();

		return true;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.deleteaccount3_1:
			// The button starts in whatever state the layout gives it and from then on follows the
			// checkbox.
			deleteButton.setEnabled(isChecked);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_btn:
			// One listener serves both buttons; only BUTTON_POSITIVE acts, and the dialog is
			// dismissed either way.
			DialogInterface.OnClickListener onclicklistener = (dialog, which) -> {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					// Push registration is dropped and notifications cancelled before the request
					// is sent, so both are gone even if the deletion fails.
					PushUtils.logoutRegistration(this);
					NotificationManager notiMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					notiMgr.cancelAll();
					new DeleteAccountTask().execute();
					break;
				default:
					break;
				}
				dialog.dismiss();
			};
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.str_common_alert).setMessage(R.string.str_dialog_delete_explain);
			builder.setPositiveButton(R.string.str_common_ok, onclicklistener).setNegativeButton(R.string.str_common_cancel, onclicklistener);
			Dialog dlg = builder.create();
			dlg.show();
			break;
		default:
			break;
		}
	}

	private final class DeleteAccountTask extends AsyncTask<Object, Object, HttpResponse2> {
		AccountDeleteRequest request;

		private HttpResponse2 sendDeleteRequest() {
			request = new AccountDeleteRequest(accountService, DeleteAccountActivity.this);
			// Called from doInBackground, so the network POST runs off the main thread.
			return new HttpTransport().send(request, "POST");
		}

		@Override
		protected final HttpResponse2 doInBackground(Object... params) {
			return sendDeleteRequest();
		}

		@Override
		protected final void onPostExecute(HttpResponse2 response) {
			handleDeleteResult(response);
		}

		private void handleDeleteResult(HttpResponse2 response) {
			// Only a 200 response with a true body counts as success. A 200 with any other body
			// shows the generic error, and other statuses show the first message extracted from
			// the body.
			if (HttpURLConnection.HTTP_OK == response.statusCode) {
				if (AccountDeleteRequest.isReturnTrue(response.body)) {
					Toast.makeText(DeleteAccountActivity.this, R.string.skauth_delete_succmessage_text,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(DeleteAccountActivity.this, R.string.skauth_delete_errormessage_text,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(DeleteAccountActivity.this, AuthUiHelper.getErrorMessage(DeleteAccountActivity.this, response.body)[0], Toast.LENGTH_SHORT).show();
			}
			// Local data is cleared and the app restarted in every case, failures included.
			clearSessionAndRestart();
		}
	}

	private void clearSessionAndRestart() {
		AccountDataStore.getInstance();
		AccountDataStore.clearAccountData(this);
		LoginManager.clearCachesAndSessions(this);
		goToHome();
	}

	private void goToHome() {
		Intent intent = new Intent(this, ZalremexHomeActivity.class);
		// NEW_TASK together with CLEAR_TASK discards the existing back stack, so back cannot
		// return to the account screens.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}
}
