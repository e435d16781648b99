/*
 * Callback with a single no-argument method, onFinished, that returns nothing.
 */
package com.google.android.gms.internal;

public interface OnFinishedCallback {
    void onFinished();
}
