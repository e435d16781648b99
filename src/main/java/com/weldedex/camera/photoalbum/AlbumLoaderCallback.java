/*
 * Binds an album to a loader's completion: when the Integer result arrives, that result and the
 * album given at construction are handed to the activity's onAlbumLoaded, so one callback instance
 * serves one album.
 */
package com.weldedex.camera.photoalbum;

import android.support.v4.content.Loader;

import com.weldedex.camera.photoalbum.data.Album;

final class AlbumLoaderCallback implements Loader.OnLoadCompleteListener<Integer> {

    private final PhotoBoxSubListActivity activity;
    private final Album album;

    @Override
    public final void onLoadComplete(Loader<Integer> loader, Integer data) {
        activity.onAlbumLoaded(album, data);
    }

    AlbumLoaderCallback(
            PhotoBoxSubListActivity activity,
            Album album)
    {
        this.activity = activity;
        this.album = album;
    }
}
