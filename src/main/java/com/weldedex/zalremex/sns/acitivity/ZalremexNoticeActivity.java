/*
 * Shows the notice screen: it sets the layout, asks BannerManager to fill the banner view for slot
 * "A", sets up the action bar with an up button and title, and logs an analytics event. Each time
 * the screen resumes with a shown banner, it logs a banner view with that banner's id.
 */
package com.weldedex.zalremex.sns.acitivity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.imageutil.ClickLogger;
import com.weldedex.zalremex.SafeBackActivity;
import com.weldedex.zalremex.sns.banner.BannerCard;
import com.weldedex.zalremex.sns.banner.BannerManager;
import com.weldedex.xui.R;

public class ZalremexNoticeActivity extends SafeBackActivity {

    /** Indicate if a banner is visible */
    private boolean bannerShown;

    /** Banner currently shown by the banner manager */
    private BannerCard bannerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_zalremex_notice);

        BannerManager bm = new BannerManager(this);
        bannerShown = bm.showBanner("A", findViewById(R.id.banner));
        // currentBanner is cast to BannerCard because onResume needs its bannerId.
        bannerAdapter = (BannerCard) bm.currentBanner;

        setupActionBar();

        Analytics.logEvent("home_noti_push_list");
    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs on every resume, so one visit can log several banner views.
        if (bannerShown && bannerAdapter != null) {
            ClickLogger.logClick("activity_banner_view", bannerAdapter.bannerId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void setupActionBar() {
        ActionBar ab = getDelegate().getSupportActionBar();

        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(true);

        setTitle(R.string.system_activity_title);
    }

}
