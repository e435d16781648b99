/*
 * Builds the social-login POST sent to the OAuth host, with login type, RSA version, social
 * account data, the app's version name and the user agent as form values. DeviceInfo is read only
 * for the user agent during construction and is not kept.
 */
package com.sollara.nextmem.auth.oauth;

import android.content.Context;

import com.weldedex.common.BuildConfig;
import com.weldedex.xui.R;
import com.sollara.nextmem.auth.flags.AuthFlags;
import com.sollara.nextmem.auth.oauth2.DeviceInfo;

public final class SocialAuthRequest extends OAuthRequest {
    private Context mContext = null;

    public SocialAuthRequest(DeviceInfo requestContext, Context ctx, String type, String rsaVer, String socialInfo) {
        super(ctx);
        mContext = ctx;
        this.addParam("type", type);
        this.addParam("rsa_ver", rsaVer);
        this.addParam("social_info", socialInfo);
        // The version comes from the imported com.weldedex.common BuildConfig, so it reports that
        // module's VERSION_NAME.
        this.addParam("app_version", BuildConfig.VERSION_NAME);
        this.addParam("ua", requestContext.getUserAgent());
    }

    /**
     * Gets the API url.
     * 
     * @return api url
     */
    @Override
    public final String getUrl() {
        String url;
        if (AuthFlags.enabled) {
            url = mContext.getResources().getString(R.string.DEV_OAUTH_HOST_DOMAIN);
        } else {
            url = mContext.getResources().getString(R.string.OAUTH_HOST_DOMAIN);
        }
        // The setting "zalremex.auth.url" points the request at another host.
        url = System.getProperty("zalremex.auth.url", url);
        url += mContext.getResources().getString(R.string.OAUTH_SOCIAL_AUTH);
        return url;
    }
}
