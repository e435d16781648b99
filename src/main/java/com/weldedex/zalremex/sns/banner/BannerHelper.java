/*
 * Base class for banner views. It stores the banner list, the view and the LandingHandler, and
 * registers itself as the view's click listener. On click it turns the first landing of the banner
 * stored in the view's tag into a bundle for LandingHandler. Subclasses supply show(), which must
 * set that tag, or clicks lead nowhere.
 */
package com.weldedex.zalremex.sns.banner;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.weldedex.zalremex.data.BasicInfo.BannerInfo;
import com.weldedex.zalremex.data.BasicInfo.BannerLandingInfo;
import com.weldedex.zalremex.permission.ErrorReporter;

import io.realm.RealmList;

import java.util.ArrayList;

public abstract class BannerHelper implements View.OnClickListener {
    protected final ArrayList<BannerInfo> banners;
    protected final Context context;
    protected final View bannerView;
    protected final LandingHandler landingHandler;
    protected final BannerTracker tracker;

    public BannerHelper(View bannerView, LandingHandler landingHandler,
                        ArrayList<BannerInfo> banners) {
        this(bannerView, landingHandler, banners, (byte) 0);
    }

    private BannerHelper(View bannerView, LandingHandler landingHandler,
                        ArrayList<BannerInfo> banners, byte unused) {
        this.bannerView = bannerView;
        this.banners = banners;
        this.landingHandler = landingHandler;
        // The context comes from the landing handler, so the helper and the handler use the same
        // one.
        this.context = landingHandler.context;
        // TextUtils.isEmpty(null) returns true, so tracker is set to null here and the tracker
        // calls guarded by null checks in subclasses are skipped.
        if (TextUtils.isEmpty(null)) {
            this.tracker = null;
        } else {
            this.tracker = new BannerTracker(this.context, banners);
        }

        this.bannerView.setOnClickListener(this);
    }

    public abstract void show();

    @Override
    public void onClick(View v) {
        // Any failure while reading the tag or the landing is reported through ErrorReporter
        // instead of escaping the click handler.
        try {
            Object tag = v.getTag();
            if (tag != null && tag instanceof BannerInfo) {
                RealmList<BannerLandingInfo> landings = ((BannerInfo) tag).getLandings();
                if (landings == null || landings.size() == 0) {
                    return;
                }

                // Only the first landing is used, and the bundle keys match the ones
                // LandingHandler.handleLanding reads.
                BannerLandingInfo landing = landings.get(0);
                if (landing != null) {
                    String landingLoc = landing.getLandingLoc();
                    String landingDesc = landing.getLandingDesc();
                    Bundle bundle = new Bundle();

                    bundle.putString("LandingLocation", landingLoc);
                    bundle.putString("LandingDescription", landingDesc);
                    this.landingHandler.handleLanding(bundle);
                }
            }
        } catch (Exception e) {
            ErrorReporter.logErrorAndReport("BannerHelper onClick Error, ", e);
        }
    }
}
