package com.weldedex.camera.photoalbum;

import android.support.v4.content.Loader;

final class ArgLoaderCallback implements Loader.OnLoadCompleteListener {
    private final PhotoBoxActivity activity;
    private final boolean flag;
    private final String key;

    /**
     * Captures flag and key when the load is started and hands them back with the result, tying
     * each result to its own request.
     */
    ArgLoaderCallback(PhotoBoxActivity activity, boolean flag, String key) {
        this.activity = activity;
        this.flag = flag;
        this.key = key;
    }

    @Override
    public void onLoadComplete(Loader loader, Object data) {
        activity.onArgLoadResult(flag, key, (Integer) data);
    }
}
