/*
 * Retry callback for SNS operations that reruns the email login on the activity reached through
 * its owner listener.
 */
package com.sollara.nextmem.auth.ui.activity.login;

import com.weldedex.zalremex.sns.SnsUtils;

final class LoginCallbackListener implements SnsUtils.RetryCallback {
    private final LoginActivity.LoginActivityListener owner;

    @Override
    public final void onRetry() {
        this.owner.loginActivity.loginWithEmail();
    }

    LoginCallbackListener(LoginActivity.LoginActivityListener owner) {
        this.owner = owner;
    }
}
