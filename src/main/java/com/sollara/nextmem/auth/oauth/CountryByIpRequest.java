/*
 * Builds a POST that asks for the country matching the caller's IP. It adds no form parameters, so
 * its body is empty and only the oauth_ fields are signed. Unlike most sibling requests it passes
 * ctx, not the DeviceInfo context, to the base class.
 */
package com.sollara.nextmem.auth.oauth;

import android.content.Context;

import com.weldedex.xui.R;
import com.sollara.nextmem.auth.flags.AuthFlags;
import com.sollara.nextmem.auth.oauth2.DeviceInfo;

public final class CountryByIpRequest extends OAuthRequest {
    private Context mContext = null;
    private DeviceInfo requestContext;

    public CountryByIpRequest(DeviceInfo requestContext, Context ctx) {
        super(ctx);
        this.requestContext = requestContext;
        mContext = ctx;
    }

    /**
     * Gets the API url.
     * 
     * @return api url
     */
    @Override
    public final String getUrl() {
        String requestUrl;
        // The development flag picks the OAuth development host, while production uses the open
        // API host rather than the OAuth one.
        if (AuthFlags.enabled) {
            requestUrl = mContext.getResources().getString(R.string.DEV_OAUTH_HOST_DOMAIN);
        } else {
            requestUrl = mContext.getResources().getString(R.string.OPENAPI_HOST_DOMAIN);
        }
        // The setting "zalremex.auth.url" points the request at another host.
        requestUrl = System.getProperty("zalremex.auth.url", requestUrl);
        requestUrl += mContext.getResources().getString(R.string.OPENAPI_GET_COUNTRY_BY_IP);

        return requestUrl;
    }
}
