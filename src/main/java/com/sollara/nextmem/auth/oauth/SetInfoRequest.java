/*
 * Builds a POST that inserts or updates account contact data such as email, phone and country,
 * optionally with a password and its RSA version. The constructor seeds each key with an empty
 * value and the setters overwrite them, so unset fields still travel as empty strings. The public
 * update flag selects the update path instead of the insert path.
 */
package com.sollara.nextmem.auth.oauth;

import android.content.Context;

import com.weldedex.xui.R;
import com.sollara.nextmem.auth.flags.AuthFlags;
import com.sollara.nextmem.auth.oauth2.DeviceInfo;

public final class SetInfoRequest extends OAuthRequest {
    private Context mContext = null;
    /**
     * Read only in getUrl; set it before buildAuthorizationHeader, because the chosen path becomes
     * part of the signed URL.
     */
    public boolean update = false;
    DeviceInfo requestContext;

    public SetInfoRequest(DeviceInfo requestContext, Context ctx) {
        super(requestContext.ctx);
        this.requestContext = requestContext;
        mContext = ctx;
        this.addParam("email", "");
        this.addParam("phone_no", "");
        this.addParam("country_no", "");
        this.addParam("country_cd", "");
        // Seeded keys stay in the body even when no setter is called, so the body always holds
        // these eight keys plus ua.
        this.addParam("phone_flag", "");
        this.addParam("overwrite", "");
        this.addParam("pwd", "");
        this.addParam("rsa_ver", "");
        this.addParam("ua", requestContext.getUserAgent());
    }

    public final void setEmail(String email) {
        this.addParam("email", email);
    }

    public final void setPhoneNo(String phoneNo) {
        this.addParam("phone_no", phoneNo);
    }

    public final void setCountryNo(String countryNo) {
        this.addParam("country_no", countryNo);
    }

    public final void setCountryCd(String countryCode) {
        this.addParam("country_cd", countryCode);
    }

    public final void setPhoneFlag(String phoneFlag) {
        this.addParam("phone_flag", phoneFlag);
    }

    public final void setOverwrite(String overWrite) {
        this.addParam("overwrite", overWrite);
    }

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
            requestUrl = mContext.getResources().getString(R.string.DEV_OPENAPI_HOST_DOMAIN);
        } else if (requestContext.getLocale().equals("KR")) {
            requestUrl = mContext.getResources().getString(R.string.OPENAPI_HOST_DOMAIN_KR);
        } else {
            requestUrl = mContext.getResources().getString(R.string.OPENAPI_HOST_DOMAIN);
        }

        // The setting "zalremex.auth.url" points the request at another host.
        requestUrl = System.getProperty("zalremex.auth.url", requestUrl);
        // For example, with update false, the development flag off and a locale other than "KR",
        // the URL is the default open API host followed by the insert-info path.
        if (update)
            requestUrl += mContext.getResources().getString(R.string.OPENAPI_SET_UPDATE_INFO);
        else
            requestUrl += mContext.getResources().getString(R.string.OPENAPI_SET_INSERT_INFO);

        return requestUrl;
    }

}
