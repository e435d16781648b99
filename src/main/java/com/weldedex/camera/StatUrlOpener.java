/*
 * Sends a fire-and-forget statistics request: sendStat maps an index to a URL built from a string
 * resource, then requests that URL on a new background thread.
 */
package com.weldedex.camera;

import android.content.Context;

import com.weldedex.zalremex.network.NetworkClient;
import com.weldedex.xui.R;

public final class StatUrlOpener {
    Context mContext;
    String statUrl = null;

    /**
     * Only the application context is kept, so the background thread holds no reference to an
     * activity.
     */
    private StatUrlOpener(Context context) {
        this.mContext = context.getApplicationContext();
    }

    public static void sendStat(Context context, int index) {
        new StatUrlOpener(context).selectUrl(index);
    }

    /**
     * Indexes 0 to 3 each pick one resource; any other index leaves statUrl null, and nothing is
     * sent.
     */
    private void selectUrl(int index) {
        switch (index) {
            case 0: // OPEN_URL_STAT_LOCAL_MENBER
                statUrl = NetworkClient.getInstance().getHostUrlForResource(mContext, R.string.OPEN_URL_STAT_LOCAL_MENBER);
                break;

            case 1: // OPEN_URL_STAT_GLOBAL_MENBER
                statUrl = NetworkClient.getInstance().getHostUrlForResource(mContext, R.string.OPEN_URL_STAT_GLOBAL_MENBER);
                break;

            case 2: // OPEN_URL_STAT_UNIQUE_DOWNLOAD
                statUrl = NetworkClient.getInstance().getHostUrlForResource(mContext, R.string.OPEN_URL_STAT_UNIQUE_DOWNLOAD);
                break;

            case 3: // OPEN_URL_STAT_UNIQUE_UPDATE
                statUrl = NetworkClient.getInstance().getHostUrlForResource(mContext, R.string.OPEN_URL_STAT_UNIQUE_UPDATE);
                break;
        }

        if (statUrl != null) {
            // The request runs on its own thread to keep network work off the caller, and its
            // result is never read.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    NetworkClient.getInstance().request(mContext, statUrl, "");
                }
            }).start();
        }
    }
}
