package com.weldedex.camera.photoalbum;

import android.support.v4.content.Loader;

final class ArgLoaderCallback implements Loader.OnLoadCompleteListener {
    private final PhotoBoxActivity activity;
    private final boolean created;
    private final String name;

    /**
     * Captures created and name when the load is started and hands them back with the result, tying
     * each result to its own request.
     */
    ArgLoaderCallback(PhotoBoxActivity activity, boolean created, String name) {
        this.activity = activity;
        this.created = created;
        this.name = name;
    }

    @Override
    public void onLoadComplete(Loader loader, Object data) {
        activity.onArgLoadResult(created, name, (Integer) data);
    }
}
