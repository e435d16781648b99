package com.weldedex.zalremex.data.loader;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Bitmap LRU Caching : LRU ( Least Recently Used )
 * This class help us caching Bitmap with Key/Value as LinkedHashMap.
 */
public class BitmapLruCache extends LruCache<String, Bitmap> {

    /**
     * Default constructor
     *
     * @param maxSize int: Max size
     */
    public BitmapLruCache(int maxSize) {
        // maxSize is in bytes because sizeOf measures each entry in bytes.
        super(maxSize);
    }

    /**
     * Charges each entry by its pixel bytes, e.g. a 100x100 ARGB_8888 bitmap is 400 row bytes *
     * 100 = 40,000 bytes.
     */
    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * Get a cached bitmap via bitmap key.
     *
     * @param bitmapKey String: Bitmap Key
     * @return {@link android.graphics.Bitmap}: bitmap
     */
    public Bitmap getBitmap(String bitmapKey) {
        return get(bitmapKey);
    }

    /**
     * Update a bitmap into cache based on Key/Value map.
     *
     * @param bitmapKey String: Cache bitmap key
     * @param bitmap    {@link android.graphics.Bitmap}: Bitmap to cache.
     */
    public void putBitmap(String bitmapKey, Bitmap bitmap) {
        put(bitmapKey, bitmap);
    }
}
