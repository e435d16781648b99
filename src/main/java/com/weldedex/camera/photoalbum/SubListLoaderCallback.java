package com.weldedex.camera.photoalbum;

import android.support.v4.content.Loader;

final class SubListLoaderCallback implements Loader.OnLoadCompleteListener {
    private final PhotoBoxSubListActivity activity;
    private final boolean flag;
    private final String key;

    /**
     * Captures flag and key when the load is started, so each result comes back with its own
     * request.
     */
    SubListLoaderCallback(PhotoBoxSubListActivity activity, boolean flag, String key) {
        this.activity = activity;
        this.flag = flag;
        this.key = key;
    }

    @Override
    public void onLoadComplete(Loader loader, Object data) {
        activity.onSubListLoadResult(flag, key, (Integer) data);
    }
}
