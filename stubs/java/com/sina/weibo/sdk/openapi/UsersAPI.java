// Stand-in for the Weibo SDK's UsersAPI. Weibo's servers are a sign-in service that is not had
// here: every request fails.
package com.sina.weibo.sdk.openapi;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class UsersAPI {
    public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {}

    public void show(long uid, RequestListener listener) {
        listener.onWeiboException(new WeiboException("Weibo users/show not available"));
    }
}
