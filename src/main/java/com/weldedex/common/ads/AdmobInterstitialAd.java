/*
 * Wraps a Google Mobile Ads interstitial behind the app's ad displayer. init creates the
 * InterstitialAd once, load marks the request state and sends a request, and setListener stores
 * the app listener and updates the state from the SDK callbacks. show plays the interstitial only
 * after a successful load; otherwise it passes the stored listener to the inherited display
 * method. The calls have to come in the order init, then setListener and load, and only then show.
 */
package com.weldedex.common.ads;

import android.app.Activity;

import com.weldedex.zalremex.permission.ErrorReporter;
import com.weldedex.zalremex.sns.itemshop.data.AdInfo;
import com.weldedex.xui.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public final class AdmobInterstitialAd  extends AdDisplayer implements AdLifecycle {
    private InterstitialAd interstitialAd;

    public AdmobInterstitialAd(Activity activity, AdInfo adData) {
        super(activity, adData);
    }

    @Override
    public final void init() {
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(activity.getString(R.string.ad_unit_wall_id));
        }
    }

    @Override
    public final void load() {
        // Resetting to REQUEST before loading stops show from treating an earlier success as
        // current.
        state = RequestState.REQUEST;

        AdRequest request = new AdRequest.Builder().build();
        interstitialAd.loadAd(request);
    }

    @Override
    public final void setListener(final com.weldedex.common.ads.AdListener mListener) {
        // Kept in the field so that show can pass it to display when no interstitial is ready.
        listener = mListener;
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public final  void onAdClosed() {
                mListener.onClosed();
            }

            @Override
            public final void onAdFailedToLoad(int errorCode) {
                state = RequestState.REQUEST_FAIL;
                mListener.onError("Admob error :" + errorCode);
            }

            @Override
            public final void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public final void onAdOpened() {
                mListener.onOpened();
            }

            @Override
            public final void onAdLoaded() {
                // Both onLoaded and onReady fire on success, in that order.
                state = RequestState.REQUEST_SUCCESS;
                mListener.onLoaded();
                mListener.onReady();
            }
        });
    }

    @Override
    public final void resume() {

    }

    @Override
    public final void pause() {

    }

    @Override
    public final void destroy() {

    }

    @Override
    public final void show() {
        try {
            // Both checks must pass to play the ad: state follows this wrapper's own callbacks,
            // while isLoaded asks the SDK directly.
            if (state != RequestState.REQUEST_SUCCESS || !interstitialAd.isLoaded()) {
                display(listener);
            } else {
                interstitialAd.show();
            }
        } catch (IllegalStateException e) {
            ErrorReporter.reportException(e, true);
        }
    }

    @Override
    public final void hide() {

    }
}
