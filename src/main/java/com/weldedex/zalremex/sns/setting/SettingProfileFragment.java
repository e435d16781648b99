/*
 * Shows the signed-in account's profile settings: the registered email, setting or changing the
 * password, and account deletion. onCreateView reads the stored profile from Realm, wires the
 * clickable rows, shows a loading dialog and starts ProfileLoadTask. That task posts a profile
 * request off the main thread and handles the reply on it. Rows open the email, password or
 * delete-account screens. onActivityResult applies a returned email, or for result 303 starts the
 * home and login screens in a new task. The Realm opened in onCreateView is closed in
 * onDestroyView.
 */
package com.weldedex.zalremex.sns.setting;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.weldedex.camera.common.imageutil.ConnectivityUtils;
import com.weldedex.camera.common.imageutil.DisplayUtils;
import com.weldedex.zalremex.permission.CacheCleaner;
import com.weldedex.zalremex.permission.Intents;
import com.weldedex.zalremex.sns.LoadingDialog;
import com.weldedex.zalremex.sns.ProfileManager;
import com.weldedex.zalremex.sns.SnsUtils;
import com.weldedex.zalremex.sns.data.Profile;
import com.weldedex.xui.R;
import com.sollara.nextmem.auth.oauth2.AuthUiHelper;
import com.sollara.nextmem.auth.oauth2.DeviceInfo;
import com.sollara.nextmem.auth.oauth2.HttpResponse2;
import com.sollara.nextmem.auth.oauth2.HttpTransport;
import com.sollara.nextmem.auth.oauth2.XmlResultParser;
import com.sollara.nextmem.auth.oauth.ProfileRequest;
import com.sollara.nextmem.auth.ui.activity.login.DeleteAccountActivity;
import com.sollara.nextmem.auth.ui.activity.login.SettingMyEmailActivity;
import com.sollara.nextmem.auth.ui.activity.login.SettingPasswordActivity;
import com.sollara.nextmem.auth.util.AccountDataStore;

import io.realm.Realm;
import io.realm.RealmObject;

import java.util.HashMap;

public final class SettingProfileFragment extends Fragment implements View.OnClickListener {

    private DeviceInfo authInfo;
    private Context mContext;
    /**
     * Placeholder value that initView treats as "no email".
     */
    private String email = "Email";
    private String gender = "M";
    private TextView emailText = null;


    private View registerEmailItem;
    private View registeredEmailItem;
    private View passwordItem = null;

    private TextView changePasswordText;
    private XmlResultParser responseParser;
    private Profile profile;
    private Realm realm;
    /**
     * Set once the profile reply arrives; dismissLoadingIfDone closes the dialog only after that.
     */
    private boolean requestDone = false;

    private NestedScrollView scrollView;
    private LoadingDialog loadingDialog;

    /**
     * doInBackground runs the request on a worker thread, and onPostExecute hands the reply to
     * handleResponse on the main thread.
     */
    private final class ProfileLoadTask extends AsyncTask {

        ProfileRequest request;

        @Override
        protected final Object doInBackground(Object[] aobj) {
            return sendRequest();
        }

        @Override
        protected final void onPostExecute(Object obj) {
            handleResponse((HttpResponse2) obj);
        }

        private HttpResponse2 sendRequest() {
            request = new ProfileRequest(authInfo, mContext);

            return new HttpTransport().send(request, "POST");
        }

        private void handleResponse(final HttpResponse2 httpResponse) {
            // The loading dialog is closed before the result is checked, so it goes away on
            // success and failure alike.
            requestDone = true;
            dismissLoadingIfDone();

            if (200 == httpResponse.statusCode) {

                final HashMap<String, String> userData =
                            responseParser.parse(httpResponse.body);

                // The body's "result" code picks the outcome: "000" applies the profile, "1401"
                // clears stored account data, and any other code shows the server's client_msg as
                // a toast.
                if ("000".equals(userData.get("result"))) {
                    applyProfile(userData);
                } else if ("1401".equals(userData.get("result"))) {
                    AccountDataStore.getInstance().clearAccountData(mContext);
                } else {

                    Toast.makeText(mContext, userData.get("client_msg"), Toast.LENGTH_SHORT).show();
                }

            } else {
                // When the network is down, the retry snackbar is shown instead of an error toast;
                // otherwise the first entry from AuthUiHelper.getErrorMessage is shown.
                if(!handleNoNetwork()) {
                    final String[] errorInfo = AuthUiHelper.getErrorMessage(mContext, httpResponse.body);
                    final String errorMessage = errorInfo[0];

                    Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        responseParser = new XmlResultParser();
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
                                   final ViewGroup container, Bundle savedInstanceState) {

        // Realm is opened only if not already held; onDestroyView closes it and sets it to null,
        // so a recreated view opens a fresh one.
        if(realm == null) {
            realm = ProfileManager.getRealm();
        }

        profile = ProfileManager.queryProfile(realm);

        // Without a stored profile, the defaults "M" and "Email" stay until the server reply or a
        // returned email changes them.
        if (profile != null) {
            gender = profile.getGender();
            email = profile.getEmail();
        }

        mContext = getActivity();

        final View rootView = inflater.inflate(R.layout.setting_profile, container, false);
        scrollView = (NestedScrollView) rootView.findViewById(R.id.scrollview);
        registerEmailItem = rootView.findViewById(R.id.item_regist_email);
        registeredEmailItem = rootView.findViewById(R.id.item_registed_email);

        emailText = (TextView) rootView.findViewById(R.id.email);
        emailText.setOnClickListener(this);

        passwordItem = rootView.findViewById(R.id.item_password);
        passwordItem.setOnClickListener(this);

        changePasswordText = (TextView) rootView.findViewById(R.id.change_password);
        changePasswordText.setOnClickListener(this);

        final View deleteText = rootView.findViewById(R.id.deleteaccount);
        deleteText.setOnClickListener(this);

        authInfo = DeviceInfo.getInstance(mContext);

        // Shown before the task starts so the reply handler can close it.
        showLoading();
        new ProfileLoadTask().execute();

        // initView runs at once with the stored email; the server reply does not call it again.
        initView();

        return rootView;
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        AppCompatActivity activityCompat =
                    (AppCompatActivity) getActivity();
        ActionBar actionbar =
                activityCompat.getDelegate().getSupportActionBar();

        if (actionbar != null) {
            actionbar.setTitle(R.string.setting_menu_001_title);
            actionbar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode,
                                       final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch uses the result code, not the request code, so any child screen returning
        // 303, 300 or 304 triggers these branches.
        switch (resultCode) {
            // Result 303 finishes this activity with result 9999 and clears the cache, then starts
            // a new task with the home screen and the login screen on top of it.
            case 303:
                getActivity().setResult(9999);
                getActivity().finish();

                CacheCleaner.clearCache(getContext());

                final Intent homeIntent = Intents.createHomeIntent(getContext());
                // NEW_TASK with CLEAR_TASK removes the existing task's activities before home and
                // login start.
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getContext().startActivities(new Intent[]{
                            homeIntent,
                            Intents.createLoginIntent(mContext)
                });

                break;

            // Results 300 and 304 expect data carrying an "email" extra; both show and save the
            // new email the same way.
            case 300:
                email =
                            data.getExtras().getString("email");

                emailText.setText(email);
                DisplayUtils.saveEmail(email);

                break;

            case 304:
                email =
                            data.getExtras().getString("email");

                emailText.setText(email);
                DisplayUtils.saveEmail(email);

                break;

            default:
                break;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        if(realm != null) {
            realm.close();
            realm = null;
        }
    }

    /**
     * Only type "email" changes the stored email; the profile sync and view refresh run for every
     * type.
     */
    public final void updateEmail(final String type, final String emailStr) {
        if (type.equals("email")) this.email = emailStr;
        ProfileManager.sync();

        initView();
    }

    /**
     * Acts only when a local profile exists, and an empty or missing gender_cd keeps the current
     * gender. A sync runs when the Realm object is no longer valid or the new gender differs from
     * the stored one. For example, stored "M" and server "F" set gender to "F" and trigger a sync.
     */
    private void applyProfile(HashMap<String, String> userData) {
        if (profile != null) {
            if (userData.get("gender_cd") != null && !"".equals(userData.get("gender_cd")))
                gender = userData.get("gender_cd");

            if (!RealmObject.isValid(profile) ||
                        !TextUtils.equals(gender, profile.getGender())) {
                ProfileManager.sync();
            }
        }
    }

    private void initView() {

        // An empty email or the "Email" placeholder leaves the rows as laid out; otherwise the
        // registered-email row replaces the register row and shows the address.
        if (!email.isEmpty() && !email.equals("Email")) {
            registerEmailItem.setVisibility(View.GONE);
            registeredEmailItem.setVisibility(View.VISIBLE);

            emailText.setText(email);

            AccountDataStore.getInstance();
            // With a saved password, the change-password text replaces the set-password row;
            // without one, the email text is made unclickable.
            if (AccountDataStore.loadUserData(mContext).passwordSaved) {
                changePasswordText.setVisibility(View.VISIBLE);
                passwordItem.setVisibility(View.GONE);
            } else {
                emailText.setClickable(false);
            }
        }
        SnsUtils.shareToSns(getActivity());
    }


    @Override
    public final void onClick(View view) {

        // Every click is dropped while offline, and handleNoNetwork shows the retry snackbar
        // instead.
        if(!handleNoNetwork()) {
            switch (view.getId()) {
                case R.id.email:
                    // The email screen opens only when the stored profile email is non-empty and
                    // not the literal string "null".
                    if (!TextUtils.isEmpty(profile.getEmail()) &&
                                !profile.getEmail().equals("null")) {
                        openEmailSetting(profile.getEmail());
                    }
                    break;
                case R.id.item_password:
                    openPasswordSetting(false);
                    break;
                case R.id.change_password:
                    openPasswordSetting(true);
                    break;
                case R.id.deleteaccount:
                    openDeleteAccount();
                    break;
            }
        }
    }

    private void openDeleteAccount() {
        final Intent intent = new Intent(mContext, DeleteAccountActivity.class);
        startActivity(intent);
    }

    private void openEmailSetting(final String email) {
        final Intent intent = new Intent(mContext, SettingMyEmailActivity.class);
        intent.putExtra("email", email);

        startActivityForResult(intent, 300);
    }

    private void openPasswordSetting(final boolean isEdit) {
        final Intent intent = new Intent(mContext, SettingPasswordActivity.class);

        // A false isEdit marks the screen as registering a new password; both modes pass the
        // current email and use request code 305.
        if (!isEdit) {
            intent.putExtra("from", "REQUEST_REGISTER_PW");
        }
        intent.putExtra("email", email);

        startActivityForResult(intent, 305);
    }

    private void dismissLoadingIfDone() {
        if(requestDone) {
            dismissLoading();
        }
    }

    private void showLoading() {
        // The dialog is created lazily and shown only if not already showing, so repeated calls do
        // not stack dialogs.
        if(loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }

        if(!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void dismissLoading() {
        if(loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            // Clearing the field makes the next showLoading create a new dialog.
            loadingDialog = null;
        }
    }

    /**
     * @return true if network is disconnected
     */
    private boolean handleNoNetwork() {
        boolean noNetwork = false;
        if (ConnectivityUtils.isNetworkDisconnected(getActivity())) {
            noNetwork = true;

            // The retry callback only runs the check again, which shows another snackbar if still
            // offline; it does not repeat the click or the request.
            SnsUtils.showRetrySnackbar(scrollView, new SnsUtils.RetryCallback() {
                @Override
                public void onRetry() {
                    handleNoNetwork();
                }
            });
        }

        return noNetwork;
    }

}
