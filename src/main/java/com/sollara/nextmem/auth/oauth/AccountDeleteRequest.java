/*
 * Builds the account-deletion POST, whose only form parameter is the user agent. The base class
 * gets the DeviceInfo's own context for token loading and the network check, while ctx is kept
 * here for resource lookups in getUrl.
 */
package com.sollara.nextmem.auth.oauth;

import android.content.Context;

import com.weldedex.xui.R;
import com.sollara.nextmem.auth.flags.AuthFlags;
import com.sollara.nextmem.auth.oauth2.DeviceInfo;

public final class AccountDeleteRequest extends OAuthRequest {
    private Context mContext = null;

    public AccountDeleteRequest(DeviceInfo requestContext, Context ctx) {
        super(requestContext.ctx);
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
        // The path is appended after the property lookup, so an override replaces only the host
        // and keeps the delete path.
        requestUrl += mContext.getResources().getString(R.string.OAUTH_ACCOUNT_DELETE);

        return requestUrl;
    }
}
