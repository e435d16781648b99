/*
 * Builds the profile-fetch POST with the user agent as its only form value. getUrl chooses the
 * development open API host when AuthFlags is on, the Korean host when the DeviceInfo locale is
 * "KR", and the default host otherwise, then appends the profile path.
 */
package com.sollara.nextmem.auth.oauth;

import android.content.Context;

import com.weldedex.xui.R;
import com.sollara.nextmem.auth.flags.AuthFlags;
import com.sollara.nextmem.auth.oauth2.DeviceInfo;

public final class ProfileRequest extends OAuthRequest {
    private Context mContext = null;
    DeviceInfo requestContext;

    public ProfileRequest(DeviceInfo requestContext, Context ctx) {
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
            requestUrl = mContext.getResources().getString(R.string.DEV_OPENAPI_HOST_DOMAIN);
        } else if (requestContext.getLocale().equals("KR")) {
            requestUrl = mContext.getResources().getString(R.string.OPENAPI_HOST_DOMAIN_KR);
        } else {
            requestUrl = mContext.getResources().getString(R.string.OPENAPI_HOST_DOMAIN);
        }

        // The setting "zalremex.auth.url" points the request at another host.
        requestUrl = System.getProperty("zalremex.auth.url", requestUrl);
        // Added after the override, so a custom host still reaches the profile path; since the URL
        // feeds the signature, the locale must not change between signing and sending.
        requestUrl += mContext.getResources().getString(R.string.OPENAPI_GET_PROFILE);

        return requestUrl;
    }

}
