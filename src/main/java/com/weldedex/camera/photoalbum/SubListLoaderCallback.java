package com.weldedex.camera.photoalbum;

import android.support.v4.content.Loader;

final class SubListLoaderCallback implements Loader.OnLoadCompleteListener {
    private final PhotoBoxSubListActivity activity;
    private final boolean created;
    private final String dir;

    /**
     * Captures created and dir when the load is started, so each result comes back with its own
     * request.
     */
    SubListLoaderCallback(PhotoBoxSubListActivity activity, boolean created, String dir) {
        this.activity = activity;
        this.created = created;
        this.dir = dir;
    }

    @Override
    public void onLoadComplete(Loader loader, Object data) {
        activity.onSubListLoadResult(created, dir, (Integer) data);
    }
}
