/*
 * Shows one advertising image in its own activity and reports what happens to it through local
 * broadcasts. onCreate reads the image URL and link URL from the launching intent, then Glide
 * loads the image into the ad view. A successful load logs a view event and broadcasts the open
 * action, a failed load broadcasts the fail action, and Back broadcasts the close action before
 * finishing. openLinkUrl logs a tap event and passes linkUrl to whatever app handles ACTION_VIEW.
 */
package com.weldedex.zalremex.sns.itemshop.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;
import com.weldedex.camera.analytics.Analytics;
import com.weldedex.xui.R;

/**
 * 프로덕트 팝업에서 광고 배너를 노출해야하는 경우 이용하는 광고 화면
 */
public class CustomAdActivity extends Activity {
    private String url = null; // 이미지 노출 URL
    private String linkUrl = null;  // 광고 링크 URL

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content view is set, so this comes
        // before super.onCreate and initView.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);

        super.onCreate(savedInstanceState);
        // Extras are read first because initView passes url straight to Glide.
        loadIntentExtras();
        initView();
    }

    @Override
    public void onBackPressed() {
        // Back sends the close action and finishes without calling super.onBackPressed.
        runOnUiThread(() -> {
            Intent in = new Intent("com.zalremex.customad.close");
            LocalBroadcastManager.getInstance(this).sendBroadcast(in);
            finish();
        });
    }

    private void loadIntentExtras() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        linkUrl = intent.getStringExtra("linkUrl");
    }

    private void initView() {
        setContentView(R.layout.ad_layout);
        ImageView adView = (ImageView) findViewById(R.id.ad_view);
        Glide.with(this)
                .load(url)
                .fitCenter()
                .listener(new RequestListener() {
                    @Override
                    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                        // Both load callbacks post their broadcast to the UI thread and use the
                        // application context. Returning false lets Glide still run its default
                        // handling on the ImageView target.
                        runOnUiThread(() -> {
                            Intent in = new Intent("com.zalremex.customad.fail");
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(in);
                        });

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                        Analytics.logEvent("itemshop_itemdetail_interstitialad_zalremex_view");

                        runOnUiThread(() -> {
                            Intent in = new Intent("com.zalremex.customad.open");
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(in);
                        });

                        return false;
                    }
                })
                .into(adView);
        adView.setOnClickListener(new CustomAdCloseClickListener(this));
    }

    /**
     * Package-visible so other classes in this package can call it; linkUrl is used exactly as it
     * came in the launching intent.
     */
    final void openLinkUrl() {
        Analytics.logEvent("itemshop_itemdetail_interstitialad_zalremex_tap");

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
        startActivity(intent);
    }


}
