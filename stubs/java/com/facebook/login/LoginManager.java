// Stand-in for the Facebook SDK's LoginManager. Facebook sign-in is not had here: every login is
// cancelled, and the registered callback hears so on the main thread.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    private DefaultAudience defaultAudience = DefaultAudience.FRIENDS;
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    public LoginManager setDefaultAudience(DefaultAudience audience) {
        defaultAudience = audience;
        return this;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> listener = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
