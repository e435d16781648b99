/*
 * Lets the user replace the account email address. On creation it shows the address from the
 * launching intent and starts EmailCheckTask, which POSTs a user-info request and keeps the
 * server's address in originalEmail. Tapping done validates the field and builds requestParams: an
 * empty email when the address is unchanged, plus the overwrite flag and whether a password is
 * saved. It then sends that map through SettingEmailActivityListener. A "1404" reply opens a
 * dialog whose confirmation resends the same map with overwrite "Y" via requestEmailOverwrite, and
 * a "000" reply returns the typed address to the caller with result code 300 and finishes.
 */
package com.sollara.nextmem.auth.ui.activity.login;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldedex.camera.common.imageutil.ConnectivityUtils;
import com.weldedex.zalremex.permission.Intents;
import com.weldedex.zalremex.sns.SnsAnnotations.TransitionAnimated;
import com.weldedex.zalremex.sns.SnsBaseActivity;
import com.weldedex.zalremex.sns.SnsUtils;
import com.weldedex.xui.R;
import com.sollara.nextmem.auth.oauth2.AuthUiHelper;
import com.sollara.nextmem.auth.oauth2.DeviceInfo;
import com.sollara.nextmem.auth.oauth2.HttpResponse2;
import com.sollara.nextmem.auth.oauth2.HttpTransport;
import com.sollara.nextmem.auth.oauth2.XmlResultParser;
import com.sollara.nextmem.auth.oauth.UserInfoRequest;
import com.sollara.nextmem.auth.ui.activity.common.ClearButtonWatcher;
import com.sollara.nextmem.auth.util.AccountDataStore;
import com.sollara.nextmem.auth.util.InputValidator;

import java.net.HttpURLConnection;
import java.util.HashMap;

@TransitionAnimated
public class SettingMyEmailActivity extends SnsBaseActivity implements View.OnClickListener
{
    /**
     * Device-bound instance handed to each request this screen sends: the user-info check, the
     * change request and the overwrite resend.
     */
    DeviceInfo authManager;
    EmailLoginTask emailChangeTask;
    private RelativeLayout contentLayout;
    private EditText emailInput;
    private ImageView clearButton;
    private Button doneButton;
    private Context mContext;
    /**
     * Turns each HTTP 200 reply body into a key map, which the handlers read through "result" and
     * "client_msg".
     */
    XmlResultParser responseParser = null;
    /**
     * Address reported by the server check. It stays null until EmailCheckTask gets a "000" reply,
     * and becomes "" when the server sends none.
     */
    private String originalEmail;
    private String email;
    private Intent intent;
    /**
     * Rebuilt on each done tap and reused unchanged by the overwrite resend and the snackbar
     * retry, so both send the values from the last tap.
     */
    HashMap<String, String> requestParams = null;
    AlertDialog duplicateDialog = null;
    /**
     * Starts as "N" and is set to "Y" only when the user confirms the overwrite dialog. It is not
     * set back, so later done taps also send "Y".
     */
    String overwriteFlag = "N";
    EmailCheckTask emailCheckTask;

    /**
     * init has to run first, because initView displays the email extra that init reads and the
     * listeners use the fields it sets.
     */
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle(R.string.skauth_change_email);
        this.init();
        this.initView();
        this.loadCurrentEmail();
    }

    private void init() {
        this.mContext = this;
        this.authManager = DeviceInfo.getInstance(this);
        this.responseParser = new XmlResultParser();
        this.intent = this.getIntent();
        // This value is only displayed. The unchanged-address check in onClick compares against
        // originalEmail from the server instead.
        this.email = this.intent.getStringExtra("email");
    }

    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // Up navigation closes the screen without sending anything.
            case android.R.id.home:
                this.finish();
                return super.onOptionsItemSelected(item);
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void initView() {
        this.setContentView(R.layout.sklogin_change_email);
        this.contentLayout = (RelativeLayout)this.findViewById(R.id.content);
        final TextView currentEmail = (TextView)this.findViewById(R.id.skauth_login_current_email);
        this.emailInput = (EditText)this.findViewById(R.id.skauth_login_tochange_email);
        this.clearButton = (ImageView)this.findViewById(R.id.skauth_login_tochange_init);
        this.doneButton = (Button)this.findViewById(R.id.skauth_email_done_btn);

        currentEmail.setText(this.email);
        this.doneButton.setClickable(false);
        doneButton.setOnClickListener(this);

        this.emailInput.addTextChangedListener(new ClearButtonWatcher(emailInput, clearButton) {
            @Override
            public final void updateClearButton(final boolean hasFocus, final int visibility) {
                super.updateClearButton(hasFocus, visibility);

                // Bold text marks the focused field.
                final Typeface typeface = hasFocus ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
                clearButton.setVisibility(visibility); emailInput.setTypeface(typeface);
            }

            @Override
            public final void onLengthChanged(final int sequenceLength) {
                super.onLengthChanged(sequenceLength);
                // Re-evaluated on every length change, so the button follows the current validity
                // of the address.
                doneButton.setEnabled(checkEmailInput());
            }
        });
    }

    @SuppressLint({"NewApi"})
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.skauth_email_done_btn: {
                ((InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(emailInput.getWindowToken(), 0);
                if (!this.validateEmailInput()) {
                    break;
                }

                this.requestParams = new HashMap<>();
                final String tmpEmail = this.emailInput.getText().toString();

                // only send the address when it differs from the current one
                if (!tmpEmail.equals(this.originalEmail)) {
                    this.requestParams.put("email", tmpEmail);
                }
                else {
                    this.requestParams.put("email", "");
                }

                // The phone and password keys are always present in the map but sent empty from
                // this screen.
                this.requestParams.put("phoneFlag", "");
                this.requestParams.put("phoneNum", "");
                this.requestParams.put("nationNum", "");
                this.requestParams.put("nationCd", "");
                this.requestParams.put("overwrite", this.overwriteFlag);
                this.requestParams.put("password", "");

                AccountDataStore.getInstance();
                // isSetPwd mirrors the locally stored passwordSaved flag as Y or N.
                if (AccountDataStore.loadUserData(this.mContext).passwordSaved) {
                    this.requestParams.put("isSetPwd", "Y");
                }
                else {
                    this.requestParams.put("isSetPwd", "N");
                }

                this.requestEmailChange();
                break;
            }
        }
    }

    /**
     * Runs EmailCheckTask asynchronously. Its reply fills originalEmail, or closes the screen on
     * an HTTP error.
     */
    private void loadCurrentEmail() {
        this.emailCheckTask = new EmailCheckTask();
        this.emailCheckTask.execute(new String[0]);
    }

    private static void parseAccountInfo(final HashMap<String, String> accountInfo) {
        final AccountInfo user = new AccountInfo();
        user.email = accountInfo.get("email");
        user.phoneNum = accountInfo.get("country_no");
        user.nationCode = accountInfo.get("country_cd");
        user.phoneFlag = accountInfo.get("phone_no");
    }

    /**
     * A missing "email" and an empty one both become "", so originalEmail is non-null after a
     * successful check.
     */
    private void applyAccountInfo(final HashMap<String, String> resultHashMap) {
        parseAccountInfo(resultHashMap);

        if (resultHashMap.get("email") != null && !"".equals(resultHashMap.get("email"))) {
            this.originalEmail = resultHashMap.get("email");
        }
        else {
            this.originalEmail = "";
        }
    }

    /**
     * Used on tap. An invalid address shows a toast and stops the request, while a valid one also
     * enables the button.
     */
    private boolean validateEmailInput() {
        boolean isInputValid = false;
        final String inputEmail = this.emailInput.getText().toString();

        if (!InputValidator.isValidEmail(inputEmail)) {
            Toast.makeText(this.mContext, this.getResources().getString(R.string.skauth_my_email_comment_text3), Toast.LENGTH_SHORT).show();
        }
        else {
            this.doneButton.setEnabled(true);
            isInputValid = true;
        }

        return isInputValid;
    }

    /**
     * Silent variant used while typing: it shows no toast and returns whether the address passes
     * InputValidator.
     */
    private boolean checkEmailInput() {
        boolean isValid = true;

        if (!InputValidator.isValidEmail(emailInput.getText().toString())) {
            isValid = false;
        }
        else {
            this.doneButton.setEnabled(true);
        }

        return isValid;
    }

    /**
     * The change-email request; it answers the overwrite dialog through SettingEmailPositiveListener
     * and SettingEmailNegativeListener.
     */
    final class SettingEmailActivityListener extends EmailLoginTask {
        /**
         * Takes requestParams as it stands when the task is created, so onClick must fill the map
         * before calling requestEmailChange.
         */
        SettingEmailActivityListener() {
            super(SettingMyEmailActivity.this.mContext, SettingMyEmailActivity.this.authManager, SettingMyEmailActivity.this.requestParams);
        }

            protected final void onPostExecute(final Object result) {
                this.onLoginResult((HttpResponse2)result);
            }

            protected final void onLoginResult(final HttpResponse2 res) {
                // Any status other than 200 goes to the network retry path.
                if (HttpURLConnection.HTTP_OK == res.statusCode) {
                    final HashMap<String, String> resultHashMap = responseParser.parse(res.body);

                    // On "000" the account is marked as having a saved password, and the typed
                    // address goes back to the caller with result code 300.
                    if ("000".equals(resultHashMap.get("result"))) {
                        AccountDataStore.getInstance();
                        AccountDataStore.setPasswordSaved(mContext, true);
                        Toast.makeText(mContext, resultHashMap.get("client_msg"), Toast.LENGTH_SHORT).show();
                        intent = new Intent();
                        intent.putExtra("email", emailInput.getText().toString());
                        setResult(300, intent);
                        finish();
                    } else  if ("1404".equals(resultHashMap.get("result"))) {
                        // address already in use: ask whether to overwrite
                        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle(R.string.str_common_alert);
                        builder.setMessage(R.string.str_dialog_modify_duplication_explain);
                        builder.setPositiveButton(android.R.string.ok, new SettingEmailPositiveListener(this));
                        builder.setNegativeButton(android.R.string.cancel, new SettingEmailNegativeListener(this));
                        // The dialog is kept in duplicateDialog so that either button's handler
                        // can dismiss it.
                        duplicateDialog = builder.create();
                        duplicateDialog.show();
                    }
                    else if ("1307".equals(resultHashMap.get("result"))) {
                        // On "1307" the task's rsaHelper is cancelled and a fresh task resends the
                        // same parameters.
                        rsaHelper.cancel();
                        requestEmailChange();
                    }
                    else {
                        Toast.makeText(mContext, resultHashMap.get("client_msg"), Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    // The retry snackbar appears only when the device is disconnected. Otherwise
                    // the failure shows nothing.
                    runOnUiThread(() -> retryOnNetwork());
                }
            }

            /**
             * Stores the confirmation in overwriteFlag before resending, because
             * requestEmailOverwrite copies that field into the map.
             */
            final void onOverwriteConfirmed() {
                duplicateDialog.dismiss();
                overwriteFlag = "Y";
                SettingMyEmailActivity.this.requestEmailOverwrite();
            }

            final void onOverwriteCancelled() {
                duplicateDialog.dismiss();
            }
    }

    /**
     * Each call builds a new task, because an AsyncTask instance can execute only once. Callers
     * are the done tap, the "1307" branch and the retry snackbar.
     */
    final void requestEmailChange() {
        this.emailChangeTask = new SettingEmailActivityListener();

        this.emailChangeTask.execute(new String[0]);
    }

    /**
     * Returns true when it showed the snackbar. The snackbar action resends through
     * requestEmailChange with the stored parameters.
     */
    private boolean retryOnNetwork() {
        boolean retryOnNetwork = false;
        if (ConnectivityUtils.isNetworkDisconnected(this)) {
            ((InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(emailInput.getWindowToken(), 0);
            SnsUtils.showRetrySnackbar(contentLayout, () -> SettingMyEmailActivity.this.requestEmailChange());
            retryOnNetwork = true;
        }
        return retryOnNetwork;
    }

    /**
     * Resends the map from the last done tap with only "overwrite" replaced. Unlike the first
     * request, it has no "1404" or "1307" branch and does not touch the password-saved flag.
     */
    private void requestEmailOverwrite() {
        this.requestParams.put("overwrite", this.overwriteFlag);
        this.emailChangeTask = new EmailLoginTask(this.mContext, this.authManager, this.requestParams) {
            protected final void onPostExecute(final Object result) {
                this.onLoginResult((HttpResponse2)result);
            }

            protected final void onLoginResult(final HttpResponse2 res) {
                if (HttpURLConnection.HTTP_OK == res.statusCode) {
                    final HashMap<String, String> resultHashMap = responseParser.parse(res.body);

                    if ("000".equals(resultHashMap.get("result"))) {
                        Toast.makeText(mContext, resultHashMap.get("client_msg"), Toast.LENGTH_SHORT).show();
                        intent = new Intent();
                        intent.putExtra("email", emailInput.getText().toString());
                        setResult(300, intent);
                        finish();
                    } else {
                        Toast.makeText(mContext, resultHashMap.get("client_msg"), Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    // An HTTP error here shows the first message from AuthUiHelper and clears
                    // stored account data. It then starts the intent from Intents.createHomeIntent
                    // with FLAG_ACTIVITY_CLEAR_TOP and closes this screen.
                    Toast.makeText(mContext, AuthUiHelper.getErrorMessage(mContext, res.body)[0], Toast.LENGTH_SHORT).show();
                    AccountDataStore.getInstance();
                    AccountDataStore.clearAccountData(mContext);
                    intent = Intents.createHomeIntent(SettingMyEmailActivity.this);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(intent);
                    finish();
                }
            }
        };

        this.emailChangeTask.execute(new String[0]);
    }

    /**
     * Fetches the account's user info once per screen creation. The POST runs in doInBackground,
     * and the reply is handled on the UI thread in onPostExecute.
     */
    private final class EmailCheckTask extends AsyncTask
    {
        UserInfoRequest emailCheckRequest;

        protected final Object doInBackground(final Object[] inputIds) {
            return this.sendEmailCheckRequest();
        }

        protected final void onPostExecute(final Object result) {
            this.handleCheckResponse((HttpResponse2)result);
        }

        private HttpResponse2 sendEmailCheckRequest() {
            emailCheckRequest = new UserInfoRequest(authManager, mContext);
            return new HttpTransport().send(emailCheckRequest, "POST");
        }

        private void handleCheckResponse(final HttpResponse2 httpResponse2) {
            if (HttpURLConnection.HTTP_OK == httpResponse2.statusCode) {
                final HashMap<String, String> resultHashMap = responseParser.parse(httpResponse2.body);
                // A reply other than "000" only shows client_msg and keeps the screen open with
                // originalEmail still null.
                if ("000".equals(resultHashMap.get("result"))) {
                    applyAccountInfo(resultHashMap);
                }
                else {
                    Toast.makeText(mContext, resultHashMap.get("client_msg"), Toast.LENGTH_SHORT).show();
                }
            }
            else {
                // On an HTTP error the screen shows the first error message and closes.
                Toast.makeText(mContext, AuthUiHelper.getErrorMessage(mContext, httpResponse2.body)[0], Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
}
