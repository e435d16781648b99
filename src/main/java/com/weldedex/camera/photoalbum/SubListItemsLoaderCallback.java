/*
 * Loader completion listener that keeps the item list a load was started with and returns it,
 * together with the result cast to Integer, to the sub-list activity's onItemsLoadResult.
 */
package com.weldedex.camera.photoalbum;

import android.support.v4.content.Loader;

import java.util.ArrayList;

final class SubListItemsLoaderCallback implements Loader.OnLoadCompleteListener {
    private final PhotoBoxSubListActivity activity;
    private final ArrayList items;

    SubListItemsLoaderCallback(PhotoBoxSubListActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onLoadComplete(Loader loader, Object data) {
        activity.onItemsLoadResult(items, (Integer) data);
    }
}
