/*
 * Caches decoded bitmaps under string keys in memory and optionally on disk, as set by an
 * ImageCacheConfig. One instance per activity is held in a RetainFragment, so getInstance returns
 * the same cache after the activity is recreated. put writes to every enabled layer that lacks the
 * key, while get reads only the memory layer.
 */
package com.weldedex.camera.photoalbum.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.LruCache;

import com.weldedex.camera.common.Logger2;
import com.weldedex.common.BuildConfig;
import com.weldedex.zalremex.data.loader.DiskLruImageCache;

public final class ImageCache {
    private static final Bitmap.CompressFormat DEFAULT_FORMAT = Bitmap.CompressFormat.JPEG;
    private DiskLruImageCache diskCache;
    private LruCache<String, Bitmap> memoryCache;

    public static final class ImageCacheConfig {
        public Bitmap.CompressFormat compressFormat = ImageCache.DEFAULT_FORMAT;
        public boolean clearOnStart = false;
        /**
         * Passed unchanged to the disk cache along with the format and quality.
         */
        public int diskCacheSize = 20971520;
        public String directory;
        /**
         * Measured in bytes, because sizeOf reports each bitmap's byte size. 4194304 is 4 MiB,
         * room for about 26 ARGB_8888 bitmaps of 200x200 at 160000 bytes each.
         */
        public int memoryCacheSize = 4194304;
        public int quality = 70;
        public boolean useDiskCache = true;
        public boolean useMemoryCache = true;

        public ImageCacheConfig(String directory) {
            this.directory = directory;
        }
    }

    private ImageCache(Context context, ImageCacheConfig cacheParams) {
        initCaches(context, cacheParams);
    }

    // The instance is kept in a retained fragment so it survives configuration changes
    public static ImageCache getInstance(FragmentActivity activity, ImageCacheConfig cacheParams) {
        // The config is only used when no cache exists yet. A later call with different settings
        // gets the old instance unchanged.
        RetainFragment mRetainFragment = RetainFragment.getOrCreate(activity.getSupportFragmentManager());
        ImageCache imageCache = (ImageCache) mRetainFragment.cache;
        if (imageCache == null) {
            imageCache = new ImageCache(activity, cacheParams);
            mRetainFragment.cache = imageCache;
        }
        return imageCache;
    }

    private void initCaches(Context context, ImageCacheConfig cacheParams) {
        if (cacheParams.useDiskCache) {
            this.diskCache = new DiskLruImageCache(context, cacheParams.directory, cacheParams.diskCacheSize, cacheParams.compressFormat, cacheParams.quality);
            // Clearing on start wipes whatever a previous run left on disk.
            if (cacheParams.clearOnStart) {
                this.diskCache.clearCache(context);
            }
        }
        if (cacheParams.useMemoryCache) {
            this.memoryCache = new LruCache<String, Bitmap>(cacheParams.memoryCacheSize) {
                @Override
                protected final int sizeOf(String key, Bitmap value) {
                    return ImageCache.getSizeInBytes(value);
                }
            };
        }
    }

    public final void put(String key, Bitmap value) {
        // A null key or bitmap is ignored without error.
        if (key != null && value != null) {
            // Existing entries are never overwritten: a second put with the same key but a new
            // bitmap leaves the old one in each layer.
            if (this.memoryCache != null && this.memoryCache.get(key) == null) {
                this.memoryCache.put(key, value);
            }
            if (this.diskCache != null && !this.diskCache.containsKey(key)) {
                this.diskCache.put(key, value, false);
            }
        }
    }

    /**
     * A miss returns null even when the disk layer holds the key. It also returns null whenever
     * the memory layer is disabled.
     */
    public final Bitmap get(String key) {
        Bitmap memValue;
        if (this.memoryCache != null) {
            memValue = this.memoryCache.get(key);
            if (memValue != null) {
                if (BuildConfig.DEBUG) {
                    Logger2.d("ImageCache", "Memory cache hit");
                }
                return memValue;
            }
        }
        return null;
    }

    @SuppressLint({"NewApi"})
    public static int getSizeInBytes(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
