/*
 * Requests a password-reset email for an entered address. Earlier account data is cleared on
 * create. The find button is enabled only while the text is a valid email, and losing focus tints
 * an invalid entry. requestPassword checks again, shows a progress dialog and runs one
 * FindEmailTask at a time. A "result" of "000" moves on to ForwardEmailHostActivity with the
 * address; any other result shows the server message as a toast. A non-200 response re-enables the
 * button and offers a retry when the network is down.
 */
package com.sollara.nextmem.auth.ui.activity.login;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.weldedex.camera.common.imageutil.ConnectivityUtils;
import com.weldedex.camera.common.imageutil.DisplayUtils;
import com.weldedex.zalremex.sns.SnsAnnotations;
import com.weldedex.zalremex.sns.SnsBaseActivity;
import com.weldedex.zalremex.sns.SnsUtils;
import com.weldedex.xui.R;
import com.sollara.nextmem.auth.oauth2.DeviceInfo;
import com.sollara.nextmem.auth.oauth2.HttpResponse2;
import com.sollara.nextmem.auth.oauth2.HttpTransport;
import com.sollara.nextmem.auth.oauth2.XmlResultParser;
import com.sollara.nextmem.auth.oauth.FindPasswordRequest;
import com.sollara.nextmem.auth.util.AccountDataStore;
import com.sollara.nextmem.auth.util.DialogHelper;
import com.sollara.nextmem.auth.util.InputValidator;

import java.net.HttpURLConnection;
import java.util.HashMap;

@SnsAnnotations.TransitionAnimated
public class FindPasswordActivity extends SnsBaseActivity implements View.OnClickListener {

	private AppCompatEditText emailInput = null; // 아이디 입력
	private View emailClearButton;
	Button findButton = null; // '비밀번호 찾기'버튼
	/**
	 * Sent as the email-send flag; onClick resets it to "Y" before each request.
	 */
	private String sendOption = "Y";
	private DeviceInfo accountService = null;
	private Intent intent = null;
	XmlResultParser responseParser = null;// 서버 응답을 해석할 파서를 사용하고 이를 위한 멤버
	/**
	 * Non-null while a request is in flight, which blocks duplicate requests; it is cleared only
	 * on failure, because success finishes the activity.
	 */
	FindEmailTask currentTask = null; // 메일을 발신하기 위한 태스크
	Dialog dialog = null; // 프로그레스 다이얼로그를 위한 멤버
	private DialogHelper progressHelper = null;
	private final String emailType = "email";
	private CoordinatorLayout contentLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sklogin_find_password);
		contentLayout = (CoordinatorLayout) findViewById(R.id.content);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		DisplayUtils.setupStatusBar(this);
		accountService = DeviceInfo.getInstance(this);
		progressHelper = new DialogHelper(this);

		// 이전 계정의 데이터는 전부 날린다.
		responseParser = new XmlResultParser();
		AccountDataStore.getInstance();
		AccountDataStore.clearAccountData(this);

		emailInput = (AppCompatEditText) findViewById(R.id.inputEmail);
		emailInput.setOnFocusChangeListener(new FindPasswordFocusListener(this));

		findButton = (Button) findViewById(R.id.skauth_findbtn);
		emailClearButton = findViewById(R.id.btnEmailClear);
		emailClearButton.setOnClickListener(this);
		findButton.setOnClickListener(this);
		findButton.setEnabled(false);

		emailInput.addTextChangedListener(new TextWatcher() {
			@Override
			public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public final void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public final void afterTextChanged(Editable s) {
				// Runs on every edit, so the button is disabled again as soon as the text stops
				// being a valid email.
				emailClearButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
				if (s != null) {
					findButton.setEnabled(InputValidator.isValidEmail(s.toString()));
				}
			}
		});
	}

	final void onEmailFocusChanged(boolean hasFocus) {
		// The check runs only when focus leaves, and empty text is not flagged, so the tint never
		// appears while typing or on a blank field.
		if (!hasFocus) {
			String email = emailInput.getText().toString();
			setEmailErrorState(emailInput, !TextUtils.isEmpty(email) && !InputValidator.isValidEmail(email));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.skauth_findbtn:
			SnsUtils.hideKeyboard(this);
			sendOption = "Y";
			requestPassword();
			break;
		case R.id.btnEmailClear:
			emailInput.setText("");
			emailInput.requestFocus();
			break;
		default:
			break;
		}
	}

	public final void requestPassword() {
		// Validated again here because the retry callback calls requestPassword without going
		// through the button.
		if (validateEmail()) {
			if (currentTask == null) {
				// The anonymous subclass supplies onPostExecute; the id it forwards is the task's
				// field, which doInBackground sets to the submitted address.
				currentTask = new FindEmailTask() {
					@Override
					protected final void onPostExecute(HttpResponse2 result) {
						handleResponse(result);
					}

					private void handleResponse(HttpResponse2 response) {
						DialogHelper.dismissDialog(dialog);

						if (HttpURLConnection.HTTP_OK == response.statusCode) {
							// A 200 body is parsed into key-value pairs, and "result" and
							// "client_msg" are read from them.
							HashMap<String, String> data = responseParser.parse(response.body);
							String result = data.get("result");
							if ("000".equals(result)) {
								// 성공출력
								Toast.makeText(FindPasswordActivity.this, data.get("client_msg"), Toast.LENGTH_SHORT).show();
								Intent intent = new Intent(FindPasswordActivity.this, ForwardEmailHostActivity.class);
								intent.putExtra("com.weldedex.camera.login.extra.email", id);
								startActivity(intent);
								finish();
							} else {
								// 실패출력
								setProgressBarIndeterminateVisibility(false);
								findButton.setEnabled(true);
								currentTask = null;
								Toast.makeText(FindPasswordActivity.this, data.get("client_msg"), Toast.LENGTH_SHORT)
										.show();
							}
						} else {
							setProgressBarIndeterminateVisibility(false);
							findButton.setEnabled(true);
							currentTask = null;
							// retryWithNetworkCheck shows a retry snackbar only when the device is
							// offline; while a connection exists nothing more is shown.
							runOnUiThread(FindPasswordActivity.this::retryWithNetworkCheck);
						}
					}
				};

				findButton.setEnabled(false);
				dialog = progressHelper.showDialog(dialog);
				// The address is the task's single parameter and is read back as params[0].
				currentTask.execute(emailInput.getText().toString());
			}
		}
	}

	final boolean retryWithNetworkCheck() {
		if (ConnectivityUtils.isNetworkDisconnected(this)) {
			final SnsUtils.RetryCallback callback = new SnsUtils.RetryCallback() {
				@Override
				public final void onRetry() {
					requestPassword();
				}
			};

			// Retry calls requestPassword, which only starts a task when currentTask is null; the
			// failure paths clear it before this runs.
			SnsUtils.showRetrySnackbar(contentLayout, callback);
			return true;
		}

		return false;
	}

	class FindEmailTask extends AsyncTask<String, Object, HttpResponse2> {
		String id = null;

		@Override
		protected HttpResponse2 doInBackground(String... params) {
			return requestPasswordEmail(params);
		}

		private HttpResponse2 requestPasswordEmail(String... param) {
			FindPasswordRequest request = new FindPasswordRequest(accountService, FindPasswordActivity.this);
			request.setType(emailType);
			// Stored on the task so the success path forwards the address that was actually sent,
			// even if the field has changed since.
			id = param[0];
			request.setId(id);
			request.setEmailSendYn(sendOption);
			return new HttpTransport().send(request, "POST");
		}
	}

	private boolean validateEmail() {
		boolean result = true;
		if (!InputValidator.isValidEmail(emailInput.getText().toString())) {
			SnsUtils.hideKeyboard(this);
			Toast.makeText(FindPasswordActivity.this,
					getResources().getString(R.string.skauth_findpwd_email_messsage), Toast.LENGTH_SHORT).show();
			emailInput.requestFocus();
			result = false;
		}

		return result;
	}

	/**
	 * Tints the first compound drawable, the left one, which the layout must supply or this
	 * throws; mutate keeps the tint from reaching other users of the same drawable.
	 */
	private static void setEmailErrorState(AppCompatEditText editText, boolean error) {
		if (error) {
			editText.getCompoundDrawables()[0].mutate().setColorFilter(
					ContextCompat.getColor(editText.getContext(), R.color.account_error), PorterDuff.Mode.SRC_IN);
			editText.setTextColor(ContextCompat.getColor(editText.getContext(),
					R.color.account_error));
		} else {
			editText.getCompoundDrawables()[0].clearColorFilter();
			editText.setTextColor(ContextCompat.getColor(editText.getContext(),
					R.color.sklogin_color_inputname));
		}
	}
}
