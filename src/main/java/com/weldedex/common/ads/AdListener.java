package com.weldedex.common.ads;

/**
 * onError receives a readable message, not a code. Each kind of ad reports through its own set of
 * these calls, so a listener overrides the ones its ad sends; the rest do nothing.
 */
public interface AdListener {
    default void onAdLoaded() {}
    default void onAdOpened() {}
    default void onAdClosed() {}
    void onError(String errorMsg);
    default void onAdDisplayed() {}

    // AdMob banner and interstitial.
    default void onLoaded() {}
    default void onOpened() {}
    default void onClosed() {}
    default void onClicked() {}
    default void onReady() {}

    // Native, rewarded and video ads.
    default void onAdShown() {}
    default void onAdClicked() {}
    default void onAdImpression() {}
    default void onAdRewarded() {}
    default void onAdStatusUpdated() {}
    default void onAdStarted() {}
    default void onAdEnded() {}
    default void onVideoCompleted() {}
}
