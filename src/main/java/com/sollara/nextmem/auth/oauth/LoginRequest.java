/*
 * Builds the login POST: the constructor seeds the type, id, country, password and RSA-version
 * keys with empty values, callers fill them through the setters, and getUrl targets the OAuth
 * login path. The base class's parseLoginResponse can read the reply and store the returned token
 * pair.
 */
package com.sollara.nextmem.auth.oauth;

import android.content.Context;

import com.weldedex.xui.R;
import com.sollara.nextmem.auth.flags.AuthFlags;
import com.sollara.nextmem.auth.oauth2.DeviceInfo;

public final class LoginRequest extends OAuthRequest {
    private Context mContext = null;
    DeviceInfo requestContext;

    public LoginRequest(DeviceInfo requestContext, Context ctx) {
        super(requestContext.ctx);
        this.requestContext = requestContext;
        mContext = ctx;
        this.addParam("type", "");
        this.addParam("id", "");
        this.addParam("country_no", "");
        this.addParam("country_cd", "");
        this.addParam("pwd", "");
        this.addParam("rsa_ver", "");
        this.addParam("ua", requestContext.getUserAgent());
    }

    /**
     * Each setter calls addParam, which replaces the value in both the signed set and the body, so
     * calling one twice keeps only the last value.
     */
    public final void setType(String type) {
        this.addParam("type", type);
    }

    public final void setId(String id) {
        this.addParam("id", id);
    }

    public final void setCountryNo(String countryNo) {
        this.addParam("country_no", countryNo);
    }

    public final void setCountryCd(String countryCode) {
        this.addParam("country_cd", countryCode);
    }

    /**
     * Setters must run before buildAuthorizationHeader, since the signature covers the values
     * present at that moment; a later change makes the body differ from what was signed.
     */
    public final void setPassword(String pwd) {
        this.addParam("pwd", pwd);
    }

    public final void setRsaVer(String version) {
        this.addParam("rsa_ver", version);
    }

    @Override
    public final String getUrl() {
        String requestUrl;

        if (AuthFlags.enabled) {
            requestUrl = mContext.getResources().getString(R.string.DEV_OAUTH_HOST_DOMAIN);
        } else {
            requestUrl = mContext.getResources().getString(R.string.OAUTH_HOST_DOMAIN);
        }
        // The setting "zalremex.auth.url" points the request at another host.
        requestUrl = System.getProperty("zalremex.auth.url", requestUrl);
        requestUrl += mContext.getResources().getString(R.string.OAUTH_LOGIN);
        return requestUrl;
    }
}
