// Stand-in for the Weibo SDK's AccountEmailAPI. Weibo's servers are a sign-in service that is not
// had here: every request fails.
package com.sina.weibo.sdk.openapi.legacy;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class AccountEmailAPI {
    public AccountEmailAPI(Context context, String appKey, Oauth2AccessToken accessToken) {}

    public void getEmail(RequestListener listener) {
        listener.onWeiboException(new WeiboException("Weibo account/email not available"));
    }
}
