/*
 * Turns a RetryCallback into a View click listener; each click goes through SnsUtils.invokeRetry,
 * which ignores a null callback.
 */
package com.weldedex.zalremex.sns;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {

    private final SnsUtils.RetryCallback callback;

    RetryClickListener(final SnsUtils.RetryCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onClick(View v) {
        SnsUtils.invokeRetry(callback);
    }
}
