/*
 * Loader completion listener that casts the loaded result to Integer and hands it to the
 * activity's onLoadResult; a non-Integer result throws ClassCastException.
 */
package com.weldedex.camera.photoalbum;

import android.support.v4.content.Loader;

final class ActivityLoaderCallback implements Loader.OnLoadCompleteListener {
    private final PhotoBoxActivity activity;

    ActivityLoaderCallback(PhotoBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadComplete(Loader loader, Object data) {
        activity.onLoadResult((Integer) data);
    }
}
