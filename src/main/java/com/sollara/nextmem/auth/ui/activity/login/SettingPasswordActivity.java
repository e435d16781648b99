/*
 * Changes the account password, or registers one when the intent extra "from" is
 * "REQUEST_REGISTER_PW"; in that case the current-password row is hidden and the empty default
 * current password is sent. Three ClearButtonWatcher listeners restyle the fields on focus and
 * enable the next button when the entries agree. Tapping next checks byte lengths of 6 to 20 and
 * matching entries, then starts PasswordChangeTask. That task passes both passwords through
 * RsaKeyProvider.encryptPassword in the background and POSTs a SetPasswordRequest. A "000" reply
 * clears stored account data and finishes with result code 303, and passwordChangeTask stops a
 * second change from starting while one is pending.
 */
package com.sollara.nextmem.auth.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldedex.camera.common.imageutil.ConnectivityUtils;
import com.weldedex.zalremex.sns.SnsAnnotations.TransitionAnimated;
import com.weldedex.zalremex.sns.SnsBaseActivity;
import com.weldedex.zalremex.sns.SnsUtils;
import com.weldedex.xui.R;
import com.sollara.nextmem.auth.oauth2.DeviceInfo;
import com.sollara.nextmem.auth.oauth2.HttpResponse2;
import com.sollara.nextmem.auth.oauth2.HttpTransport;
import com.sollara.nextmem.auth.oauth2.XmlResultParser;
import com.sollara.nextmem.auth.oauth.SetPasswordRequest;
import com.sollara.nextmem.auth.ui.activity.common.ClearButtonWatcher;
import com.sollara.nextmem.auth.util.AccountDataStore;

import java.net.HttpURLConnection;
import java.util.HashMap;

@TransitionAnimated
public class SettingPasswordActivity extends SnsBaseActivity implements View.OnClickListener
{
    private NestedScrollView scrollView;
    private EditText currentPasswordInput;
    private ImageView currentPasswordClear;
    private EditText newPasswordInput;
    private ImageView newPasswordClear;
    private EditText confirmPasswordInput;
    private ImageView confirmPasswordClear;
    private Button nextButton;
    private DeviceInfo authManager;
    private Context mContext;
    private Intent intent;
    private String currentPassword;
    private String newPassword;
    private String email;
    private TextView passwordComment;
    /**
     * True only when the intent extra "from" equals "REQUEST_REGISTER_PW". It hides the
     * current-password row and skips that field's checks.
     */
    private boolean registerMode;
    private XmlResultParser responseParser;
    /**
     * Non-null while a change is pending. startPasswordChange refuses to start another until
     * handleChangeResponse clears it.
     */
    private PasswordChangeTask passwordChangeTask;

    public SettingPasswordActivity() {
        this.authManager = null;
        this.mContext = null;
        this.intent = null;
        // This empty default is what register mode sends as the current password, since
        // submitPasswordChange overwrites it only outside that mode.
        this.currentPassword = "";
        this.newPassword = null;
        this.email = null;
        this.registerMode = false;
        this.responseParser = null;
    }

    /**
     * init must run before updateTitle and initView, because both read registerMode.
     */
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.init();
        this.updateTitle();
        this.initView();
    }

    private void updateTitle() {
        if (this.registerMode) {
            this.setTitle(R.string.setting_account_pw_register);
        }
        else {
            this.setTitle(R.string.skauth_my_passwd_change);
        }
    }

    private void init() {
        this.mContext = this;
        this.authManager = DeviceInfo.getInstance(this);
        this.responseParser = new XmlResultParser();
        this.intent = this.getIntent();
        this.email = this.intent.getStringExtra("email");
        final String from = this.intent.getStringExtra("from");
        // The null check keeps a launch without the extra in change mode.
        if (from != null && from.equals("REQUEST_REGISTER_PW")) {
            this.registerMode = true;
        }
    }

    private void initView() {
        this.setContentView(R.layout.sklogin_setting_changepw);
        scrollView = (NestedScrollView) this.findViewById(R.id.content);
        final TextView currentEmail = (TextView)this.findViewById(R.id.skauth_login_current_email_p);
        this.passwordComment = (TextView)this.findViewById(R.id.skauth_profile_passwd_comment_p);
        final TextView subGroup = (TextView)this.findViewById(R.id.my_email_sub_grp_p);
        this.currentPasswordInput = (EditText)this.findViewById(R.id.skauth_profile_cur_passwd);
        final View currentPasswordLayout = this.findViewById(R.id.current_password);
        this.newPasswordInput = (EditText)this.findViewById(R.id.skauth_profile_passwd_p);
        this.confirmPasswordInput = (EditText)this.findViewById(R.id.skauth_profile_repasswd_p);
        this.nextButton = (Button)this.findViewById(R.id.skauth_next1_p);
        this.currentPasswordClear = (ImageView)this.findViewById(R.id.skauth_profile_cur_passwd_clear);
        this.newPasswordClear = (ImageView)this.findViewById(R.id.skauth_profile_passwd_clear);
        this.confirmPasswordClear = (ImageView)this.findViewById(R.id.skauth_profile_repasswd_clear);
        currentEmail.setText(this.email);
        // With the current-password row gone, the watchers below count it as satisfied through
        // registerMode.
        if (this.registerMode) {
            subGroup.setVisibility(View.GONE);
            this.currentPasswordInput.setVisibility(View.GONE);
            currentPasswordLayout.setVisibility(View.GONE);
        }
        this.nextButton.setOnClickListener(this);

        this.currentPasswordInput.addTextChangedListener(new ClearButtonWatcher(this.currentPasswordInput, this.currentPasswordClear) {
            @Override
            public final void updateClearButton(final boolean hasFocus, final int visibility) {
                super.updateClearButton(hasFocus, visibility);

                final Typeface typeface = hasFocus ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
                // A focused field grows to 20sp and turns bold, and an unfocused one returns to
                // 15sp.
                final int textSize = hasFocus ? 20 : 15;
                currentPasswordClear.setVisibility(visibility); currentPasswordInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize); currentPasswordInput.setTypeface(typeface);
            }

            @Override
            public final void afterTextChanged(final Editable s) {
                super.afterTextChanged(s);
                final String new_password = newPasswordInput.getText().toString();
                final String re_password = confirmPasswordInput.getText().toString();

                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(new_password) && !TextUtils.isEmpty(re_password)) {
                    boolean flag = false;
                    if (TextUtils.equals(new_password, re_password) && s.toString().length() >= 2) {
                        flag = true;
                    }
                    nextButton.setEnabled(flag);
                }
            }
        });

        this.newPasswordInput.addTextChangedListener(new ClearButtonWatcher(this.newPasswordInput, this.newPasswordClear) {
            @Override
            public final void updateClearButton(final boolean hasFocus, final int visibility) {
                super.updateClearButton(hasFocus, visibility);

                final Typeface typeface = hasFocus ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
                final int textSize = hasFocus ? 20 : 15;

                newPasswordClear.setVisibility(visibility);
                newPasswordInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                newPasswordInput.setTypeface(typeface);
            }

            @Override
            public final void onLengthChanged(final int sequenceLength) {
                super.onLengthChanged(sequenceLength);

                int stringLength = 0;

                try {
                    // Length is counted in bytes of the platform default charset, so a non-ASCII
                    // character counts as more than one.
                    stringLength = newPasswordInput.getText().toString().getBytes().length;
                } catch (Exception e) {

                }

                // hint stays visible until the length is within 6..20 bytes
                if (stringLength > 5 && stringLength < 21) {
                    // Example: "abcde" is 5 bytes and keeps the hint, "abcdef" is 6 and hides it,
                    // and 21 bytes shows it again.
                    passwordComment.setVisibility(View.GONE);
                }
                else {
                    passwordComment.setVisibility(View.VISIBLE);
                }

                // This check only ever enables the button. Equal new and confirm text plus a
                // current entry (or register mode) is enough, and the length rules are left to
                // validatePasswordInput.
                if (newPasswordInput.getText().toString().equals(confirmPasswordInput.getText().toString()) && (registerMode || currentPasswordInput.getText().length() > 0)) {
                    nextButton.setEnabled(true);
                }
            }
        });

        this.confirmPasswordInput.addTextChangedListener(new ClearButtonWatcher(this.confirmPasswordInput, this.confirmPasswordClear) {
            @Override
            public final void updateClearButton(final boolean hasFocus, final int visibility) {
                super.updateClearButton(hasFocus, visibility);

                final Typeface typeface = hasFocus ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
                final int textSize = hasFocus ? 20 : 15;
                confirmPasswordClear.setVisibility(visibility);
                confirmPasswordInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                confirmPasswordInput.setTypeface(typeface);
            }

            @Override
            public final void onLengthChanged(final int sequenceLength) {
                super.onLengthChanged(sequenceLength);
                // Same rule as the new-password watcher, re-run so that editing either field can
                // satisfy it.
                if (newPasswordInput.getText().toString().equals(confirmPasswordInput.getText().toString()) && (registerMode || currentPasswordInput.getText().length() > 0)) {
                    nextButton.setEnabled(true);
                }
            }
        });
    }

    /**
     * Reads the fields at call time, so the snackbar retry re-validates and sends whatever the
     * fields hold then.
     */
    final void submitPasswordChange() {
        final InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.newPasswordInput.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(this.confirmPasswordInput.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(this.currentPasswordInput.getWindowToken(), 0 );

        if (this.validatePasswordInput()) {
            if (!this.registerMode) {
                this.currentPassword = this.currentPasswordInput.getText().toString();
            }
            this.newPassword = this.newPasswordInput.getText().toString();
            this.startPasswordChange();
        }
    }

    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.skauth_next1_p: {
                this.submitPasswordChange();
                break;
            }
        }
    }

    /**
     * Passes the two passwords to the task as a String[]. A tap while a task is pending does
     * nothing.
     */
    private void startPasswordChange() {
        if (this.passwordChangeTask == null) {
            (this.passwordChangeTask = new PasswordChangeTask()).execute(new String[] { this.currentPassword, this.newPassword });
        }
    }

    /**
     * Checks in a fixed order and stops at the first failure, focusing that field and showing its
     * toast: current password (change mode only) at 6 to 20 bytes, then new password,
     * confirmation, then equality. Example: new "abcdef" with confirm "abcdeg" passes the lengths
     * but fails equality, so the new-password field gets focus.
     */
    private boolean validatePasswordInput() {
        boolean inputValidation = false;
        final String newPw = this.newPasswordInput.getText().toString();
        final String reNewPw = this.confirmPasswordInput.getText().toString();

        if (!this.registerMode) {
            final String curPw = this.currentPasswordInput.getText().toString();
            int lenPwCur = 0;

            try {
                lenPwCur = curPw.getBytes().length;
            } catch (Exception e) {

            }

            if (lenPwCur < 6 || lenPwCur > 20) {
                this.currentPasswordInput.requestFocus();
                Toast.makeText(this, this.getResources().getString(R.string.skauth_my_curpasswd_message), Toast.LENGTH_SHORT).show();
                return inputValidation;
            }
        }

        int lenPwNew = 0;


        try {
            lenPwNew = newPw.getBytes().length;
        } catch (Exception e) {

        }

        if (lenPwNew < 6 || lenPwNew > 20) {
            this.newPasswordInput.requestFocus();
            Toast.makeText(this, this.getResources().getString(R.string.skauth_my_newpasswd_message), Toast.LENGTH_SHORT).show();
        }
        else {
            int lenPwReNew = 0;

            try {
                lenPwReNew = reNewPw.getBytes().length;
            } catch (Exception e) {

            }

            if (lenPwReNew < 6 || lenPwReNew > 20) {
                this.confirmPasswordInput.requestFocus();
                Toast.makeText(this, this.getResources().getString(R.string.skauth_my_newpasswd_message), Toast.LENGTH_SHORT).show();
            }
            else if (!newPw.equals(reNewPw)) {
                this.newPasswordInput.requestFocus();
                Toast.makeText(this, this.getResources().getString(R.string.skauth_my_repasswd_message), Toast.LENGTH_SHORT).show();
            }
            else {
                inputValidation = true;
            }
        }

        return inputValidation;
    }

    /**
     * Shows the retry snackbar only when the device is disconnected and returns whether it did.
     * The action goes back through submitPasswordChange.
     */
    private boolean retryOnNetwork() {
        boolean retryOnNetwork = false;
        if (ConnectivityUtils.isNetworkDisconnected(this)) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentPasswordInput.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(newPasswordInput.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(confirmPasswordInput.getWindowToken(), 0);
            SnsUtils.showRetrySnackbar(scrollView, () -> SettingPasswordActivity.this.submitPasswordChange());

            retryOnNetwork = true;
        }
        return retryOnNetwork;
    }

    /**
     * Single-use AsyncTask carrying the current and new passwords. Encryption and the POST run off
     * the UI thread, and the reply is handled on it.
     */
    private final class PasswordChangeTask extends AsyncTask
    {
        /**
         * Kept so that the "1307" branch can cancel it.
         */
        RsaKeyProvider rsaKeyFetcher = null;
        HashMap<String, String> currentKeys = null;
        HashMap<String, String> newKeys = null;

        /**
         * The array given to execute is a String[], so this cast holds.
         */
        protected final Object doInBackground(final Object[] passwords) {
            return fetchKeysAndSubmit((String[])passwords);
        }

        protected final void onPostExecute(final Object result) {
            this.handleChangeResponse((HttpResponse2) result);
        }

        /**
         * Both passwords go through one RsaKeyProvider. Only the KEY_VERSION from the first call
         * is sent, alongside both RSA_PASSWORD values.
         */
        private HttpResponse2 fetchKeysAndSubmit(final String... inputPasswords) {
            currentKeys = new HashMap<String, String>();
            newKeys = new HashMap<String, String>();

            rsaKeyFetcher = new RsaKeyProvider(authManager, mContext);
            currentKeys = rsaKeyFetcher.encryptPassword(inputPasswords[0]);
            String currentRsaPassword = currentKeys.get("RSA_PASSWORD");
            String keyVersion = currentKeys.get("KEY_VERSION");

            newKeys = rsaKeyFetcher.encryptPassword(inputPasswords[1]);
            String newRsaPassword = newKeys.get("RSA_PASSWORD");

            SetPasswordRequest changePwRequest = new SetPasswordRequest(authManager, mContext, currentRsaPassword, newRsaPassword, keyVersion);
            return new HttpTransport().send(changePwRequest, "POST");
        }

        private void handleChangeResponse(final HttpResponse2 httpResponse2) {
            if (HttpURLConnection.HTTP_OK == httpResponse2.statusCode) {
                final HashMap<String, String> resultHashMap = responseParser.parse(httpResponse2.body);
                // On "000" stored account data is cleared and the caller gets result code 303.
                if ("000".equals(resultHashMap.get("result"))) {
                    Toast.makeText(mContext, R.string.skauth_my_passwd_save_message, Toast.LENGTH_SHORT).show();
                    AccountDataStore.getInstance();
                    AccountDataStore.clearAccountData(mContext);
                    intent = new Intent();
                    setResult(303, intent);
                    finish();
                }
                else if ("1307".equals(resultHashMap.get("result"))) {
                    rsaKeyFetcher.cancel();
                    // clear the running task so the retry is not skipped
                    passwordChangeTask = null;
                    startPasswordChange();
                    // Returning here skips the reset below, which would otherwise drop the task
                    // just started and let another tap begin a second one.
                    return;
                }
                else {
                    Toast.makeText(mContext, resultHashMap.get("client_msg"), Toast.LENGTH_SHORT).show();
                }
            }
            else {
                // An HTTP failure offers the retry snackbar only when the device is offline.
                runOnUiThread(() -> retryOnNetwork());
            }
            // Reached after success, other result codes and HTTP failures, so that a later tap can
            // start a fresh task.
            passwordChangeTask = null;
        }
    }
}
