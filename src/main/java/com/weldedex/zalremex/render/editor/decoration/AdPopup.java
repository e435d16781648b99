/*
 * Builds an ad from the recommendation data as soon as it is constructed, and shows it when asked,
 * or as soon as it loads if an earlier request came too early. The constructor copies the fields
 * of RecommendSetInfo into an AdInfo, asks AdFactory for a displayer, then runs initAdView, which
 * sets a listener and starts loading on the UI thread. adShown links showAd to the listener's
 * onAdLoaded callback.
 */
package com.weldedex.zalremex.render.editor.decoration;

import android.app.Activity;

import com.weldedex.common.ads.AdDisplayer;
import com.weldedex.common.ads.AdFactory;
import com.weldedex.common.ads.AdListener;
import com.weldedex.zalremex.sns.itemshop.data.AdInfo;

public class AdPopup {
    private Activity activity;

    private AdDisplayer adDialog;

    private RecommendSetInfo adData;
    private AdFactory adManager;

    /**
     * Starts true from buildAdInfo, so a finished load does not pop the ad up unasked; only a
     * showAd call made before the load finished clears it, and then onAdLoaded shows the ad.
     */
    boolean adShown;

    /**
     * The three hooks below do nothing here; the listener forwards the ad's clicked, closed and
     * error events to them, and a subclass can override them.
     */
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailed() {
    }

    public AdPopup(Activity activity, RecommendSetInfo recommendSetInfo) {
        this.activity = activity;
        this.adManager = AdFactory.getInstance();
        this.adData = recommendSetInfo;
        buildAdInfo();
    }

    public final void showAd() {
        if (this.adDialog != null && this.adDialog.getState() == AdDisplayer.RequestState.REQUEST_SUCCESS) {
            this.adDialog.show();
            this.adShown = true;
            return;
        }
        // Not ready yet: record the missed request so onAdLoaded shows the ad once it arrives.
        this.adShown = false;
    }

    private void buildAdInfo() {
        AdInfo adInfo = new AdInfo();
        adInfo.setAdFileUrl(this.adData.adFileUrl);
        adInfo.setManyLangNm(this.adData.manyLangNm);
        adInfo.setAdLinkUrl(this.adData.adLinkUrl);
        adInfo.setDefalutFlag(this.adData.defaultFlag);
        adInfo.setAdType(this.adData.adType);
        adInfo.setAdFlag(this.adData.adFlag);
        adInfo.setAdDesc(this.adData.adDesc);
        this.adShown = true;
        this.adDialog = AdFactory.createAd(this.activity, adInfo);
        initAdView();
    }

    private void initAdView() {
        // createAd may return null, in which case nothing is loaded and showAd never shows
        // anything.
        if (this.adDialog != null) {
            this.adDialog.init();
            // The listener is attached before load() inside the same UI-thread task, so no load
            // callback can arrive before a listener exists.
            this.activity.runOnUiThread(new Runnable() {
                public void run() {
                    AdPopup.this.adDialog.setListener(new AdListener() {
                        @Override
                        public final void onAdLoaded() {
                            if (!AdPopup.this.adShown) {
                                AdPopup.this.showAd();
                            }
                        }

                        @Override
                        public final void onAdImpression() {
                        }

                        @Override
                        public final void onAdClicked() {
                            AdPopup.this.onAdClicked();
                        }

                        @Override
                        public final void onAdClosed() {
                            AdPopup.this.onAdClosed();
                        }

                        @Override
                        public final void onError(String errMsg) {
                            AdPopup.this.onAdFailed();
                        }
                    });
                    AdPopup.this.adDialog.load();
                }
            });
        }
    }
}
