/*
 * Service that passes notification intents to NotificationRouter. They can arrive through a start,
 * a bind, or a local broadcast with the NOTI_YES_CLICK action while the service exists. The
 * receiver is registered in onCreate and unregistered in onDestroy. A static helper separately
 * fetches version info from the server and shows an update popup when MarketLauncher reports the
 * fetched version as newer than the running build.
 */
package com.weldedex.zalremex;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.weldedex.camera.common.imageutil.EventPopupManager;
import com.weldedex.common.BuildConfig;
import com.weldedex.zalremex.network.ApiClient;
import com.weldedex.zalremex.sns.acitivity.NotificationRouter;
import com.weldedex.zalremex.sns.api.InfoInitResponse;
import com.weldedex.zalremex.sns.setting.MarketLauncher;

public class NotiManageService extends Service {

    /**
     * Static, so it is shared by all callers; it holds the last fetched version and stays null
     * until a response arrives.
     */
    static String latestVersion = null;

    protected BroadcastReceiver notiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null && action.equals("com.weldedex.camera.NOTI_YES_CLICK")) {
                    NotificationRouter.handleNotificationIntent(NotiManageService.this, intent);
                }
            }
        }
    };

    /**
     * Acts only when "isNewVer" is true. The comparison runs once the response with the latest
     * version has arrived, and only while the screen is open.
     */
    public static void handleNewVersionIntent(Context context, Intent intent) {
        if (intent.getBooleanExtra("isNewVer", false)) {
            fetchLatestVersion(context);
        }
    }

    // Starts an asynchronous request; the popup follows its response.
    private static void fetchLatestVersion(final Context context) {
        // The context is cast to Activity for the callback, so a caller must pass an Activity or a
        // ClassCastException is thrown.
        ApiClient.getApi().infoInit().enqueue(new ApiClient.ResponseCallback<InfoInitResponse>((Activity) context) {

            @Override
            public void onSuccess(InfoInitResponse response) {
                handleResponse(response);
            }

            private void handleResponse(InfoInitResponse response) {
                // Runs the base success handling before the version check.
                super.onSuccess(response);
                latestVersion = response.getVersion();
                // Compares the running build's version name with the fetched version.
                if (MarketLauncher.isNewerVersion(BuildConfig.VERSION_NAME, latestVersion)) {
                    EventPopupManager.showNewVersionUpdate(context);
                }
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerNotiReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterNotiReceiver();
    }

    private void registerNotiReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.weldedex.camera.NOTI_YES_CLICK");
        // Registered through LocalBroadcastManager, so only broadcasts sent inside this process
        // reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(notiReceiver, intentFilter);
    }

    private void unregisterNotiReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notiReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null)
            NotificationRouter.handleNotificationIntent(this, intent);
        // Not sticky: if the process is killed, the system does not restart the service with a
        // null intent.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (intent != null)
            NotificationRouter.handleNotificationIntent(this, intent);
        // The intent is routed before the throw, so a bind still triggers routing but never
        // returns a binder.
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
