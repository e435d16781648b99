/*
 * Shows an ad made of an image URL and a link URL by starting CustomAdActivity, and learns what
 * happened there through local broadcasts. The constructor registers a receiver for close, open
 * and fail actions and turns them into listener calls; destroy() unregisters it, so each instance
 * must be destroyed once it is no longer needed. setListener must run before load(), show() or any
 * broadcast arrives, since all of them call the listener without a null check.
 */
package com.weldedex.common.ads;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.weldedex.zalremex.sns.itemshop.data.AdInfo;
import com.weldedex.zalremex.sns.itemshop.view.CustomAdActivity;

public final class CustomAd extends AdDisplayer implements AdLifecycle {
    private String url;
    private String linkUrl;

    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver actionReceiver;

    public CustomAd(Activity activity, AdInfo adInfoItem) {
        super(activity, adInfoItem);

        url = adInfoItem.getAdFileUrl();
        linkUrl = adInfoItem.getAdLinkUrl();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zalremex.customad.close");
        intentFilter.addAction("com.zalremex.customad.open");
        intentFilter.addAction("com.zalremex.customad.fail");
        actionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // An open broadcast reports both onAdOpened and onAdDisplayed; a fail broadcast
                // marks the request failed and sends a fixed message, not an error code.
                switch (intent.getAction()) {
                    case "com.zalremex.customad.close":
                        listener.onAdClosed();
                        break;
                    case "com.zalremex.customad.open":
                        listener.onAdOpened();
                        listener.onAdDisplayed();
                        break;
                    case "com.zalremex.customad.fail":
                        state = RequestState.REQUEST_FAIL;
                        listener.onError("customView error");
                        break;
                }
            }
        };
        broadcastManager = LocalBroadcastManager.getInstance(activity);
        // Each instance registers its own receiver, so one broadcast reaches every CustomAd not
        // yet destroyed.
        broadcastManager.registerReceiver(actionReceiver, intentFilter);
    }

    @Override
    public void init() {

    }

    @Override
    public void load() {
        // No request is made: the ad is marked loaded at once and onAdLoaded fires synchronously
        // inside load().
        state = RequestState.REQUEST_SUCCESS;
        listener.onAdLoaded();
    }

    @Override
    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // Both URLs must be non-empty; otherwise onError is reported and no activity starts. The
        // extras are read back under the keys url and linkUrl.
        if(url == null
                || url.isEmpty()
                || linkUrl == null
                || linkUrl.isEmpty()) {
            listener.onError("url or linkUrl is empty");
        } else {
            Intent intent = new Intent(activity, CustomAdActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("linkUrl", linkUrl);
            activity.startActivity(intent);
        }
    }

    @Override
    public void hide() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        broadcastManager.unregisterReceiver(actionReceiver);
    }
}
