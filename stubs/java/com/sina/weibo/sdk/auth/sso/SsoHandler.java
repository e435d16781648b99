// Stand-in for the Weibo SDK's SsoHandler. Weibo sign-in is not had here: every sign-in is
// cancelled, and the listener hears so on the main thread.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    private WeiboAuthListener listener;

    public SsoHandler(Activity activity, AuthInfo authInfo) {}

    public void authorize(WeiboAuthListener listener) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(this::cancel);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        cancel();
    }

    private void cancel() {
        WeiboAuthListener pending = listener;
        listener = null;
        if (pending != null) {
            pending.onCancel();
        }
    }
}
