/*
 * Queries the media store for JPEG and PNG images and turns the rows into one AlbumItem per
 * bucket, kept in the public albums list after each background load. Rows arrive sorted by
 * upper-cased bucket name, then newest first. The first row of each bucket wins and later ones are
 * skipped. The app's own DCIM album is moved to the front, and unless the constructor flag is
 * true, the all, best and self albums are placed ahead of everything.
 */
package com.weldedex.camera.photoalbum.data;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;

import com.weldedex.camera.common.imageutil.StorageVolumes;
import com.weldedex.zalremex.permission.ErrorReporter;

import java.util.ArrayList;

public final class AlbumLoader extends CursorLoader {
    public ArrayList<AlbumItem> albums;
    /**
     * When true, the three fixed albums are left out of the list.
     */
    private boolean excludeDefaults;

    public AlbumLoader(Context context, boolean excludeEmpty) {
        super(context);
        this.setUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        this.setProjection(new String[]{"DISTINCT bucket_id", "bucket_display_name", "_data"});
        this.setSelection("(mime_type in (?, ?))");
        this.setSelectionArgs(new String[]{"image/jpeg", "image/png"});
        this.setSortOrder("upper(bucket_display_name) asc, datetaken desc");
        this.albums = new ArrayList<>();
        this.excludeDefaults = excludeEmpty;
    }

    @Override
    public final Cursor loadInBackground() {
        Cursor cursor = null;
        try {
            // On failure the error is reported and the cursor stays null. The list then ends up
            // holding only the fixed albums, or nothing if they are excluded.
            cursor = super.loadInBackground();
        } catch (Exception e) {
            ErrorReporter.reportException(e, true);
        }
        ArrayList<AlbumItem> _albums = new ArrayList<>();
        ArrayList<String> bucketIds = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            int bucketIdColumn = cursor.getColumnIndex("bucket_id");
            int bucketDisplayNameColumn = cursor.getColumnIndex("bucket_display_name");
            int bucketDataColumn = cursor.getColumnIndex("_data");
            do {
                long bucketId = (long) cursor.getInt(bucketIdColumn);
                String bucketDisplayName = cursor.getString(bucketDisplayNameColumn);
                String bucketData = cursor.getString(bucketDataColumn);
                // Bucket ids are tracked as double strings, so id 42 is kept as "42.0". Rows with
                // no display name are dropped.
                if (bucketDisplayName != null && !bucketIds.contains(Double.toString((double) bucketId))) {
                    AlbumItem album = new AlbumItem(bucketId, bucketDisplayName);
                    // The app's own album under DCIM is listed first
                    if (bucketDisplayName.equals(StorageVolumes.appFolderName) && !TextUtils.isEmpty(bucketData)
                            && bucketData.contains(Environment.DIRECTORY_DCIM)) {
                        _albums.add(0, album);
                    } else {
                        _albums.add(album);
                    }
                    bucketIds.add(Double.toString((double) bucketId));
                }
            } while (cursor.moveToNext());
        }
        // The previous load's entries are discarded. The fixed albums go in first, then the
        // buckets in the order built above.
        this.albums.clear();
        bucketIds.clear();
        if (!this.excludeDefaults) {
            this.albums.add(new AlbumItem(Album.ALL_ALBUM));
            this.albums.add(new AlbumItem(Album.BEST_ALBUM));
            this.albums.add(new AlbumItem(Album.SELF_ALBUM));
        }
        this.albums.addAll(_albums);
        this.albums.trimToSize();
        // The cursor is still returned, possibly null, for the loader's normal delivery.
        return cursor;
    }
}
