/*
 * Builds the set-public-key POST, which carries a chk value given at construction and the user
 * agent. The host follows the same three-way choice as the other open API requests, and the
 * public-key path is appended after the host override.
 */
package com.sollara.nextmem.auth.oauth;

import android.content.Context;

import com.weldedex.xui.R;
import com.sollara.nextmem.auth.flags.AuthFlags;
import com.sollara.nextmem.auth.oauth2.DeviceInfo;

public final class SetPublicKeyRequest extends OAuthRequest {
    private Context mContext = null;
    DeviceInfo requestContext;

    public SetPublicKeyRequest(DeviceInfo requestContext, Context ctx, String chk) {
        super(requestContext.ctx);
        this.requestContext = requestContext;
        mContext = ctx;
        this.addParam("chk", chk);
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

        // With the flag off, getLocale() is compared with equals, so a null locale from DeviceInfo
        // throws NullPointerException here.
        if (AuthFlags.enabled) {
            requestUrl = mContext.getResources().getString(R.string.DEV_OPENAPI_HOST_DOMAIN);
        } else if (requestContext.getLocale().equals("KR")) {
            requestUrl = mContext.getResources().getString(R.string.OPENAPI_HOST_DOMAIN_KR);
        } else {
            requestUrl = mContext.getResources().getString(R.string.OPENAPI_HOST_DOMAIN);
        }

        // The setting "zalremex.auth.url" points the request at another host.
        requestUrl = System.getProperty("zalremex.auth.url", requestUrl);
        requestUrl += mContext.getResources().getString(R.string.OPENAPI_SET_PUBLICKEY);

        return requestUrl;
    }
}
