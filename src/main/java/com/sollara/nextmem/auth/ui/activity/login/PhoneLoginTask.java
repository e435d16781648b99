/*
 * Performs an ID and password login POST in the background. A LoginRequest is filled from the
 * caller's map, and the password is encrypted through RsaKeyProvider. The raw transport response
 * becomes the task result; no onPostExecute override is present here.
 */
package com.sollara.nextmem.auth.ui.activity.login;

import android.content.Context;
import android.os.AsyncTask;

import com.sollara.nextmem.auth.oauth2.DeviceInfo;
import com.sollara.nextmem.auth.oauth2.HttpResponse2;
import com.sollara.nextmem.auth.oauth2.HttpTransport;
import com.sollara.nextmem.auth.oauth.LoginRequest;

import java.util.HashMap;

public class PhoneLoginTask extends AsyncTask {
    private final String phoneNoType = "phone_no";
    private Context mContext = null;
    private DeviceInfo authConfig = null;
    LoginRequest phoneRequest = null;
    RsaKeyProvider rsaHelper = null;
    HashMap<String, String> rsaResult = null;
    HashMap<String, String> loginParams = null;

    @Override
    protected Object doInBackground(Object[] params) {
        return buildRequest();
    }

    public PhoneLoginTask(Context mContext, DeviceInfo authConfig, HashMap<String, String> loginParams) {
        this.mContext = mContext;
        this.authConfig = authConfig;
        this.loginParams = loginParams;
    }

    private HttpResponse2 buildRequest() {
        rsaHelper = new RsaKeyProvider(authConfig, mContext);
        phoneRequest = new LoginRequest(authConfig, mContext);
        this.phoneRequest.setType(loginParams.get("type"));
        this.phoneRequest.setId(loginParams.get("id"));

        // Country fields are sent only when type is exactly phone_no; other ID types skip them.
        if ("phone_no".equals(this.loginParams.get("type"))) {
            this.phoneRequest.setCountryNo(this.loginParams.get("country_no"));
            this.phoneRequest.setCountryCd(this.loginParams.get("country_cd"));
        }

        // A failed key lookup returns an empty map, leaving the password and key version null in
        // the request.
        this.rsaResult = this.rsaHelper.encryptPassword(this.loginParams.get("password"));

        this.phoneRequest.setPassword(this.rsaResult.get("RSA_PASSWORD"));
        this.phoneRequest.setRsaVer(this.rsaResult.get("KEY_VERSION"));

        return new HttpTransport().send(phoneRequest, "POST");
    }

    /**
     * Overloads rather than overrides AsyncTask.cancel(boolean), so it does not stop the task.
     * Once buildRequest has created the helper, it clears the stored RSA key info; before that it
     * does nothing.
     */
    public final void cancel() {
        if (rsaHelper != null) {
            rsaHelper.cancel();
        }
    }
}
