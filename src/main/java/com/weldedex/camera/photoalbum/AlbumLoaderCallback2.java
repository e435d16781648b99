/*
 * Loader completion listener that keeps the album a load was started for and returns it with the
 * result, cast to Integer, to onAlbumLoadResult, so the activity knows which album the result
 * belongs to.
 */
package com.weldedex.camera.photoalbum;

import android.support.v4.content.Loader;

import com.weldedex.camera.photoalbum.data.Album;

final class AlbumLoaderCallback2 implements Loader.OnLoadCompleteListener {
    private final PhotoBoxActivity activity;
    private final Album album;

    AlbumLoaderCallback2(PhotoBoxActivity activity, Album album) {
        this.activity = activity;
        this.album = album;
    }

    @Override
    public void onLoadComplete(Loader loader, Object data) {
        activity.onAlbumLoadResult(album, (Integer) data);
    }
}
