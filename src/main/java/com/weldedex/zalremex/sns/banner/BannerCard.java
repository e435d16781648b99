/*
 * Shows the first active banner in a notification-style card, with the image loaded through Glide,
 * a title with custom bold markers, and a description. Clicks are logged and then passed to
 * BannerHelper, which opens the banner's first landing.
 */
package com.weldedex.zalremex.sns.banner;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.imageutil.ClickLogger;
import com.weldedex.zalremex.data.BasicInfo.BannerInfo;
import com.weldedex.xui.R;

import java.util.ArrayList;

public final class BannerCard extends BannerHelper {
    public String bannerId;

    public BannerCard(View bannerView, LandingHandler landingHandler, ArrayList<BannerInfo> bannerInfos) {
        super(bannerView, landingHandler, bannerInfos);
    }

    /**
     * Only banners.get(0) is shown even when several are active; a null or empty list leaves the
     * view untouched.
     */
    public final void show() {
        if (this.banners != null && !this.banners.isEmpty()) {
            BannerInfo banner = this.banners.get(0);
            ImageView bannerImage = (ImageView) this.bannerView.findViewById(R.id.noti_banner_item_img);
            TextView bannerTitle = (TextView) this.bannerView.findViewById(R.id.noti_banner_title);
            TextView bannerDesc = (TextView) this.bannerView.findViewById(R.id.noti_banner_desc);
            String alarmTitle = banner.getAlarmTitle();
            // Title text marks bold with <!* and *!>; these become <b> tags so Html.fromHtml
            // renders them. For example, Hi <!*new*!> shows the word new in bold.
            alarmTitle = alarmTitle.replace("<!*", "<b>");
            alarmTitle = alarmTitle.replace("*!>", "</b>");
            String alarmText = banner.getAlarmText();
            // Turns the two-character sequence backslash-n into a real line break.
            alarmText = alarmText.replace("\\n", "\n");
            this.bannerId = banner.getId();
            Glide.with(context).load(banner.getUrlImage()).into(bannerImage);
            bannerDesc.setText(alarmText);
            bannerTitle.setText(Html.fromHtml(alarmTitle));
            // The tag carries the banner to BannerHelper.onClick, which reads its landings from
            // it.
            this.bannerView.setTag(banner);
            this.bannerView.setVisibility(View.VISIBLE);
            this.bannerView.setOnClickListener(this);
            if (this.tracker != null) {
                this.tracker.advance(false);
            }
        }

    }

    /**
     * Logging happens before delegating, so the click is counted even when the banner has no
     * landing.
     */
    public final void onClick(View v) {
        Analytics.logEvent("home_noti_banner_click");
        ClickLogger.logClick("activity_banner_ac", this.bannerId);
        if (this.tracker != null) {
            this.tracker.advance(true);
        }

        super.onClick(v);
    }
}
