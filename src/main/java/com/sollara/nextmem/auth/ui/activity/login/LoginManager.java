/*
 * Drives logout from the login UI. logout shows a loading dialog and clears local caches, and for
 * a profile with an email it runs LoginTask to POST a LogoutRequest in the background. Back on the
 * UI thread, the result only decides whether a toast is shown. The stored account and DRM session
 * are then cleared, the dialog is hidden, and the home screen is restarted. The inner task calls
 * the outer manager's clearSession, hideLoading and goToHome.
 */
package com.sollara.nextmem.auth.ui.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.weldedex.camera.common.AppPreferences;
import com.weldedex.zalremex.database.ZalremexPhotoContentProvider;
import com.weldedex.zalremex.drm.ProductDrmManager;
import com.weldedex.zalremex.network.ApiClient;
import com.weldedex.zalremex.sns.LoadingDialog;
import com.weldedex.zalremex.ui.ZalremexHomeActivity;
import com.weldedex.zalremex.permission.CacheCleaner;
import com.weldedex.zalremex.permission.Intents;
import com.sollara.nextmem.auth.oauth2.AuthUiHelper;
import com.sollara.nextmem.auth.oauth2.DeviceInfo;
import com.sollara.nextmem.auth.oauth2.HttpResponse2;
import com.sollara.nextmem.auth.oauth2.HttpTransport;
import com.sollara.nextmem.auth.oauth2.XmlResultParser;
import com.sollara.nextmem.auth.oauth.LogoutRequest;
import com.sollara.nextmem.auth.util.AccountDataStore;

import java.net.HttpURLConnection;

public final class LoginManager {

    private Context mContext = null;
    private LoadingDialog loadingDialog = null;
    LoginTask loginTask = null;
    DeviceInfo authConfig = null;
    XmlResultParser responseParser = null;

    public LoginManager(Context context) {
        this.mContext = context;
        authConfig = DeviceInfo.getInstance(context);
        responseParser = new XmlResultParser();
        this.loadingDialog = new LoadingDialog(context);
    }

    /**
     * Static reset that needs no manager: it drops the API and preference caches, the stored SNS
     * short URL and the Facebook SDK login.
     */
    public static void clearCachesAndSessions(Context context) {
        ApiClient.clearCache();
        AppPreferences.clearCache();
        AppPreferences.clearSnsProfileShortenUrl(context);
        com.facebook.login.LoginManager.getInstance();
        com.facebook.login.LoginManager.getInstance().logOut();
    }


    public final void logout(com.weldedex.zalremex.sns.data.Profile profile) {
        showLoading();
        CacheCleaner.clearCache(mContext);

        // Without a profile email, no server call is made and no navigation happens; only caches
        // are cleared and the dialog is closed.
        if ((profile != null) && (!TextUtils.isEmpty(profile.getEmail()))) {
            loginTask = new LoginTask(this.mContext, authConfig);
            // With goHome false, the task later restarts just the home activity without stacking a
            // login screen on it.
            loginTask.goHome = false;
            loginTask.execute(new Void[0]);
        } else {
            hideLoading();
        }
    }

    /**
     * Restarts the app at ZalremexHomeActivity in a fresh task. With goHome true, the login intent
     * is started after it, so login sits on top with home beneath. mContext must be an Activity,
     * because it is cast in order to finish it.
     */
    final void goToHome(boolean goHome) {
        ZalremexPhotoContentProvider.debugEnabled = true;
        Intent mainIntent = new Intent(mContext, ZalremexHomeActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        if (goHome) {
            Intent loginIntent = Intents.createLoginIntent(this.mContext);
            this.mContext.startActivities(new Intent[]{mainIntent, loginIntent});
        } else {
            this.mContext.startActivity(mainIntent);
        }
        ((Activity) mContext).finish();
    }

    final void clearSession() {
        ProductDrmManager.getInstance(mContext);
        ProductDrmManager.logout();
        AccountDataStore.getInstance();
        AccountDataStore.clearAccountData(mContext);
    }

    final void hideLoading() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    /**
     * Creates a non-cancelable dialog only if none exists; the constructor already creates one
     * without that setting, so normally the existing dialog is shown as it is.
     */
    private void showLoading() {
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(this.mContext);
            this.loadingDialog.setCancelable(false);
        }
        this.loadingDialog.show();
    }


    public final class LoginTask extends AsyncTask {
        private Context mContext = null;
        boolean goHome = false;
        LogoutRequest logoutRequest = null;
        DeviceInfo authConfig = null;
        XmlResultParser responseParser = null;

        public LoginTask(Context context, DeviceInfo authConfig) {
            this.mContext = context;
            this.authConfig = authConfig;
            responseParser = new XmlResultParser();
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return sendLogoutRequest();
        }

        @Override
        protected final void onPostExecute(Object result) {
            handleResponse((HttpResponse2) result);
        }

        private HttpResponse2 sendLogoutRequest() {
            logoutRequest = new LogoutRequest(authConfig, mContext);
            return new HttpTransport().send(logoutRequest, "POST");
        }

        private void handleResponse(HttpResponse2 response) {
            // Only a 200 whose body is not a true result shows a toast, using the first error
            // message string; every other response shows nothing.
            if (HttpURLConnection.HTTP_OK == response.statusCode) {
                boolean isReturnTrue = LogoutRequest.isReturnTrue(response.body);
                if (!isReturnTrue) {
                    Toast.makeText(mContext, AuthUiHelper.getErrorMessage(mContext, response.body)[0], Toast.LENGTH_SHORT).show();
                }
            }
            // Cleanup and navigation run whatever the server answered, so the local logout
            // completes even when the request failed.
            clearSession();
            hideLoading();
            goToHome(goHome);
        }
    }
}
