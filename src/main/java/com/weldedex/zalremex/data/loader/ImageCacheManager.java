/*
 * Two-level bitmap cache that checks an in-memory LRU first and falls back to a disk LRU,
 * promoting disk hits into memory. Writes go to disk and then memory, and clearing empties both.
 */
package com.weldedex.zalremex.data.loader;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.InputStream;

public class ImageCacheManager {
    public static final int DISK_IMAGECACHE_SIZE = 1024 * 1024 * 40;
    public static final String DISK_IMAGECACHE_UNIQUE = "psCache";
    public static final Bitmap.CompressFormat DISK_IMAGECACHE_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;
    public static final int DISK_IMAGECACHE_QUALITY = 100;

    /**
     * The memory limit is counted in bytes, since sizeOf returns rowBytes times height; a 500x500
     * ARGB_8888 bitmap costs 1,000,000.
     */
    public static final int MEM_IMAGECACHE_SIZE = 1024 * 1024 * 4;

    private BitmapLruCache mBitmapLruCache;
    private DiskLruImageCache mDiskLruImageCache;


    public ImageCacheManager(Context context) {
        mBitmapLruCache = new BitmapLruCache(MEM_IMAGECACHE_SIZE);

        // Keys ending in a PNG extension are written as PNG, the rest in the compress format passed in.
        mDiskLruImageCache = new DiskLruImageCache(context, DISK_IMAGECACHE_UNIQUE, DISK_IMAGECACHE_SIZE, DISK_IMAGECACHE_COMPRESS_FORMAT, DISK_IMAGECACHE_QUALITY);
    }

    public InputStream getDiskCacheInputStream(String key) {
        return mDiskLruImageCache != null ? mDiskLruImageCache.getDiskCacheInputStream(key) : null;
    }

    public Bitmap getBitmap(final String key) {
        Bitmap bitmap = mBitmapLruCache.getBitmap(key);

        if (bitmap != null) {
            boolean isReycled = bitmap.isRecycled();
            // A recycled bitmap cannot be drawn, so it is dropped from memory and reloaded from
            // disk.
            if (isReycled) {
                mBitmapLruCache.remove(key);
                bitmap = null;
            }
        }

        if (bitmap == null) {
            bitmap = mDiskLruImageCache.getBitmap(key);
            if (bitmap != null)
                mBitmapLruCache.putBitmap(key, bitmap);
        }

        return bitmap;
    }

    public void putBitmap(final String key, final Bitmap bitmap) {
        // The disk write is skipped if the entry exists, but the memory copy is always replaced.
        mDiskLruImageCache.putBitmap(key, bitmap);
        mBitmapLruCache.putBitmap(key, bitmap);
    }

    public void clearCache(Context context) {
        mDiskLruImageCache.clearCache(context);
        mBitmapLruCache.evictAll();
    }

}
