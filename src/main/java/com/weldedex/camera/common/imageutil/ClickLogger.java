package com.weldedex.camera.common.imageutil;

import android.content.Context;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * Click and view statistics. Each event is queued with its value appended to its name, and
 * sendLogs hands the queued events to Analytics.
 */
public final class ClickLogger {

    private static final List<String> pending = new ArrayList<>();

    public static synchronized void init() {
        pending.clear();
    }

    public static void logClick(Context context, String event) {
        logClick(event, "");
    }

    public static synchronized void logClick(String event, Object value) {
        Logger2.d("ClickLogger", event + " " + value);
        pending.add(event + value);
    }

    /**
     * Sends and forgets the queued events.
     */
    public static void sendLogs() {
        List<String> events;
        synchronized (ClickLogger.class) {
            events = new ArrayList<>(pending);
            pending.clear();
        }
        for (String event : events) {
            Analytics.logEvent(event);
        }
    }
}
