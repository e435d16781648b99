/*
 * Glide configuration that picks ARGB_8888 decoding, supplies a 50 MB disk cache in Glide's photo
 * cache directory through DiskCacheFactory, raises the memory category to HIGH and routes GlideUrl
 * loads through OkHttpUrlLoader.
 */
package com.weldedex.camera;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.weldedex.zalremex.network.OkHttpUrlLoader;

import java.io.InputStream;

public class ZalremexGlideModule implements GlideModule {
    private final int diskCacheSize = 50 * 1024 * 1024;

    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
        builder.setDiskCache(new DiskCacheFactory(this, context));
    }

    static DiskCache createDiskCache(Context context) {
        // The size is 50 * 1024 * 1024 = 52,428,800 bytes; this runs only when Glide calls the
        // factory's build.
        return DiskLruCacheWrapper.get(Glide.getPhotoCacheDir(context), 50 * 1024 * 1024);
    }

    @Override
    public final void registerComponents(Context context, Glide glide) {
        glide.setMemoryCategory(MemoryCategory.HIGH);
        // Registering for GlideUrl makes network image loads go through the OkHttp-based loader.
        glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory());
    }
}
