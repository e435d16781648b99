/*
 * Loads and shows Vungle video ads through the shared AdDisplayer flow and reports results to an
 * AdListener. init reads three T/F flags from the ad info and resumes the SDK. load then
 * initializes the SDK, applies the global config and registers this object as the event listener;
 * it either reports success at once or arms a timeout. The outcome is settled by
 * onAdPlayableChanged or by the timeout task, both of which set state under this object's lock.
 * show plays the ad after success and otherwise falls back to display. init should run before load
 * and show, since both read its flags.
 */
package com.weldedex.common.ads;

import android.app.Activity;

import com.weldedex.zalremex.sns.itemshop.data.AdInfo;
import com.weldedex.xui.R;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.Orientation;
import com.vungle.publisher.VunglePub;

import java.util.Timer;
import java.util.TimerTask;

public final class VungleAdapter extends AdDisplayer implements AdLifecycle, EventListener {

    private final VunglePub vungle = VunglePub.getInstance();
    private boolean useMatchVideo = false;
    private boolean backButtonEnabled = false;
    private boolean incentivized = false;

    public VungleAdapter(Activity activity, AdInfo info) {
        super(activity, info);
    }

    @Override
    public synchronized void load() {
        vungle.init(activity, activity.getString(R.string.ad_vungle_id));

        state = RequestState.REQUEST;

        AdConfig globalAdConfig = vungle.getGlobalAdConfig();
        globalAdConfig.setSoundEnabled(true);
        if(useMatchVideo) {
            globalAdConfig.setOrientation(Orientation.matchVideo);
        } else {
            globalAdConfig.setOrientation(Orientation.autoRotate);
        }

        vungle.setEventListeners(this);

        // An ad that is already playable counts as loaded at once, so no timeout is armed.
        if(vungle.isAdPlayable()) {
            state = RequestState.REQUEST_SUCCESS;
            listener.onAdLoaded();
            timer.cancel();
        } else if (state == RequestState.REQUEST) {
            // A cancelled Timer cannot schedule again, so a fresh one is made; replacing
            // timeoutTask also makes any older task return early on its identity check.
            timer.cancel();
            timer = new Timer();
            timeoutTask = newTimeoutTask();
            timer.schedule(timeoutTask, timeoutMillis);
        }
    }

    @Override
    public void init() {
        if (adInfo.getManyLangNm() != null && !adInfo.getManyLangNm().isEmpty()) {
            // The value is pipe-separated, and split takes a regex, hence the escape. "T|F|T"
            // turns on match-video orientation and incentivized play but leaves the back button
            // off; fewer than three parts leaves all flags false.
            String[] splitData = adInfo.getManyLangNm().split("\\|");
            if(splitData.length >= 3) {
                if (splitData[0].equals("T")) useMatchVideo = true;
                if (splitData[1].equals("T")) backButtonEnabled = true;
                if (splitData[2].equals("T")) incentivized = true;
            }
        }

        vungle.onResume();
    }

    @Override
    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void show()
    {
        switch (state) {
            case REQUEST_SUCCESS:
                if(vungle.isAdPlayable()) {
                    AdConfig adConfig = new AdConfig();
                    if(backButtonEnabled) {
                        adConfig.setBackButtonImmediatelyEnabled(true);
                    }
                    if(incentivized) {
                        adConfig.setIncentivized(true);
                    }
                    adConfig.setSoundEnabled(false);
                    vungle.playAd(adConfig);
                } else {
                    // Playability was lost after the load succeeded, so the display fallback
                    // handles this request.
                    display(listener);
                }
                break;
            case REQUEST_FAIL:
                display(listener);
                break;
        }
    }

    @Override
    public void hide() {

    }

    @Override
    public void resume() {
        vungle.onResume();
    }

    @Override
    public void pause() {
        vungle.onPause();
    }

    /**
     * Shared by load, the timeout task, onAdPlayableChanged and destroy; load replaces it whenever
     * it arms a new timeout.
     */
    Timer timer = new Timer();
    /**
     * On timeout, if no result was reported yet, the outcome depends only on whether an ad is
     * playable at that moment.
     */
    TimerTask timeoutTask = newTimeoutTask();

    private TimerTask newTimeoutTask() {
        return new TimerTask() {
            @Override
            public void run() {
                synchronized (VungleAdapter.this) {
                    // Returns when a later load has replaced this task, or when the request has
                    // already left the REQUEST state.
                    if (timeoutTask != this || state != RequestState.REQUEST) return;
                    if(vungle.isAdPlayable()) {
                        state = RequestState.REQUEST_SUCCESS;
                        listener.onAdLoaded();
                    } else {
                        state = RequestState.REQUEST_FAIL;
                        listener.onError("Vungle error");
                    }
                    timer.cancel();
                    timeoutTask.cancel();
                }
            }
        };
    }

    @Override
    public synchronized void destroy() {
        vungle.clearEventListeners();
        timer.cancel();
    }

    @Override
    public void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked) {
        listener.onAdEnded();
    }

    @Override
    public void onAdStart() {
        listener.onAdStarted();
    }

    @Override
    public void onAdUnavailable(String reason) {
        display(listener);
    }
    @Override
    public synchronized void onAdPlayableChanged(boolean isAdPlayable) {
        if(isAdPlayable) {
            state = RequestState.REQUEST_SUCCESS;
            listener.onAdLoaded();
            timer.cancel();
            timeoutTask.cancel();
        } else {
            state = RequestState.REQUEST_FAIL;
            listener.onError("Vungle is not available");
            timer.cancel();
            timeoutTask.cancel();
        }
    }

    @Override
    public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
        // Only a fully watched video is reported; partial views are ignored.
        if(isCompletedView) {
            listener.onVideoCompleted();
        }
    }
}
