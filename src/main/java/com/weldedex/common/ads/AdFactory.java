/*
 * Static entry points for getting ads. Banners and native ads come from BasicInfoDataManager by
 * flag. createAd maps an AdInfo's flag to a concrete AdDisplayer, and getTitleResId picks the
 * title string that goes with that flag.
 */
package com.weldedex.common.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.weldedex.zalremex.data.BasicInfo.BasicInfoDataManager;
import com.weldedex.zalremex.sns.itemshop.data.AdInfo;
import com.weldedex.xui.R;

public final class AdFactory {
    private static AdFactory instance;

    private AdFactory() {}

    /**
     * Creates the instance on first call; every other method of the class is static and needs no
     * instance.
     */
    public static AdFactory getInstance() {
        if(instance == null) {
            instance = new AdFactory();
        }
        return instance;
    }

    public static AdPlacement getBanner(Activity activity, String adFlag) {
        return BasicInfoDataManager.getInstance().getAdvertise(activity, adFlag);
    }

    public static NativeAdPresenter getNativeAd(Activity activity, String adFlag) {
        return BasicInfoDataManager.getInstance().getNativeAdvertise(activity, adFlag);
    }

    public static AdDisplayer createAd(Activity activity, AdInfo data) {
        AdDisplayer ad = null;

        // A null flag yields null rather than a default ad.
        if(data.getAdFlag() == null) {
            return ad;
        }

        // "2" gives CustomAd and "4" gives VungleAdapter; "1" and any other value, including an
        // empty string, give AdmobInterstitialAd.
        switch (data.getAdFlag()) {
            case "1":
                ad = new AdmobInterstitialAd(activity, data);
                break;

            case "2":
                ad = new CustomAd(activity, data);
                break;

            case "4":
                ad = new VungleAdapter(activity, data);
                break;

            default:
                ad = new AdmobInterstitialAd(activity, data);
                break;
        }

        return ad;
    }

    /**
     * Returns the video title only for flag "4"; a null AdInfo, an empty flag or any other flag
     * keeps the promotion title.
     */
    public static int getTitleResId(AdInfo freeInfo) {
        int resId = R.string.itemshop_promotion_info;
        if(freeInfo != null
                && !TextUtils.isEmpty(freeInfo.getAdFlag())) {
            switch (freeInfo.getAdFlag()) {
                case "4":
                    resId = R.string.itemshop_todaysfree_info_video;
                    break;
            }
        }
        return resId;
    }
}
