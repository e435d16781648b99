/*
 * Wraps a Google Mobile Ads banner view as an ad placement. setContainer builds the AdView the
 * first time it is called, picks its unit id and size from the placement's area code, and attaches
 * it to the given container. load sends a plain ad request, and setListener forwards the SDK
 * callbacks to the app's own listener, hiding the banner when a load fails and showing it once it
 * loads. Every other method casts and uses contentView, which setContainer creates when it is
 * null, so setContainer has to run first.
 */
package com.weldedex.common.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.weldedex.zalremex.permission.ErrorReporter;
import com.weldedex.xui.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public final class AdmobBannerAd extends AdPlacement implements AdLifecycle {
    public AdmobBannerAd(Activity activity, String requestSize, String serviceType, int areaId, int adId) {
        super(activity, requestSize, serviceType, areaId, adId);
    }

    @Override
    public final void setContainer(ViewGroup container) {
        // Empties the previous container before switching, which detaches the AdView from it.
        // removeAllViewsInLayout does this without requesting a layout pass.
        if (container != null && this.container != null) {
            this.container.removeAllViewsInLayout();
        }

        super.setContainer(container);

        // The AdView is configured only once, and later calls reuse it. An area code outside the
        // five cases below leaves the view with no unit id or size.
        if (contentView == null) {
            contentView = new AdView(activity);
            switch (adArea) {
                case "1":
                    ((AdView) contentView).setAdUnitId(activity.getString(R.string.ad_unit_external_id));
                    ((AdView) contentView).setAdSize(AdSize.BANNER);
                    break;
                case "2":
                    ((AdView) contentView).setAdUnitId(activity.getString(R.string.ad_unit_id));
                    ((AdView) contentView).setAdSize(AdSize.SMART_BANNER);
                    break;
                case "3":
                    ((AdView) contentView).setAdUnitId(activity.getString(R.string.ad_unit_detail_id));
                    ((AdView) contentView).setAdSize(AdSize.SMART_BANNER);
                    break;
                case "10":
                    ((AdView) contentView).setAdUnitId(activity.getString(R.string.ad_unit_save_photo_id));
                    ((AdView) contentView).setAdSize(AdSize.SMART_BANNER);
                    break;
                case "-1":
                    ((AdView) contentView).setAdUnitId(activity.getString(R.string.ad_unit_home_banner_mediation_id));
                    ((AdView) contentView).setAdSize(AdSize.SMART_BANNER);
                    break;
            }
        }

        if (container != null) {
            // addView throws IllegalStateException for a child that already has a parent. Because
            // the old container was emptied above, a reused AdView has no parent here and moves to
            // the new container.
            if (contentView.getParent() == null) {
                this.container.addView(contentView);
            }
        }
    }

    @Override
    public final void load() {
        AdRequest request = new AdRequest.Builder().build();
        // Exceptions thrown by the SDK while loading are reported rather than propagated to the
        // caller.
        try {
            ((AdView) contentView).loadAd(request);
        } catch (Throwable e) {
            ErrorReporter.reportException(e, true);
        }
    }

    @Override
    public final void setListener(final com.weldedex.common.ads.AdListener listener) {
        ((AdView) contentView).setAdListener(new AdListener() {
            @Override
            public final void onAdClosed() {
                listener.onClosed();
            }

            @Override
            public final void onAdFailedToLoad(int errorCode) {
                // GONE collapses the banner so a failed slot takes no layout space.
                hide();
                listener.onError("Admob error :" + errorCode);
            }

            @Override
            public final void onAdOpened() {
                listener.onOpened();
            }

            @Override
            public final void onAdLoaded() {
                // isShown is false if this view or any ancestor is invisible. show only restores
                // the banner's own visibility, for example after an earlier failure hid it.
                if (!contentView.isShown()) {
                    show();
                }

                listener.onLoaded();
                // -1 is the colour int 0xFFFFFFFF, opaque white, painted behind the loaded banner.
                contentView.setBackgroundColor(-1);
            }
        });
    }

    @Override
    public final void resume() {
        ((AdView) contentView).resume();
    }

    @Override
    public final void pause() {
        ((AdView) contentView).pause();
    }

    @Override
    public final void destroy() {
        ((AdView) contentView).destroy();
    }

    @Override
    public final void show() {
        contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hide() {
        contentView.setVisibility(View.GONE);
    }
}
