/*
 * Builds the change-password POST, taking the current password, the new one and the RSA version at
 * construction, so there are no setters and every value is fixed before signing. getUrl chooses
 * among three open API hosts and appends the set-password path.
 */
package com.sollara.nextmem.auth.oauth;

import android.content.Context;

import com.weldedex.xui.R;
import com.sollara.nextmem.auth.flags.AuthFlags;
import com.sollara.nextmem.auth.oauth2.DeviceInfo;

public final class SetPasswordRequest extends OAuthRequest {
    private Context mContext = null;
    DeviceInfo requestContext;

    public SetPasswordRequest(DeviceInfo requestContext, Context ctx, String password, String newPassword, String rsaVersion) {
        super(requestContext.ctx);
        mContext = ctx;
        this.requestContext = requestContext;
        this.addParam("pwd", password);
        this.addParam("new_pwd", newPassword);
        this.addParam("rsa_ver", rsaVersion);
        this.addParam("ua", requestContext.getUserAgent());
    }

    /**
     * Gets the API url.
     * 
     * @return api url
     */
    @Override
    public final String getUrl() {
        String requestUrl;

        // The development flag is checked first, so a "KR" locale has no effect while it is on;
        // otherwise "KR" selects the Korean host and anything else the default.
        if (AuthFlags.enabled) {
            requestUrl = mContext.getResources().getString(R.string.DEV_OPENAPI_HOST_DOMAIN);
        } else if (requestContext.getLocale().equals("KR")) {
            requestUrl = mContext.getResources().getString(R.string.OPENAPI_HOST_DOMAIN_KR);
        } else {
            requestUrl = mContext.getResources().getString(R.string.OPENAPI_HOST_DOMAIN);
        }

        // The setting "zalremex.auth.url" points the request at another host.
        requestUrl = System.getProperty("zalremex.auth.url", requestUrl);
        requestUrl += mContext.getResources().getString(R.string.OPENAPI_SET_PASSWORD);

        return requestUrl;
    }

}
