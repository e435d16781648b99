package com.sollara.nextmem.auth.util;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * Provides network utility methods.
 * 
 */
public final class NetworkUtil {

    /**
     * @param context the context
     * @return true if it has mobile or WiMAX network. false otherwise.
     */
    private static boolean hasMobileNetwork(Context context) {
        boolean hasNetwork = false;

        ConnectivityManager conn_manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (conn_manager == null) {
            hasNetwork = false;
        } else {
            try {
                // Any exception, including a null NetworkInfo for a network type the device lacks,
                // leaves hasNetwork false.
                hasNetwork = conn_manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected();
                if (!hasNetwork) {
                    // WiMAX is consulted only when mobile is not connected.
                    hasNetwork = conn_manager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX).isConnected();
                }
            } catch (Exception e) {
            }
        }

        return hasNetwork;
    }

    /**
     * @param context the context
     * @return true if it has Wi-Fi network, false otherwise.
     */
    private static boolean hasWifiNetwork(Context context) {
        boolean hasNetwork = false;

        ConnectivityManager conn_manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (conn_manager == null) {
            hasNetwork = false;
        } else {
            try {
                // An exception here also leaves the result false.
                hasNetwork = conn_manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
            } catch (Exception e) {
            }
        }

        return hasNetwork;
    }

    /**
     * Network connection check
     * 
     * @param context the context
     * @return if Wi-Fi network or mobile network is connected, true
     */
    public static boolean isNetworkConnected(Context context) {
        boolean isConnected = false;

        // Wi-Fi is checked first, and mobile or WiMAX only when Wi-Fi is not connected. This
        // reports link state, not whether a server is reachable.
        isConnected = hasWifiNetwork(context);
        if (!isConnected) {
            isConnected = hasMobileNetwork(context);
        }

        return isConnected;
    }

}
