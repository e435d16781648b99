/*
 * Stores bitmaps and raw byte arrays on disk through DiskLruCache, one value per entry, keyed by
 * the decimal hash code of the caller's string. The public putBitmap and putBytes hash the string,
 * skip entries already present, then hand off to the private put overloads. Those open an editor,
 * stream the data through a buffered writer, and commit or abort. Reads hash the same string and
 * either decode a bitmap or return the raw stream. The constructor opens the cache once in a
 * directory chosen from external or internal storage; if that fails the cache field stays null and
 * later calls fail or return nothing.
 */
package com.weldedex.zalremex.data.loader;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.jakewharton.disklrucache.DiskLruCache;
import com.weldedex.common.BuildConfig;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Disk cache.
 */
public class DiskLruImageCache {
    // Version of disk cache
    private static final int APP_VERSION = 1;

    /**
     * Each entry holds exactly one value, which is why every read and write below uses index 0.
     */
    private static final int VALUE_COUNT = 1;

    // Cache some files.
    private DiskLruCache mDiskCache;

    // Compress quality.
    private int mCompressQuality = 100;

    // Compress format used for non-PNG bitmaps.
    private Bitmap.CompressFormat mCompressFormat = Bitmap.CompressFormat.JPEG;

    // Buffer size for stream I/O.
    private static int IO_BUFFER_SIZE = 8 * 1024;

    /**
     * Contructor.
     *
     * @param context       {@link android.content.Context}: context.
     * @param uniqueName    String: Unique name of cache File.
     * @param maxSize       int: Max size
     * @param compressFormat {@link android.graphics.Bitmap.CompressFormat}: compress format.
     * @param quality       int: Compress quality.
     */
    public DiskLruImageCache(Context context, String uniqueName, int maxSize, Bitmap.CompressFormat compressFormat,
                             int quality) {
        // If open throws, mDiskCache stays null and the quality assignment is skipped, so the
        // defaults of 100 and JPEG remain.
        try {
            mDiskCache = DiskLruCache.open(getDiskCacheDir(context, uniqueName), APP_VERSION, VALUE_COUNT, maxSize);
            mCompressQuality = quality;
            // A null format keeps the JPEG default rather than overwriting it.
            if (compressFormat != null)
                mCompressFormat = compressFormat;
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Put a bitmap into cache.
     *
     * @param key    String: cache key
     * @param data   {@link android.graphics.Bitmap}: Bitmap to cache.
     * @param isPng boolean: save as ".png" format
     */
    public void put(String key, Bitmap data, boolean isPng) {
        DiskLruCache.Editor editor = null;
        try {
            // DiskLruCache returns a null editor while another edit of the same key is in
            // progress, so this write is silently dropped in that case.
            editor = mDiskCache.edit(key);
            if (editor == null)
                return;

            // The helper closes its stream before returning, so all bytes reach the entry file
            // before commit publishes it.
            if (writeBitmapToFile(data, editor, isPng)) {
                mDiskCache.flush();
                editor.commit();
                if (BuildConfig.DEBUG)
                    Log.d("cache_test_DISK_", "image put on disk cache " + key);
            } else {
                // Aborting discards the partially written file so a failed compression never
                // leaves a readable entry.
                editor.abort();
                if (BuildConfig.DEBUG)
                    Log.d("cache_test_DISK_", "ERROR on: image put on disk cache " + key);
            }
        } catch (IOException e) {
            if (BuildConfig.DEBUG)
                Log.d("cache_test_DISK_", "ERROR on: image put on disk cache " + key);
            // The abort is attempted in its own try so a second I/O error during cleanup is
            // swallowed and the method still returns normally.
            try {
                if (editor != null)
                    editor.abort();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Put bytes data into cache.
     *
     * @param key    String: cache key
     * @param data byte[]: bytes array
     */
    public void put(String key, byte[] data) {
        DiskLruCache.Editor editor = null;
        try {
            // Same flow as the bitmap overload, but the bytes are written as given, with no
            // compression.
            editor = mDiskCache.edit(key);
            if (editor == null)
                return;

            if (writeBitmapToFile(data, editor)) {
                mDiskCache.flush();
                editor.commit();
                if (BuildConfig.DEBUG)
                    Log.d("cache_test_DISK_", "image put on disk cache " + key);
            } else {
                editor.abort();
                if (BuildConfig.DEBUG)
                    Log.d("cache_test_DISK_", "ERROR on: image put on disk cache " + key);
            }
        } catch (IOException e) {
            if (BuildConfig.DEBUG)
                Log.d("cache_test_DISK_", "ERROR on: image put on disk cache " + key);
            try {
                if (editor != null)
                    editor.abort();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Compress a bitmap into the editor's output stream.
     *
     * @param bitmap    {@link android.graphics.Bitmap}: bitmap to write.
     * @param editor    cache entry editor.
     * @param saveAsPng boolean: compress as PNG instead of JPEG.
     * @return boolean: whether the compression succeeded.
     * @throws java.io.IOException
     */
    private boolean writeBitmapToFile(Bitmap bitmap, DiskLruCache.Editor editor, boolean saveAsPng)
            throws IOException, FileNotFoundException {

        OutputStream out = null;
        try {
            // Writes go to value index 0 of the entry through an 8 KB buffer.
            out = new BufferedOutputStream(editor.newOutputStream(0), IO_BUFFER_SIZE);

            // The quality argument has no effect on PNG output because PNG compression is
            // lossless.
            if (saveAsPng)
                return bitmap.compress(Bitmap.CompressFormat.PNG, mCompressQuality, out);

            return bitmap.compress(mCompressFormat, mCompressQuality, out);
        }
        finally {
            if (out != null) {
                // Closing flushes the buffer into the editor's file; without it a commit could
                // publish a truncated image.
                out.close();
            }
        }
    }

    private boolean writeBitmapToFile(byte[] data, DiskLruCache.Editor editor)
            throws IOException, FileNotFoundException {

        OutputStream out = null;
        try {
            out = new BufferedOutputStream(editor.newOutputStream(0), IO_BUFFER_SIZE);
            // Any exception while writing is turned into a false result, but an IOException from
            // close in the finally block still propagates to the caller.
            out.write(data);
            out.flush();
            return true;
        } catch (Exception e) {
            return false;
        }
        finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Get an input stream from cache.
     *
     * @param key String: cache key.
     * @return {@link java.io.InputStream}: InputStream of cache.
     */
    public InputStream getDiskCacheInputStream(String key) {
        try {
            // The key is hashed here, so callers pass the same string they gave to putBitmap or
            // putBytes, not the hashed key.
            DiskLruCache.Snapshot snapshot = mDiskCache.get(createKey(key));
            if (snapshot != null) {
                // The snapshot is not closed, so the caller owns the returned stream and must
                // close it; a miss or any error yields null.
                return snapshot.getInputStream(0);
            }
        } catch (Exception e) {
        }
        return null;
    }
    /**
     * Get a bitmap from cache.
     *
     * @param key Cache key.
     * @return {@link android.graphics.Bitmap}: bitmap
     */
    public Bitmap getBitmap(String key) {

        Bitmap bitmap = null;
        DiskLruCache.Snapshot snapshot = null;
        try {
            snapshot = mDiskCache.get(createKey(key));
            if (snapshot == null) {
                return null;
            }
            final InputStream in = snapshot.getInputStream(0);
            if (in != null) {
                final BufferedInputStream buffIn =
                        new BufferedInputStream(in, IO_BUFFER_SIZE);
                // decodeStream returns null when the stored bytes are not a decodable image, so
                // raw data written by putBytes may read back as null here.
                bitmap = BitmapFactory.decodeStream(buffIn, null, null);
            }
        }
        catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        finally {
            if (snapshot != null) {
                // Closing the snapshot closes its input streams, which is safe only after decoding
                // has consumed them.
                snapshot.close();
            }
        }

        if (BuildConfig.DEBUG)
            Log.d("cache_test_DISK_", bitmap == null ? "" : "image read from disk " + key);

        return bitmap;
    }

    /**
     * Picks a power-free sample divisor from the shorter side's ratio, then raises it until the
     * sampled pixel count is at most twice the requested area. Example: 4000x3000 into 1000x1000
     * gives round(3000/1000)=3, and 12,000,000/9 is about 1,333,333, under the 2,000,000 cap, so 3
     * is returned.
     */
    public int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;

        // Images already within the requested bounds on both sides keep a divisor of 1.
        if (width > reqWidth || height > reqHeight) {
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            }
            else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }

            final float totalPixels = width * height;
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;

            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    /**
     * Unlike the read methods, the key is used as given, so callers must pass an already hashed
     * key from createKey.
     */
    public boolean containsKey(String key) {

        boolean containsKey = false;
        DiskLruCache.Snapshot snapshot = null;
        try {
            snapshot = mDiskCache.get(key);
            containsKey = snapshot != null;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (snapshot != null) {
                snapshot.close();
            }
        }
        return containsKey;
    }

    /**
     * Clear cache.
     */
    public void clearCache(Context context) {
        if (BuildConfig.DEBUG)
            Log.d("cache_test_DISK_", "disk cache CLEARED");

        try {
            final File directory = mDiskCache.getDirectory();
            final long maxSize = mDiskCache.getMaxSize();
            // Deleting closes the cache and removes all of its files, so it must be reopened
            // before further use.
            mDiskCache.delete();
            // Reopens at the same directory and size, keeping the configured quality.
            mDiskCache = DiskLruCache.open(directory, APP_VERSION, VALUE_COUNT, maxSize);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public File getCacheFolder() {
        return mDiskCache.getDirectory();
    }

    public void putBitmap(String data, Bitmap bitmap) {
        try {
            String key = createKey(data);
            // The PNG choice below tests whether the original string contains ".png" anywhere, not
            // only at its end; an existing entry is never overwritten.
            if (!containsKey(key.toString()))
                put(key.toString(), bitmap, data.contains(".png"));
        } catch (NullPointerException e) {
            // An unopened cache passes containsKey as absent but then throws on edit inside put,
            // which is reported here as an IllegalStateException.
            throw new IllegalStateException("Disk Cache Not initialized");
        }
    }

    public void putBytes(String data, byte[] bytes) {
        try {
            String key = createKey(data);
            if (!containsKey(key.toString()))
                put(key.toString(), bytes);
        } catch (NullPointerException e) {
            throw new IllegalStateException("Disk Cache Not initialized");
        }
    }

    public String createKey(String data) {
        // The result is a decimal integer, possibly with a leading minus sign, e.g. a hash of -42
        // gives "-42".
        return String.valueOf(data.hashCode());
    }

    private File getDiskCacheDir(Context context, String uniqueName) {
        // External storage is chosen when mounted or when it is not removable; otherwise the app's
        // internal cache directory is used.
        final String cachePath =
                Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                        !isExternalStorageRemovable() ? getExternalCacheDir(context).getPath() : context.getCacheDir().getPath();

        // The cache lives in a subfolder named by uniqueName under the chosen cache root.
        return new File(cachePath + File.separator + uniqueName);
    }

    /**
     * Check if available external storage.
     *
     * @return boolean: true/false
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static boolean isExternalStorageRemovable() {
        // Before Gingerbread the platform call is unavailable, so storage is assumed removable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            return Environment.isExternalStorageRemovable();
        }
        return true;
    }

    public static File getExternalCacheDir(Context context) {
        if (hasExternalCacheDir()) {
            // getExternalCacheDir can return null when external storage is unavailable, in which
            // case the internal cache directory is used instead.
            File cacheDir = context.getExternalCacheDir();
            if (cacheDir == null)
                cacheDir = context.getCacheDir();
            return cacheDir;
        }

        // On platforms without getExternalCacheDir, the conventional per-package cache path under
        // external storage is built by hand.
        final String cacheDir = "/Android/data/" + context.getPackageName() + "/cache/";
        return new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
    }

    public static boolean hasExternalCacheDir() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }
}
