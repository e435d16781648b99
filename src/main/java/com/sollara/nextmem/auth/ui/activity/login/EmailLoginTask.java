/*
 * Sends an account-info update as a background POST. The caller's string map is copied into a
 * SetInfoRequest, and the password is RSA-encrypted with a timestamp prefix through
 * RsaKeyProvider. The transport response is then passed to onLoginResult on the UI thread.
 */
package com.sollara.nextmem.auth.ui.activity.login;

import android.content.Context;
import android.os.AsyncTask;

import com.sollara.nextmem.auth.oauth2.DeviceInfo;
import com.sollara.nextmem.auth.oauth2.HttpResponse2;
import com.sollara.nextmem.auth.oauth2.HttpTransport;
import com.sollara.nextmem.auth.oauth.SetInfoRequest;

import java.util.HashMap;

public class EmailLoginTask extends AsyncTask {
    private Context mContext = null;
    private DeviceInfo authConfig = null;
    SetInfoRequest emailRequest = null;
    RsaKeyProvider rsaHelper = null;
    HashMap<String, String> rsaResult = null;
    HashMap<String, String> loginParams = null;

    @Override
    protected Object doInBackground(final Object[] array) {
        return buildRequest();
    }

    /**
     * Empty hook that receives the response cast in onPostExecute; a subclass must override it to
     * act on the result.
     */
    protected void onLoginResult(HttpResponse2 response) {
    }

    @Override
    protected void onPostExecute(Object response) {
        onLoginResult((HttpResponse2) response);
    }

    public EmailLoginTask(Context context, DeviceInfo authConfig, HashMap<String, String> map) {
        this.mContext = context;
        this.authConfig = authConfig;
        this.loginParams = map;
    }

    private HttpResponse2 buildRequest() {
        rsaHelper = new RsaKeyProvider(authConfig, mContext);
        rsaResult = new HashMap<String, String>();
        emailRequest = new SetInfoRequest(authConfig, mContext);
        emailRequest.setEmail(this.loginParams.get("email"));
        emailRequest.setPhoneFlag(this.loginParams.get("phoneFlag"));
        emailRequest.setPhoneNo(this.loginParams.get("phoneNum"));
        // Map keys differ from setter names: nationNum feeds the country number and nationCd the
        // country code; absent keys pass null.
        emailRequest.setCountryNo(this.loginParams.get("nationNum"));
        emailRequest.setCountryCd(this.loginParams.get("nationCd"));
        emailRequest.setOverwrite(this.loginParams.get("overwrite"));
        // If the key lookup fails, the returned map is empty, so both gets below yield null and
        // the request is still sent.
        rsaResult = rsaHelper.encryptPassword(this.loginParams.get("password"));
        emailRequest.setPassword(this.rsaResult.get("RSA_PASSWORD"));
        emailRequest.setRsaVer(this.rsaResult.get("KEY_VERSION"));

        // Only the exact string Y marks a password update; a missing key or any other value gives
        // false.
        if (("Y".equals(this.loginParams.get("isSetPwd")))) {
            emailRequest.update = true;
        } else {
            emailRequest.update = false;
        }
        return new HttpTransport().send(emailRequest, "POST");
    }
}
