/*
 * Glide disk-cache factory that defers creating the cache until Glide calls build, then delegates
 * to ZalremexGlideModule.createDiskCache with the stored context.
 */
package com.weldedex.camera;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskCache;

final class DiskCacheFactory implements DiskCache.Factory {
    private final ZalremexGlideModule glideModule;
    private final Context appContext;

    DiskCacheFactory(ZalremexGlideModule module, Context context) {
        this.glideModule = module;
        this.appContext = context;
    }

    @Override
    public final DiskCache build() {
        return ZalremexGlideModule.createDiskCache(appContext);
    }
}
