/*
 * Runs an email-and-password sign-in screen and hands Facebook, Google and Weibo sign-in to a
 * SocialLoginManager. onCreate wires the views, one input filter and one text watcher shared by
 * both fields, so the login button is enabled only while both fields validate. A button tap fills
 * loginParams and starts a LoginActivityListener task, whose onPostExecute parses the response and
 * then finishes with success, shows an error, sends the request again or offers a network retry.
 * finishWithSuccess logs the login event and, when no returnActivity extra was given, opens the
 * home screen as a new task. onPause hides the progress dialog and cancels any running request.
 */
package com.sollara.nextmem.auth.ui.activity.login;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.AppPreferences;
import com.weldedex.camera.common.dialog.ButtonAlertDialog;
import com.weldedex.camera.common.imageutil.ConnectivityUtils;
import com.weldedex.camera.common.imageutil.DisplayUtils;
import com.weldedex.zalremex.data.BasicInfo.BasicInfoDataManager;
import com.weldedex.zalremex.permission.Intents;
import com.weldedex.zalremex.permission.PermissionUtils;
import com.weldedex.zalremex.sns.LoadingDialog;
import com.weldedex.zalremex.sns.ProfileManager;
import com.weldedex.zalremex.sns.SnsAnnotations.TransitionAnimated;
import com.weldedex.zalremex.sns.SnsBaseActivity;
import com.weldedex.zalremex.sns.SnsUtils;
import com.weldedex.zalremex.ui.ZalremexHomeActivity;
import com.weldedex.xui.R;
import com.sollara.nextmem.auth.flags.AuthFlags;
import com.sollara.nextmem.auth.oauth2.DeviceInfo;
import com.sollara.nextmem.auth.oauth2.HttpResponse2;
import com.sollara.nextmem.auth.oauth2.XmlResultParser;
import com.sollara.nextmem.auth.util.AccountDataStore;
import com.sollara.nextmem.auth.util.InputValidator;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Locale;

import zalremex.push.PushUtils;

/**
 * 이메일을 이용하여 로그인하는 기능을 담당한다. <br>
 * 로그인 흐름에 따른 화면 분기를 담당한다. <br>
 */
@TransitionAnimated
public class LoginActivity extends SnsBaseActivity implements View.OnClickListener,
    CompoundButton.OnCheckedChangeListener, SocialLoginManager.LoginCallback {

  // View Resources
  private AppCompatEditText emailInput;
  private AppCompatEditText passwordInput;
  private View clearEmailButton;
  private Button loginButton;
  private CoordinatorLayout mainContent;


  /** 데이터 저장소 */
  private DeviceInfo authManager;

  /**
   * The request in flight. loginWithEmail creates it, and onPause cancels it and sets it to null.
   */
  PhoneLoginTask loginTask;

  /** 로그인 전송을 위한 map 정보 */
  HashMap<String, String> loginParams;

  // 로그인 결과에 따른 응답 처리
  XmlResultParser loginResponseParser;

  /** 로그인에 사용된 ID 저장을 위한 것 */
  private String loginId;

  /**
   * Kept in a field so the button lambda in showDuplicateEmailDialog can dismiss the dialog it
   * belongs to.
   */
  ButtonAlertDialog commonAlertDialog;

  // Social Login
  private SocialLoginManager loginFlow;

  /** 로그인 Analytics */
  private LoginEvent loginEvent;

  /**
   * Reused across showProgress calls. Only hideProgress(true) clears it, so the next showProgress
   * builds a new dialog.
   */
  private LoadingDialog progressDialog;

  /** 이메일 입력만 제공하는 회원가입 시에 각 ID에 대한 구분을 위한 변수 */
  private final String defaultLoginType = "email";
  /** 계정에 따른 로그인 */
  private String loginType = defaultLoginType;
  /**
   * 이전 화면에서 전달 받은 값
   */
  private String returnActivity;

  private final InputFilter inputFilter = LoginInputFilter.INSTANCE;
  /**
   * Both fields share this watcher, so an edit in either one re-checks the whole form. That is why
   * the Editable argument is ignored and both fields are read again.
   */
  private final TextWatcher textWatcher = new TextWatcher() {
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
      String email = emailInput.getText().toString();
      String password = passwordInput.getText().toString();
      boolean isEmpty = TextUtils.isEmpty(email);
      emailInput.setActivated(!isEmpty);
      passwordInput.setActivated(!TextUtils.isEmpty(password));
      // The clear button follows the email field only. Emptying the email hides the button even if
      // the password field has text.
      clearEmailButton.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
      // Both validators must pass. For example, a valid email with an invalid password keeps the
      // button disabled.
      loginButton.setEnabled(InputValidator.isValidEmail(email) && InputValidator.isValidPassword(password));
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.sklogin_activity_login);

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    mainContent = (CoordinatorLayout) findViewById(R.id.main_content);

    DisplayUtils.setupStatusBar(this);

    /** 데이터 저장소 초기화 */
    authManager = DeviceInfo.getInstance(this);

    loginResponseParser = new XmlResultParser();

    Intent receiverIntent = getIntent();
    // A null returnActivity means the caller expects no result back. finishWithSuccess and
    // onActivityResult use this to choose between opening the home screen and setting a result.
    returnActivity = receiverIntent.getStringExtra("returnActivity");

    loginFlow = new SocialLoginManager(this);

    clearEmailButton = findViewById(R.id.btnEmailClear);
    clearEmailButton.setOnClickListener(this);

    emailInput = (AppCompatEditText) findViewById(R.id.inputEmail);
    emailInput.setOnFocusChangeListener(new EmailFocusChangeListener(this));

    passwordInput = (AppCompatEditText) findViewById(R.id.inputPassword);
    passwordInput.setOnFocusChangeListener(new PasswordFocusChangeListener(this));

    loginButton = (Button) findViewById(R.id.skauth_email_login_btn);
    loginButton.setOnClickListener(this);
    emailInput.setFilters(new InputFilter[]{inputFilter});
    emailInput.addTextChangedListener(textWatcher);
    passwordInput.setFilters(new InputFilter[]{inputFilter});
    passwordInput.addTextChangedListener(textWatcher);

    ((CompoundButton) findViewById(R.id.btnPasswordVisible)).setOnCheckedChangeListener(this);

    ((CheckBox) findViewById(R.id.toggleKeyboard)).setOnCheckedChangeListener(this);
    final View btnKeyboard = findViewById(R.id.btnKeyboard);
    final AppCompatImageView imgKeyboard = (AppCompatImageView) findViewById(R.id.imgKeyboard);
    Locale locale = Locale.getDefault();
    // Locale.KOREA must match both language and country, but any locale whose country is TH also
    // qualifies. Thailand swaps in its own keyboard image, while Korea keeps the image from the
    // layout.
    if (locale.equals(Locale.KOREA) || locale.getCountry().equalsIgnoreCase("TH")) {
      btnKeyboard.setOnClickListener(new ButtonClickListener(this));
      if (locale.getCountry().equalsIgnoreCase("TH")) {
        imgKeyboard.setImageResource(R.drawable.img_singup_keyboard_tha);
      }
    } else {
      // In every other locale the button and its image are hidden, so clickToggleKeyboard cannot
      // be reached.
      btnKeyboard.setVisibility(View.GONE);
      imgKeyboard.setVisibility(View.GONE);
    }

    findViewById(R.id.findPassword).setOnClickListener(this);

    /* 레이아웃에 없는 SNS 로그인 버튼은 건너뛴다 */
    final View vSnsBtnWeibo = findViewById(R.id.btnWeibo);
    if (vSnsBtnWeibo != null) {
      vSnsBtnWeibo.setOnClickListener(this);
    }
    final View vSnsBtnFacebook = findViewById(R.id.btnFacebook);
    if (vSnsBtnFacebook != null) {
      vSnsBtnFacebook.setOnClickListener(this);
    }
    final View vSnsBtnGoogle = findViewById(R.id.btnGoogle);
    if (vSnsBtnGoogle != null) {
      vSnsBtnGoogle.setOnClickListener(this);
    }

    // The sign-up link opens the intent from Intents.createLoginIntent. The underline is turned
    // off so the link does not look different from the rest of the text.
    final ClickableSpan signUpSpan = new ClickableSpan() {
      @Override
      public void onClick(View view) {
        startActivity(Intents.createLoginIntent(view.getContext()));
      }

      @Override
      public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
      }
    };
    if (BasicInfoDataManager.getInstance().isShutdownSns()) {
      // INVISIBLE rather than GONE, so the text keeps its space in the layout.
      findViewById(R.id.signUpZalremex).setVisibility(View.INVISIBLE);
    } else {
      SpannableString signupSpannable =
          new SpannableString(getString(R.string.skauth_signin_signup));
      // The span covers the whole sign-up string.
      signupSpannable.setSpan(signUpSpan, 0, signupSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      AppCompatTextView signUpZalremex = (AppCompatTextView) findViewById(R.id.signUpZalremex);
      // The ClickableSpan only receives taps when LinkMovementMethod is set. The span is appended
      // after a space to the text the view already holds.
      signUpZalremex.setMovementMethod(LinkMovementMethod.getInstance());
      signUpZalremex.append(" ");
      signUpZalremex.append(signupSpannable);
    }

    loginEvent = new LoginEvent();

  }

  /**
   * Follows the InputFilter contract: returning "" rejects the whole inserted range, and null
   * keeps it unchanged. If any character between start and end is a space character, nothing is
   * inserted. For example, pasting "a b" adds nothing, while typing "ab" passes through.
   */
  static final CharSequence filterSpaces(CharSequence source, int start, int end) {
    for (int i = start; i < end; ++i) {
      if (Character.isSpaceChar(source.charAt(i))) {
        return "";
      }
    }
    return null;
  }

  /**
   * Validates only when the field loses focus. A non-empty, invalid value turns red, and an empty
   * or valid value restores the normal colors, so clearing the field also removes an earlier
   * error.
   */
  final void onEmailFocusChanged(boolean hasFocus) {
    if (!hasFocus) {
      final String currentInput = emailInput.getText().toString();
      setFieldErrorState(emailInput,
          !TextUtils.isEmpty(currentInput) && !InputValidator.isValidEmail(currentInput));
    }
  }

  /**
   * Same rule as the email field, using the password validator.
   */
  final void onPasswordFocusChanged(boolean hasFocus) {
    if (!hasFocus) {
      final String currentInput = passwordInput.getText().toString();
      setFieldErrorState(passwordInput,
          !TextUtils.isEmpty(currentInput) && !InputValidator.isValidPassword(currentInput));
    }
  }

  /**
   * Uses performClick so the CheckBox actually toggles and onCheckedChanged shows or hides the
   * keyboard image.
   */
  final void clickToggleKeyboard() {
    findViewById(R.id.toggleKeyboard).performClick();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Checks connectivity on every resume. When offline, a retry snackbar appears and keeps coming
    // back until the device is connected.
    checkNetwork();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btnEmailClear:
        // Setting empty text fires the text watcher, which hides the clear button and disables
        // login.
        emailInput.setText("");
        emailInput.requestFocus();
        break;
      case R.id.btnFacebook:
        loginEvent.putMethod("Facebook");
        loginFlow.loginWithFacebook();
        break;
      case R.id.btnGoogle:
        loginEvent.putMethod("Google");
        // Google sign-in starts here only when requestPermissions returns true. Otherwise it waits
        // for onRequestPermissionsResult to see GET_ACCOUNTS granted.
        if (PermissionUtils.requestPermissions(this, true, new String[]{Manifest.permission.GET_ACCOUNTS})) {
          loginFlow.loginWithGoogle();
        }
        break;
      case R.id.btnWeibo:
        loginEvent.putMethod("Weibo");
        loginFlow.loginWithWeibo();
        break;
      case R.id.findPassword:
        startActivity(new Intent(this, FindPasswordActivity.class));
        break;
      case R.id.skauth_email_login_btn:
        // 개발 버전에서 AWS 서버 선택을 위한 메뉴
        if ("com.zalremex.host.aws".equals(emailInput.getText().toString())) {
          String toastMsg;
          if ("true".equalsIgnoreCase(passwordInput.getText().toString())) {
            AuthFlags.enabled = false;// AWS 사용하겠다는 설정.
            AppPreferences.getInstance().setCheckAwsServer(this, true);
          } else {
            AuthFlags.enabled = true;// 개발 서버 사용하겠다는 설정.
            AppPreferences.getInstance().setCheckAwsServer(this, false);
          }
          emailInput.setText("");
          passwordInput.setText("");
          toastMsg = "com.zalremex.host.aws = " + (!AuthFlags.enabled);
          Toast.makeText(this, toastMsg, Toast.LENGTH_SHORT).show();
        } else {
          // The keyboard is hidden before the progress dialog appears.
          final InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
          im.hideSoftInputFromWindow(emailInput.getWindowToken(), 0);
          loginEvent.putMethod("E-mail");
          loginWithEmail();
        }
        break;
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    // 권한 요청이 중단되면 결과 배열이 비어 있다
    if (permissions.length > 0 && grantResults.length > 0
        && Manifest.permission.GET_ACCOUNTS.equals(permissions[0])) {
      // Only the first permission and its first result are checked.
      if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        loginFlow.loginWithGoogle();
      } else {
        PermissionUtils.showPermissionDeniedDialog(this, permissions);
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // SocialLoginManager gets the first chance at every result. A result it consumes stops here.
    if (loginFlow.onActivityResult(requestCode, resultCode, data)) {
      return;
    }
    switch (requestCode) {
      // Request code 1 finishes this screen only on RESULT_OK.
      case 1:
        if (resultCode == RESULT_OK) {
          finish();
        }
        break;
      // Every other request code finishes the screen. A result of 9999 is passed on as this
      // screen's result only when no returnActivity was given. A result of 1111 also runs
      // finishWithSuccess after finish.
      default:
        if (resultCode == 9999) {
          if (returnActivity == null) {
            setResult(9999);
          }
          finish();
        } else {
          finish();
        }

        if (resultCode == 1111) {
          finishWithSuccess();
        }
    }
  }

  @Override
  protected void onPostResume() {
    super.onPostResume();
    Analytics.logEvent("SNS_login");
  }

  @Override
  protected void onStop() {
    super.onStop();
    if (loginFlow != null) {
      loginFlow.onStop();
    }
  }

  @Override
  public void onBackPressed() {
    // 1111 is the result a cancelled login reports to the caller. The failed "Cancel" event uses a
    // new LoginEvent, so the loginEvent field is left untouched.
    setResult(1111);
    super.onBackPressed();
    Answers.getInstance().logLogin(new LoginEvent().putMethod("Cancel").putSuccess(false));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.activity_login, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_login_weibo:
        loginEvent.putMethod("Weibo");
        loginFlow.loginWithWeibo();
        break;
      case R.id.action_login_facebook:
        loginEvent.putMethod("Facebook");
        loginFlow.loginWithFacebook();
        break;
      case R.id.action_login_google:
        loginEvent.putMethod("Google");
        loginFlow.loginWithGoogle();
        // The Google item returns true itself. The Weibo and Facebook items fall through to super.
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * The email login request; a retry after a network failure goes through LoginCallbackListener.
   */
  final class LoginActivityListener extends PhoneLoginTask {
    final LoginActivity loginActivity = LoginActivity.this;

    LoginActivityListener() {
      // The superclass receives loginParams at construction, so loginWithEmail must fill the map
      // before creating this task.
      super(LoginActivity.this, LoginActivity.this.authManager, LoginActivity.this.loginParams);
    }


      @Override
      protected final void onPostExecute(Object result) {
        handleResponse((HttpResponse2) result);
      }

      private void handleResponse(HttpResponse2 response) {
        // Only HTTP 200 counts as a server answer. Any other status goes to the network-retry
        // branch below.
        if (HttpURLConnection.HTTP_OK == response.statusCode) {
          // 200 응답 처리
          if (response.body.contains("oauth_token")) {
            String authKey = phoneRequest.parseLoginResponse(response.body);
            // "F" from parseLoginResponse means failure even with a 200 response.
            if ("F".equals(authKey)) {
              hideProgress(false);
              Toast.makeText(LoginActivity.this, R.string.skauth_login_errormessage_text,
                  Toast.LENGTH_SHORT).show();
            } else {
              // On success, the saved-password flag is set, the registered-on-server flag is reset
              // and push registration is requested again.
              AccountDataStore.getInstance().setPasswordSaved(LoginActivity.this, true);
              // 로그인 성공시에 Push 다시 등록 요청을 위해 플래그를 초기화 한다.
              AppPreferences.getInstance().setRegisteredOnServer(LoginActivity.this, false);
              PushUtils.registerPush(LoginActivity.this);

              // The progress dialog stays up until ProfileManager reports the profile ready. Only
              // then does the screen finish.
              ProfileManager.whenProfileReady(() -> {
                hideProgress(false);
                finishWithSuccess();
              });

            }
          } else {
            hideProgress(false);
            HashMap<String, String> loginRet = loginResponseParser.parse(response.body);
            String resultCode = loginRet.get("result");
            // Result code 1307 cancels the current task and calls loginWithEmail again with the
            // same field contents, which builds a new map and a new task.
            if ("1307".equals(resultCode)) {
              loginTask.cancel();
              loginWithEmail();
            } else {
              // When client_msg is missing or empty, the generic login error string is shown
              // instead.
              String msg = loginRet.get("client_msg");
              if (TextUtils.isEmpty(msg)) {
                msg = getString(R.string.skauth_login_errormessage_text);
              }
              Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
          }

        } else {
          hideProgress(false);
          // The retry snackbar appears only if the device is offline, with LoginCallbackListener
          // as the retry action. If the device is connected, checkNetworkThen returns false and
          // only the hidden progress dialog shows that the request ended.
          runOnUiThread(() ->
              checkNetworkThen(new LoginCallbackListener(this)));

        }

      }
  }

  /**
   * 이메일 로그인 처리.<br>
   * 1. 사용자 입력 값 확인 <br>
   * 2. 로그인 요청 및 응답 처리
   */
  public final void loginWithEmail() {
    // An entry without '@' stops here. A toast is shown and no request is sent.
    if (!isEmailValid()) {
      return;
    }

    showProgress();

    // A new map is built for each call. loginType is never reassigned in this class, so "type" is
    // always "email" here.
    loginParams = new HashMap<String, String>();
    loginParams.put("type", loginType);
    loginParams.put("password", passwordInput.getText().toString());

    loginId = emailInput.getText().toString();
    loginParams.put("id", emailInput.getText().toString());

    // A new task is built on each call because it reads the loginParams map just filled above.
    loginTask = new LoginActivityListener();
    loginTask.execute();
  }

  @Override
  public final void onLoginSucceeded() {
    // Social logins that succeed take the same finish path as email login.
    finishWithSuccess();
  }

  private boolean isEmailValid() {
    boolean ret = true;
    // 입력 ID확인
    final String enteredId = emailInput.getText().toString();
    // Only the presence of '@' is checked. For example, "a@b" passes here, while the stricter
    // InputValidator check controls the button.
    if (!enteredId.contains("@")) {
      Toast.makeText(this, getResources().getString(R.string.skauth_findpwd_email_messsage),
          Toast.LENGTH_SHORT).show();
      emailInput.requestFocus();
      ret = false;
    }
    return ret;
  }

  /**
   * 로그인 성공 후에 처리될 작업.
   */
  private void finishWithSuccess() {
    // loginEvent already holds the method that the click or menu item set before the login
    // started.
    Answers.getInstance().logLogin(loginEvent.putSuccess(true));
    // 로그인이 끝난 후에 카메라 내부 아이템에 대한 다시 설정 내역을 초기화 해야 한다.
    AppPreferences.getInstance().setMyItemInitialized(this, false);
    // 이전 화면에서 로그인 값을 필요로 하지 않는 경우에는 홈 화면으로 이동시킨다.
    if (returnActivity == null) {
      Intent intent = new Intent(this, ZalremexHomeActivity.class);
      // NEW_TASK together with CLEAR_TASK removes the current back stack, so the home screen
      // becomes the only activity in the task.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      startActivity(intent);
    }
    finish();
  }

  @Override
  public final void onUserBlocked() {
    // Skipped while the activity is finishing.
    if (!isFinishing()) {
      final boolean shutdownSns = BasicInfoDataManager.getInstance().isShutdownSns();
      final DialogInterface.OnClickListener okListener = DialogDismissListener.INSTANCE;
      final android.support.v7.app.AlertDialog.Builder alertDialog =
          new android.support.v7.app.AlertDialog.Builder(this);
      // The message depends on whether SNS is shut down. Without a shutdown, a second "no" button
      // is added that uses the same listener as "ok".
      alertDialog.setMessage(shutdownSns ? R.string.sns_signin_social_toast : R.string.skauth_signin_social);
      alertDialog.setPositiveButton(android.R.string.ok, okListener);
      if (!shutdownSns) {
        alertDialog.setNegativeButton(android.R.string.no, okListener);
      }
      alertDialog.create().show();
    }
  }

  static final void dismissDialog(DialogInterface dialog) {
    dialog.dismiss();
  }

  @Override
  public final void onAccountLocked() {
    // A locked account shows the duplicate-email dialog, which uses loginFlow.loginToken.
    showDuplicateEmailDialog();
  }

  /**
   * 유저가 이미 다른 로그인 수단으로 가입된 경우에, 메일을 입력하려 하거나 공동 사용자 계정이 다른 이미 가입 되어 있는 ID라는 Message를 출력하는 경우가 발생한다.<br>
   * 해당하는 경우에 대한 처리를 위한 Alert 창
   */
  private void showDuplicateEmailDialog() {
    commonAlertDialog = new ButtonAlertDialog(this);
    commonAlertDialog.setTitle(R.string.str_common_alert);
    // loginFlow.loginToken is the format argument of the body text.
    commonAlertDialog.setBodyText(getString(R.string.skauth_reg_duplication_email_message_text2, loginFlow.loginToken));
    commonAlertDialog
        .setButtonText(DialogInterface.BUTTON_POSITIVE,
            R.string.skauth_dialog_loginbtn_text);
    commonAlertDialog
        .setButtonText(DialogInterface.BUTTON_NEGATIVE,
            R.string.skauth_dialog_calcelbtn_text);

    // The positive button copies loginFlow.loginToken into the email field, and the neutral button
    // opens the sign-up intent. Only the negative button returns true. Every branch dismisses the
    // dialog.
    commonAlertDialog.setButtonListener((button) -> {
      boolean ret = false;
      switch (button) {
        case DialogInterface.BUTTON_POSITIVE:
          emailInput.setText(loginFlow.loginToken);
          break;
        case DialogInterface.BUTTON_NEGATIVE:
          ret = true;
          break;
        case DialogInterface.BUTTON_NEUTRAL:
          startActivity(Intents.createLoginIntent(LoginActivity.this));
          break;
      }
      commonAlertDialog.dismiss();
      return ret;
    });

    commonAlertDialog.show();
  }

  private AlertDialog emailDialog = null;

  @Override
  protected void onPause() {

    super.onPause();
    if (emailInput != null) {
      final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
      // Hides the keyboard on pause.
      imm.hideSoftInputFromWindow(emailInput.getWindowToken(), 0);
    }
    // Passing true also drops the dialog reference, so the dialog is built again on the next
    // showProgress.
    hideProgress(true);

    if (loginTask != null) {
      if (!loginTask.isCancelled()) {
        // A cancelled task is dropped, so its response cannot finish or change the paused screen.
        loginTask.cancel(true);
      }
      loginTask = null;
    }

  }

  private void showProgress() {
    // A dialog that is already showing is dismissed and shown again, so repeated calls do not
    // stack two dialogs.
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }

    if (progressDialog == null) {
      progressDialog = new LoadingDialog(this);
    }
    progressDialog.show();
  }

  private void hideProgress(boolean release) {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
    if (release) {
      progressDialog = null;
    }
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // The keyboard toggle only shows or hides the helper image. Any other checked-state change is
    // treated as the password-visibility switch.
    if (buttonView.getId() == R.id.toggleKeyboard) {
      final AppCompatImageView imgKeyboard = (AppCompatImageView) findViewById(R.id.imgKeyboard);
      imgKeyboard.setVisibility(isChecked ? View.VISIBLE : View.GONE);
      return;
    }
    if (isChecked) {
      // Checked shows the password by adding the visible-password variation. Unchecked leaves only
      // the masked password variation.
      passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
          | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    } else {
      passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
          | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
    // The typeface is set again after each input-type change so the font stays the same in both
    // modes.
    passwordInput.setTypeface(Typeface.SANS_SERIF);

    // Moves the cursor to the end after the input type changes.
    passwordInput.setSelection(passwordInput.getText().length());
  }

  /**
   * Expects the field to have a left compound drawable, which is index 0. mutate() keeps the red
   * tint from reaching other users of the same drawable.
   */
  private static void setFieldErrorState(AppCompatEditText textInput, boolean isError) {
    if (isError) {
      textInput.getCompoundDrawables()[0].mutate()
          .setColorFilter(ContextCompat.getColor(textInput.getContext(), R.color.account_error),
              PorterDuff.Mode.SRC_IN);
      textInput
          .setTextColor(ContextCompat.getColor(textInput.getContext(), R.color.account_error));
    } else {
      textInput.getCompoundDrawables()[0].clearColorFilter();
      textInput
          .setTextColor(ContextCompat.getColor(textInput.getContext(), R.color.sklogin_color_inputname));
    }
  }

  /**
   * Returns true when offline, after showing a snackbar whose retry calls this method again. It
   * returns false when connected.
   */
  final boolean checkNetwork() {
    if (ConnectivityUtils.isNetworkDisconnected(this)) {
      SnsUtils.showRetrySnackbar(mainContent, this::checkNetwork);
      return true;
    }
    return false;
  }

  /**
   * Same check as checkNetwork, but the retry runs the callback the caller passes in instead of
   * repeating the check.
   */
  private boolean checkNetworkThen(SnsUtils.RetryCallback callback) {
    if (ConnectivityUtils.isNetworkDisconnected(this)) {
      SnsUtils.showRetrySnackbar(mainContent, callback);
      return true;
    }
    return false;
  }

}
