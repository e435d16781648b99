/*
 * Builds the find-password POST. The constructor registers each form key with an empty value so it
 * is present in both the body and the signature, and the setters overwrite those placeholders
 * through addParam, which replaces by key. getUrl picks one of three open API hosts, then appends
 * the find-password path.
 */
package com.sollara.nextmem.auth.oauth;

import android.content.Context;

import com.weldedex.xui.R;
import com.sollara.nextmem.auth.flags.AuthFlags;
import com.sollara.nextmem.auth.oauth2.DeviceInfo;

public final class FindPasswordRequest extends OAuthRequest {
    private Context mContext = null;
    DeviceInfo requestContext;

    public FindPasswordRequest(DeviceInfo requestContext, Context ctx) {
        super(requestContext.ctx);
        this.requestContext = requestContext;
        mContext = ctx;
        this.addParam("type", "");
        this.addParam("id", "");
        // No setter here covers the two country fields, so they stay empty unless a caller uses
        // addParam directly.
        this.addParam("country_no", "");
        this.addParam("country_cd", "");
        this.addParam("email_send_yn", "");
        this.addParam("ua", requestContext.getUserAgent());

    }

    public final void setType(String type) {
        this.addParam("type", type);
    }

    public final void setId(String id) {
        this.addParam("id", id);
    }

    public final void setEmailSendYn(String sendYn) {
        this.addParam("email_send_yn", sendYn);
    }

    @Override
    public final String getUrl() {
        String requestUrl;

        if (AuthFlags.enabled) {
            requestUrl = mContext.getResources().getString(R.string.DEV_OPENAPI_HOST_DOMAIN);
        } else if (requestContext.getLocale().equals("KR")) {
            // Reached only when the locale equals "KR" exactly, case included; any other value,
            // such as "kr" or "US", falls to the default host.
            requestUrl = mContext.getResources().getString(R.string.OPENAPI_HOST_DOMAIN_KR);
        } else {
            requestUrl = mContext.getResources().getString(R.string.OPENAPI_HOST_DOMAIN);
        }

        // The setting "zalremex.auth.url" points the request at another host.
        requestUrl = System.getProperty("zalremex.auth.url", requestUrl);
        requestUrl += mContext.getResources().getString(R.string.OPENAPI_FIND_PASSWORD);

        return requestUrl;
    }
}
