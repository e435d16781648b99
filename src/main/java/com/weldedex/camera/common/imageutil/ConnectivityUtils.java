package com.weldedex.camera.common.imageutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.weldedex.camera.CyameraApp;

/**
 * Network state checks over ConnectivityManager's active network.
 */
public final class ConnectivityUtils {

    /**
     * True when no network is active or the active one is not connected.
     */
    public static boolean isNetworkDisconnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info == null || !info.isConnected();
    }

    /**
     * True when the active, connected network is a mobile one.
     */
    public static boolean isOnMobileNetwork() {
        NetworkInfo info = getActiveNetwork(CyameraApp.getInstance());
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
