/*
 * Builds the logout POST, carrying only the user agent as a form value, aimed at the OAuth host's
 * logout path. The token and secret loaded by the base class sign it, so it is made for whichever
 * account is currently stored.
 */
package com.sollara.nextmem.auth.oauth;

import android.content.Context;

import com.weldedex.xui.R;
import com.sollara.nextmem.auth.flags.AuthFlags;
import com.sollara.nextmem.auth.oauth2.DeviceInfo;

public final class LogoutRequest extends OAuthRequest {
    private Context mContext = null;
    DeviceInfo requestContext;

    public LogoutRequest(DeviceInfo requestContext, Context ctx) {
        super(requestContext.ctx);
        this.requestContext = requestContext;
        mContext = ctx;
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

        if (AuthFlags.enabled) {
            requestUrl = mContext.getResources().getString(R.string.DEV_OAUTH_HOST_DOMAIN);
        } else {
            requestUrl = mContext.getResources().getString(R.string.OAUTH_HOST_DOMAIN);
        }

        // The setting "zalremex.auth.url" points the request at another host.
        requestUrl = System.getProperty("zalremex.auth.url", requestUrl);
        // Appended after the override, so the logout path survives a host override.
        requestUrl += mContext.getResources().getString(R.string.OAUTH_LOGOUT);

        return requestUrl;

    }
}
