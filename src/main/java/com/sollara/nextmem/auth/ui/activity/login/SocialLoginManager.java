/*
 * Drives social sign-in through Facebook, Weibo and Google+ and then exchanges the provider token
 * with the app's own server. On success, every provider flow passes an id, a display name, an
 * email-like login value and an access token to startServerLogin. That method runs ServerLoginTask
 * off the main thread, and its outcome reaches the hosting activity through LoginCallback or a
 * toast. The host must forward onActivityResult and onStop, because Facebook, the Weibo SSO
 * handler and the Google resolution and consent screens all report back through activity results.
 * The single progressDialog field is shown and dismissed by whichever step is currently running.
 */
package com.sollara.nextmem.auth.ui.activity.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.weldedex.zalremex.permission.ZalremexUtils;
import com.weldedex.zalremex.permission.ErrorReporter;
import com.weldedex.zalremex.sns.ProfileManager;
import com.weldedex.zalremex.sns.SnsUtils;
import com.weldedex.zalremex.ui.ZalremexHomeActivity;
import com.weldedex.xui.R;
import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.fasterxml.jackson.jr.ob.JSON;
import com.fasterxml.jackson.jr.ob.JSONComposer;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.sollara.nextmem.auth.oauth2.AuthUiHelper;
import com.sollara.nextmem.auth.oauth2.DeviceInfo;
import com.sollara.nextmem.auth.oauth2.HttpResponse2;
import com.sollara.nextmem.auth.oauth2.HttpTransport;
import com.sollara.nextmem.auth.oauth2.XmlResultParser;
import com.sollara.nextmem.auth.oauth.SocialAuthRequest;
import com.sollara.nextmem.auth.util.AccountDataStore;
import com.sollara.nextmem.auth.util.AuthUtil;
import com.sollara.nextmem.auth.util.DialogHelper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.legacy.AccountEmailAPI;
import com.sina.weibo.sdk.openapi.models.Profile;

import zalremex.push.PushUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class SocialLoginManager {
    /**
     * Request code shared by the Google connection resolution and the consent intent from
     * UserRecoverableAuthException; onActivityResult turns a RESULT_OK for it into a new connect.
     */
    private final int REQUEST_SIGN_IN = 5;
    private final String PERMISSION_FRIENDS = "user_friends";
    private final String PERMISSION_EMAIL = "email";
    /**
     * Read permissions requested in loginWithFacebook.
     */
    private final String[] permissions = {"user_friends", "email"};
    /**
     * Set from ZalremexUtils.getCountryCode right before the Facebook and Google flows call
     * startServerLogin.
     */
    String country;
    private com.facebook.CallbackManager callbackManager;
    /**
     * Name of the last started provider; onActivityResult checks for "Weibo" to report a result as
     * handled when no SSO handler is pending.
     */
    public String type;
    /**
     * Non-null only while a Weibo authorization is pending; every WeiboAuthCallback outcome resets
     * it to null, so onActivityResult stops forwarding to it.
     */
    SsoHandler mSsoHandler;
    /**
     * Assigned only in the connection-failure listener; once it is set, loginWithGoogle starts its
     * resolution instead of a plain connect.
     */
    private ConnectionResult pendingResolution;
    com.google.android.gms.common.api.GoogleApiClient googleApiClient;
    /**
     * Email-like login value from the latest startServerLogin call: the Google account name, or
     * the Facebook or Weibo email or its fallback.
     */
    String loginToken;
    /**
     * Keeps a second resolution from launching while one is in flight; set after the intent is
     * sent, and cleared on the REQUEST_SIGN_IN result, on suspension and in loginWithGoogle.
     */
    boolean isResolving;
    final Activity activity;
    Oauth2AccessToken mAccessToken;
    DialogHelper dialogHelper = null;
    /**
     * One progress dialog shared by all steps; showDialog receives the current instance and its
     * return value is stored back here.
     */
    Dialog progressDialog = null;
    final DeviceInfo authStore;
    final XmlResultParser responseParser;
    final LoginCallback loginCallback;

    public interface LoginCallback {
        void onLoginSucceeded();

        void onUserBlocked();

        void onAccountLocked();
    }

    public SocialLoginManager(Activity activity) {
        this.activity = activity;
        // The hosting activity must implement LoginCallback, otherwise this cast throws
        // ClassCastException during construction.
        this.loginCallback = (LoginCallback) activity;
        this.authStore = DeviceInfo.getInstance(activity);
        this.responseParser = new XmlResultParser();
        this.dialogHelper = new DialogHelper(activity);
        this.callbackManager = new com.facebook.internal.CallbackManagerImpl();
        // facebookCallback is assigned by a field initializer, and Java runs field initializers
        // before the constructor body, so it is already non-null here.
        com.facebook.login.LoginManager.getInstance().registerCallback(this.callbackManager, this.facebookCallback);

        com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener connectionFailedListener = result -> {
            // Code 2 is ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED; Play services shows an
            // update dialog for it instead of starting a resolution.
            if (result.getErrorCode() == 2) {
                com.google.android.gms.common.GooglePlayServicesUtil.getUpdateRequiredErrorDialog(this.activity).show();
            } else if (result.hasResolution() && !this.isResolving) {
                // Stored so that startGoogleResolution can start it; the isResolving check keeps a
                // second failure from opening another resolution screen.
                this.pendingResolution = result;
                startGoogleResolution();
            } else {
                Toast.makeText(this.activity, R.string.detail_fail_load_data, Toast.LENGTH_SHORT).show();
            }
        };

        com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks googlePlusConnectionListener = new com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks() {
            @Override
            public final void onConnected(Bundle bundle) {
                com.google.android.gms.plus.model.people.Person plusPerson = com.google.android.gms.plus.Plus.PeopleApi.getCurrentPerson(googleApiClient);
                // A null person ends the flow: the default account is cleared and a toast is
                // shown, with no server login.
                if (plusPerson == null) {
                    com.google.android.gms.plus.Plus.AccountApi.clearDefaultAccount(googleApiClient);
                    Toast.makeText(activity, R.string.detail_fail_load_data, Toast.LENGTH_SHORT).show();
                    return;
                }

                final String displayName = plusPerson.getDisplayName();
                final String userId = plusPerson.getId();
                final String accountName = com.google.android.gms.plus.Plus.AccountApi.getAccountName(googleApiClient);

                // Fallback avatar built from the user id, used when the person has no image URL.
                String profileImageUrl = "https://plus.google.com/s2/photos/profile/" + userId + "?sz=160";
                com.google.android.gms.plus.model.people.Person.Image image = plusPerson.getImage();
                if (image != null && !TextUtils.isEmpty(image.getUrl())) {
                    // Drops the last two characters of the image URL and appends 160; a URL ending
                    // in "?sz=50" becomes "?sz=160", the same size as the fallback.
                    profileImageUrl = image.getUrl().substring(0, image.getUrl().length() - 2) + 160;
                }

                country = ZalremexUtils.getCountryCode(activity, true);

                final String photoUrl = profileImageUrl;
                // GoogleAuthUtil.getToken blocks, so the token is fetched in doInBackground and
                // handled in onPostExecute on the main thread; the progress dialog stays up in
                // between.
                new AsyncTask() {
                    @Override
                    protected final Object doInBackground(Object[] params) {
                        return fetchToken();
                    }

                    @Override
                    protected final void onPostExecute(Object result) {
                        onTokenReceived((String) result);
                    }

                    @Override
                    protected final void onPreExecute() {
                        progressDialog = dialogHelper.showDialog(progressDialog);
                    }

                    // Set in fetchToken on the background thread when the user must grant consent,
                    // then read in onTokenReceived.
                    private Intent consentIntent;

                    private String fetchToken() {
                        String token = null;
                        try {
                            // Requests a plus.login OAuth2 token for the connected account name.
                            token = com.google.android.gms.auth.GoogleAuthUtil.getToken(activity, accountName, "oauth2:https://www.googleapis.com/auth/plus.login");
                        } catch (UserRecoverableAuthException e) {
                            consentIntent = e.getIntent();
                            token = null;
                        } catch (IOException | GoogleAuthException e) {
                            token = null;
                        }
                        return token;
                    }

                    private void onTokenReceived(String token) {
                        DialogHelper.dismissDialog(progressDialog);
                        // A null token means the lookup threw. Consent is requested when it is
                        // needed, otherwise a message is shown.
                        if (token != null) {
                            startServerLogin("GP", token, userId, displayName, accountName, "Y", photoUrl);
                        } else if (consentIntent != null) {
                            // After consent returns with RESULT_OK, onActivityResult calls
                            // connect, which runs onConnected again and retries this token fetch.
                            googleApiClient.disconnect();
                            activity.startActivityForResult(consentIntent, REQUEST_SIGN_IN);
                        } else {
                            Toast.makeText(activity, R.string.detail_fail_load_data, Toast.LENGTH_SHORT).show();
                        }
                    }

                }.execute();
            }

            @Override
            public final void onConnectionSuspended(int i) {
                // Clearing the guard lets a later connection failure start a new resolution.
                isResolving = false;
            }
        };
        // Built once per manager with the Plus API and the plus.login scope; loginWithGoogle and
        // onActivityResult connect it, and loginWithGoogle and onStop disconnect it.
        this.googleApiClient = new com.google.android.gms.common.api.GoogleApiClient.Builder(activity).addApi(com.google.android.gms.plus.Plus.API).addScope(com.google.android.gms.plus.Plus.SCOPE_PLUS_LOGIN).addConnectionCallbacks(googlePlusConnectionListener).addOnConnectionFailedListener(connectionFailedListener).build();
    }

    /**
     * Shared exit of all three provider flows; the loginToken argument becomes the task's email
     * and is also kept in the loginToken field. A new task is created on each call because an
     * AsyncTask can be executed only once.
     */
    private void startServerLogin(String provider, String accessToken, String id, String socialName, String loginToken, String emailFlag, String imgUrl) {
        this.loginToken = loginToken;
        new ServerLoginTask(provider, accessToken, id, socialName, loginToken, emailFlag, imgUrl).execute();
    }

    public final void loginWithFacebook() {
        this.type = "Facebook";
        com.facebook.login.LoginManager instance = com.facebook.login.LoginManager.getInstance();
        // Logging out first means the login starts with no previous Facebook session.
        instance.logOut();
        instance.setDefaultAudience(com.facebook.login.DefaultAudience.FRIENDS);
        // Registers the same callback on the same CallbackManager as the constructor did.
        instance.registerCallback(this.callbackManager, this.facebookCallback);
        instance.logInWithReadPermissions(this.activity, Arrays.asList(this.permissions));
    }

    /**
     * Receives Facebook login results through callbackManager.onActivityResult; on success it
     * loads id, name and email from the Graph API and then starts the server login.
     */
    private com.facebook.FacebookCallback<com.facebook.login.LoginResult> facebookCallback = new com.facebook.FacebookCallback<com.facebook.login.LoginResult>() {
        @Override
        public final void onSuccess(com.facebook.login.LoginResult loginResult) {
            onFacebookSuccess(loginResult);
        }

        private void onFacebookSuccess(com.facebook.login.LoginResult loginResult) {
            // This must run before requestFacebookProfile, which builds its request from
            // AccessToken.getCurrentAccessToken().
            AccessToken.setCurrentAccessToken(loginResult.getAccessToken());
            progressDialog = dialogHelper.showDialog(progressDialog);
            requestFacebookProfile(new GraphRequest.GraphJSONObjectCallback() {
              @Override
              public final void onCompleted(JSONObject data, GraphResponse response) {
                    DialogHelper.dismissDialog(SocialLoginManager.this.progressDialog);
                    if (response.getError() != null) {
                        Toast.makeText(activity, R.string.skauth_reg_profile_errormessage_text, Toast.LENGTH_LONG).show();
                    } else if (data != null) {
                        // Reads the token that onFacebookSuccess set from the login result.
                        String token = AccessToken.getCurrentAccessToken().getToken();
                        String id = data.optString("id");
                        String name = data.optString("name");
                        String email = data.optString("email");
                        if (TextUtils.isEmpty(email)) {
                            email = id + "@facebook.com";
                        }
                        String photoUrl = "https://graph.facebook.com/" + id + "/picture?width=160&height=160";
                        country = ZalremexUtils.getCountryCode(activity, true);
                        startServerLogin("FB", token, id, name, email, "Y", photoUrl);
                    } else {
                        Toast.makeText(activity, R.string.skauth_reg_profile_errormessage_text, Toast.LENGTH_LONG).show();
                    }
              }
            });
        }

        // No progress dialog has been shown before this point, so a cancel has nothing to dismiss.
        @Override
        public final void onCancel() {
        }

        @Override
        public final void onError(FacebookException exception) {
            ErrorReporter.reportException(exception, true);
        }
    };

    /**
     * First Weibo step: turns the SSO result bundle into mAccessToken, then requests the user
     * profile with weiboProfileListener.
     */
    final class WeiboAuthCallback implements WeiboAuthListener {
        @Override
        public final void onComplete(Bundle bundle) {
            mAccessToken = Oauth2AccessToken.parseAccessToken(bundle);
            if (mAccessToken.isSessionValid()) {
                UsersAPI usersAPI = new UsersAPI(activity, activity.getString(R.string.weibo_app_key), mAccessToken);
                // The uid is parsed as a long, so a non-numeric uid throws NumberFormatException
                // here.
                usersAPI.show(Long.parseLong(mAccessToken.getUid()), weiboProfileListener);
            } else {
                DialogHelper.dismissDialog(progressDialog);
                Toast.makeText(activity, activity.getString(R.string.skauth_reg_profile_errormessage_text), Toast.LENGTH_LONG).show();
            }
            mSsoHandler = null;
        }

        @Override
        public final void onCancel() {
            DialogHelper.dismissDialog(progressDialog);
            mSsoHandler = null;
        }

        @Override
        public final void onWeiboException(WeiboException e) {
            ErrorReporter.reportException(e, true);
            DialogHelper.dismissDialog(progressDialog);
            mSsoHandler = null;
        }
    }

    /**
     * Second Weibo step: parses the profile and chains an email lookup, whose result feeds
     * startServerLogin with provider "WB" and no image URL.
     */
    RequestListener weiboProfileListener = new RequestListener() {
        @Override
        public final void onComplete(String response) {
            if (mAccessToken.isSessionValid()) {
                Profile profile = Profile.parse(response);
                requestEmail(profile);

            } else {
                DialogHelper.dismissDialog(progressDialog);
                Toast.makeText(activity, activity.getString(R.string.skauth_reg_profile_errormessage_text), Toast.LENGTH_LONG).show();
            }
        }

        private void requestEmail(final Profile weiboProfile) {
            AccountEmailAPI emailAPI = new AccountEmailAPI(activity, activity.getString(R.string.weibo_app_key), mAccessToken);
            emailAPI.getEmail(new RequestListener() {
                @Override
                public final void onComplete(String response) {
                    DialogHelper.dismissDialog(progressDialog);
                    if (mAccessToken.isSessionValid()) {
                        Profile emailProfile = Profile.parse(response);

                        if (weiboProfile != null && emailProfile != null) {
                            String email = emailProfile.email;
                            if (TextUtils.isEmpty(email)) {
                                email = weiboProfile.id + "@weibo.com";
                            }

                            startServerLogin("WB", mAccessToken.getToken(), weiboProfile.id, weiboProfile.name, email, "Y", null);
                        } else {
                            Toast.makeText(activity, R.string.skauth_reg_profile_errormessage_text, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(activity, R.string.skauth_reg_profile_errormessage_text, Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public final void onWeiboException(WeiboException e) {
                    DialogHelper.dismissDialog(progressDialog);
                    ErrorReporter.reportException(e, true);
                    Toast.makeText(activity, R.string.skauth_reg_profile_errormessage_text, Toast.LENGTH_LONG).show();
                }
            });

        }

        @Override
        public final void onWeiboException(WeiboException e) {
            DialogHelper.dismissDialog(progressDialog);
            ErrorReporter.reportException(e, true);
            Toast.makeText(activity, R.string.skauth_reg_profile_errormessage_text, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Starts SSO authorization; the result comes back through onActivityResult, which forwards it
     * to mSsoHandler.authorizeCallBack while the handler is set.
     */
    public final void loginWithWeibo() {
        this.type = "Weibo";
        AuthInfo authInfo = new AuthInfo(activity, activity.getString(R.string.weibo_app_key), activity.getString(R.string.weibo_redirect_url), activity.getString(R.string.weibo_scope));
        mSsoHandler = new SsoHandler(activity, authInfo);
        mSsoHandler.authorize(new WeiboAuthCallback());
    }

    public final void loginWithGoogle() {
        this.type = "Google";
        // A connected client is reset first, so this login runs a fresh connection and
        // onConnected.
        if (googleApiClient.isConnected()) {
            com.google.android.gms.plus.Plus.AccountApi.clearDefaultAccount(googleApiClient);
            googleApiClient.disconnect();
        }

        isResolving = false;
        if (pendingResolution != null) {
            startGoogleResolution();
        } else {
            googleApiClient.connect();
        }
    }

    /**
     * Must be called from the host's onActivityResult. Facebook gets the first chance,
     * REQUEST_SIGN_IN handles the Google resolution or consent result, and other codes go to the
     * pending Weibo SSO handler. Returns false only when nothing claims the result and the last
     * provider was not Weibo.
     */
    public final boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (callbackManager != null) {
            if (callbackManager.onActivityResult(requestCode, resultCode, intent)) {
                return true;
            }
        }

        switch (requestCode) {
            case REQUEST_SIGN_IN :
                isResolving = false;
                DialogHelper.dismissDialog(progressDialog);
                if (resultCode == Activity.RESULT_OK) {
                    // A successful resolution or consent is followed by a new connect, which
                    // reaches onConnected and fetches the token.
                    googleApiClient.connect();
                }
                break;
            default :
                if (mSsoHandler != null) {
                    mSsoHandler.authorizeCallBack(requestCode, resultCode, intent);
                } else if ("Weibo".equals(type)) {
                    return true;
                } else {
                    return false;
                }
                break;
        }
        return true;
    }

    /**
     * Call from the host's onStop; a later Google login then begins with a new connect.
     */
    public final void onStop() {
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
    }

    /**
     * isResolving is set only after startResolutionForResult has returned without throwing. If sending the intent
     * fails, the client reconnects so a new failure result can arrive.
     */
    private void startGoogleResolution() {
        try {
            progressDialog = dialogHelper.showDialog(progressDialog);
            // Requires pendingResolution to be non-null; the failure listener assigns it just
            // before calling, and loginWithGoogle checks it.
            pendingResolution.startResolutionForResult(activity, REQUEST_SIGN_IN);
            isResolving = true;
        } catch (IntentSender.SendIntentException e) {
            DialogHelper.dismissDialog(progressDialog);
            googleApiClient.connect();
        }
    }

    /**
     * Uses the current Facebook token, asks /me for only the id, name and email fields, and passes
     * the response's JSON object, which may be null, together with the response.
     */
    final static void requestFacebookProfile(GraphRequest.GraphJSONObjectCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putString("fields", "id,name,email");
        new GraphRequest(AccessToken.getCurrentAccessToken(), "me", bundle, null, response -> {
            if (callback != null) {
                callback.onCompleted(response.getJSONObject(), response);
            }
        }).executeAsync();
    }

    /**
     * Scans an &-separated key=value body for the first pwd_yn key and returns true only when its
     * value is exactly "Y". For example, "a=1&pwd_yn=Y" gives true, and "pwd_yn= Y" gives false
     * because the value is not trimmed. "pwd_yn=" splits into one part, so it is skipped and the
     * scan continues.
     */
    final static boolean isPasswordSet(String response) {
        if (!TextUtils.isEmpty(response)) {
            for (String param : response.split("&")) {
                String trimmed = param.trim();
                if (trimmed.length() == 0) {
                    continue;
                }

                String[] pair = trimmed.split("=");
                if (pair.length >= 2 && pair[0].trim().equals("pwd_yn")) {
                    return "Y".equals(pair[1]);
                }
            }
        }
        return false;
    }

    /**
     * Runs the token exchange with the app's server in the background and applies the result on
     * the main thread; it keeps its arguments so it can start a new attempt with the same values.
     */
    private final class ServerLoginTask extends AsyncTask {
        final RsaKeyProvider keyManager;

        private final String provider, accessToken, id, socialName, email, emailFlag, imgUrl;

        public ServerLoginTask(String provider, String accessToken, String id, String socialName, String email, String emailFlag, String imgUrl) {
            this.provider = provider;
            this.accessToken = accessToken;
            this.id = id;
            this.socialName = socialName;
            this.email = email;
            this.emailFlag = emailFlag;
            this.imgUrl = imgUrl;

            // Each task gets its own RsaKeyProvider; the retry path cancels this one before
            // starting a new task.
            keyManager = new RsaKeyProvider(authStore, activity);
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return performServerRequest();
        }

        @Override
        protected final void onPostExecute(Object result) {
            handleServerResponse((HttpResponse2) result);
        }

        @Override
        protected final void onPreExecute() {
            progressDialog = dialogHelper.showDialog(progressDialog);
        }

        private SocialAuthRequest serverRequest;

        /**
         * Any exception while building the RSA key or sending the request yields null, which
         * handleServerResponse treats as a network failure.
         */
        private HttpResponse2 performServerRequest() {
            HttpResponse2 serverResponse = null;
            try {
                // Joins the prefix, id and email with semicolons, e.g. prefix P, id 123 and email
                // a@b give "P;123;a@b".
                String hashData = AuthUtil.getHashPrefix() + ";" + id + ";" + email;
                Map<String, String> rsaData = keyManager.buildRsaParams(hashData);
                String rsaAuthKey = rsaData.get("RSA_PASSWORD");
                String keyVersion = rsaData.get("KEY_VERSION");

                // Fields are joined with "|^|"; token abc, flag Y and key k give
                // "token:abc|^|social_email_id_flag:Y|^|authkey:k".
                String params = "token:" + accessToken + "|^|social_email_id_flag:" + emailFlag + "|^|authkey:" + rsaAuthKey;
                // Kept in a field because handleServerResponse later parses a successful body with
                // this same request object.
                serverRequest = new SocialAuthRequest(authStore, activity, provider, keyVersion, params);
                serverResponse = new HttpTransport().send(serverRequest, "POST");
            } catch (Exception e) {
                // Pass null to callback to indicate an error
            }
            return serverResponse;
        }

        /**
         * Handles three cases: a null response, HTTP 200, and any other status. A 200 body
         * containing oauth_token takes the success path, and any other 200 body is parsed as error
         * fields.
         */
        private void handleServerResponse(HttpResponse2 response) {
            if (response == null) {
                DialogHelper.dismissDialog(progressDialog);
                // A null response clears the stored account data, returns to the home activity and
                // shows a fixed toast.
                AccountDataStore.getInstance().clearAccountData(activity);
                AuthUiHelper.launchActivity(activity, ZalremexHomeActivity.class);
                Toast.makeText(activity, "네트워크 오류 발생", Toast.LENGTH_SHORT).show();
            } else {
                final String responseBody = response.body;
                if (HttpURLConnection.HTTP_OK == response.statusCode) {
                    if (!TextUtils.isEmpty(responseBody) && responseBody.contains("oauth_token")) {
                        String passwordSet = serverRequest.parseLoginResponse(responseBody);
                        // An "F" from parseLoginResponse ends the login before any account data is
                        // saved.
                        if ("F".equals(passwordSet)) {
                            DialogHelper.dismissDialog(progressDialog);
                            Toast.makeText(activity, R.string.skauth_login_errormessage_text, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        AccountDataStore.getInstance().saveSocialAuthedType(activity, provider);

                        SnsUtils.shareToSns(activity);

                        boolean isPasswordSet = isPasswordSet(responseBody);
                        AccountDataStore.setPasswordSaved(activity, isPasswordSet);

                        try {
                            // Saves a small JSON object {"id":…,"accesstoken":…}; a failure to
                            // build or save it is ignored and the login continues.
                            com.fasterxml.jackson.jr.ob.JSONComposer<String> composer = JSON
                                    .std.composeString()
                                    .startObject()
                                        .put("id", id)
                                        .put("accesstoken", accessToken)
                                    .end();
                            AccountDataStore.saveSocialFbInfo(activity, composer.finish());
                        } catch (Exception e) {}

                        PushUtils.updateRegistration(activity);

                        // The dialog stays up, and onLoginSucceeded is delayed, until
                        // ProfileManager reports the profile ready.
                        ProfileManager.whenProfileReady(() -> {
                            DialogHelper.dismissDialog(progressDialog);
                            loginCallback.onLoginSucceeded();
                        });
                    } else {
                        DialogHelper.dismissDialog(progressDialog);
                        HashMap<String, String> errorValues = responseParser.parse(responseBody);

                        // check error code
                        String errorCode = errorValues.get("result");
                        // The "result" value selects the callback; a value that matches none of
                        // these shows the server's client_msg.
                        if ("1419".equals(errorCode)) {
                            loginCallback.onUserBlocked(); 
                        } else if ("1405".equals(errorCode)) {
                            loginCallback.onAccountLocked(); 
                        } else if ("1307".equals(errorCode)) {
                            // The key provider is cancelled and a new task repeats the request
                            // with the same arguments; each such reply starts another attempt.
                            keyManager.cancel();
                            startServerLogin(provider, accessToken, id, socialName, email, emailFlag, imgUrl);
                        } else {
                            Toast.makeText(activity, errorValues.get("client_msg"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // A status other than 200 only dismisses the dialog and shows the generic
                    // login error.
                    DialogHelper.dismissDialog(progressDialog);
                    Toast.makeText(activity, R.string.skauth_login_errormessage_text, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
