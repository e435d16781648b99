/*
 * Chooses and shows a banner for a named group. showBanner asks BasicInfoDataManager for the
 * group's banners and keeps those whose start and end dates enclose the current time. It builds a
 * BannerCard only for group A with at least one active banner. The result is stored in
 * currentBanner, which is replaced on every call and set to null when nothing is shown. onLanding
 * exposes the same LandingHandler the banners use.
 */
package com.weldedex.zalremex.sns.banner;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.weldedex.camera.common.imageutil.DisplayUtils;
import com.weldedex.zalremex.data.BasicInfo.BannerInfo;
import com.weldedex.zalremex.data.BasicInfo.BasicInfoDataManager;

import java.util.ArrayList;
import java.util.Calendar;

public final class BannerManager {
    public BannerHelper currentBanner;
    private final Context context;
    private final LandingHandler landingHandler;

    public BannerManager(Context context) {
        this.context = context;
        this.landingHandler = new LandingHandler(context);
    }

    /**
     * A null banner counts as inactive.
     */
    private static boolean isActive(BannerInfo info) {
        if (info != null) {
            return DisplayUtils.isWithinPeriod(info.getStartDate(), info.getEndDate(),
                    Calendar.getInstance().getTime());
        } else {
            return false;
        }
    }

    public final void onLanding(Bundle bundle) {
        this.landingHandler.handleLanding(bundle);
    }

    private BannerHelper createBanner(String bannerGroup, View bannerView) {
        if (bannerGroup != null && bannerView != null) {
            ArrayList<BannerInfo> bannerInfoList = new ArrayList<>();
            BasicInfoDataManager dataManager = BasicInfoDataManager.getInstance();

            for (BannerInfo bannerInfo : dataManager.getBannerInfoList(bannerGroup)) {
                if (isActive(bannerInfo)) {
                    bannerInfoList.add(bannerInfo);
                }
            }

            if (bannerInfoList.isEmpty()) {
                return null;
            } else {
                // Only group A maps to a banner type; any other group yields null even when it has
                // active banners.
                return bannerGroup.equals("A") ? new BannerCard(bannerView, this.landingHandler, bannerInfoList) : null;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns true only when a banner was built and shown.
     */
    public final boolean showBanner(String bannerGroup, View bannerView) {
        boolean created = this.tryShowBanner(bannerGroup, bannerView);
        if (created) {
            this.show();
        }

        return created;
    }

    private boolean tryShowBanner(String bannerGroup, View bannerView) {
        this.currentBanner = this.createBanner(bannerGroup, bannerView);
        return this.currentBanner != null;
    }

    private void show() {
        if (this.currentBanner != null) {
            this.currentBanner.show();
        }

    }
}
