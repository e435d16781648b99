package com.weldedex.common.ads;

/**
 * onError receives a readable message, not a code.
 */
public interface AdListener {
    void onAdLoaded();
    void onAdOpened();
    void onAdClosed();
    void onError(String errorMsg);
    void onAdDisplayed();
}
