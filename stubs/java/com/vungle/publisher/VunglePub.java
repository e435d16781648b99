// Stand-in for the Vungle SDK. Ads never fill: no ad is ever playable, and a play request is
// answered with onAdUnavailable.
package com.vungle.publisher;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VunglePub {
    private static final VunglePub instance = new VunglePub();

    private final AdConfig globalAdConfig = new AdConfig();
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();

    public static VunglePub getInstance() {
        return instance;
    }

    /**
     * Context and app ID are ignored and true is always returned, whereas the Vungle SDK uses them
     * to initialize.
     */
    public boolean init(Context context, String appId) {
        return true;
    }

    public AdConfig getGlobalAdConfig() {
        return globalAdConfig;
    }

    public void setEventListeners(EventListener... eventListeners) {
        listeners.clear();
        for (EventListener listener : eventListeners) {
            listeners.add(listener);
        }
    }

    public void clearEventListeners() {
        listeners.clear();
    }

    public boolean isAdPlayable() {
        return false;
    }

    public void playAd(AdConfig config) {
        for (EventListener listener : listeners) {
            listener.onAdUnavailable("No ad available");
        }
    }

    public void onResume() {}

    public void onPause() {}
}
