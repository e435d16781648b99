/*
 * Builds the query for one album and turns the resulting rows into ThumbImageItems, which it
 * stores in albums for the caller to read after a load. A locked best or self album reads paths
 * from the app's photo provider, and each file's details come from the file itself. Every other
 * album reads JPEG and PNG rows from the media store: a locked album queries them all, and an
 * unlocked album queries only its bucket. loadItems must run again after sortByDate or the album
 * changes, since the query is fixed when it is set.
 */
package com.weldedex.camera.photoalbum.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * Loads the photos of one album: the media store's JPEG and PNG files of a bucket, all of them for
 * the "all" album, or the photo provider's best and self lists. The items land in albums.
 */
public final class AlbumItemLoader extends CursorLoader {
    /**
     * Items of the last finished load, replaced as a whole by each load.
     */
    public ArrayList<ThumbImageItem> albums;
    public boolean sortByDate;
    private Album album;

    public AlbumItemLoader(Context context) {
        super(context);
        this.albums = new ArrayList<>();
        this.album = Album.ALL_ALBUM;
        // Sets an "all" query at once, so the loader has a query before setAlbum is called.
        loadItems();
    }

    public final void setAlbum(Album album) {
        // A null album falls back to the "all" album.
        this.album = album != null ? album : Album.ALL_ALBUM;
        loadItems();
    }

    public final Album getAlbum() {
        return this.album;
    }

    /**
     * Sets the query for the current album and sort order; the next load runs it.
     */
    public final void loadItems() {
        // Only a locked album whose id is the best or self album's id uses the provider; its rows
        // hold just an index and a path.
        if (this.album.locked && (this.album.id == Album.BEST_ALBUM.id || this.album.id == Album.SELF_ALBUM.id)) {
            setUri(Uri.parse("content://Zalremex.ZalremexPhotoContentProvider/" + this.album.path + "/1/all"));
            setProjection(new String[]{"photo_idx", "photo_path"});
            setSelection(null);
            setSelectionArgs(null);
            setSortOrder(null);
            return;
        }
        setUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        setProjection(new String[]{"_id", "_data", "bucket_id", "bucket_display_name", "datetaken",
                "orientation", "latitude", "longitude", "_size"});
        // A locked album other than best and self is queried with no bucket filter; an unlocked
        // one uses its id as the bucket_id.
        if (this.album.locked) {
            setSelection("mime_type in (?, ?)");
            setSelectionArgs(new String[]{"image/jpeg", "image/png"});
        } else {
            setSelection("mime_type in (?, ?) and bucket_id = ?");
            setSelectionArgs(new String[]{"image/jpeg", "image/png", String.valueOf(this.album.id)});
        }
        // Read here, so a change to sortByDate takes effect only after the next loadItems.
        setSortOrder(this.sortByDate ? "datetaken desc" : "date_added desc");
    }

    @Override
    public final Cursor loadInBackground() {
        Cursor cursor = super.loadInBackground();
        ArrayList<ThumbImageItem> items = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            int dataColumn = cursor.getColumnIndex("_data");
            // No _data column means a provider row.
            if (dataColumn < 0) {
                // A best or self list holds paths only; the rest is read from the file.
                int pathColumn = cursor.getColumnIndex("photo_path");
                do {
                    String path = cursor.getString(pathColumn);
                    File file = path != null ? new File(path) : null;
                    if (file != null && file.isFile()) {
                        File parent = file.getParentFile();
                        // Files that no longer exist are skipped. The bucket id is the lowercased
                        // parent path's hash, the date is the file's last-modified time, and
                        // orientation and location are zero.
                        items.add(new ThumbImageItem(cursor.getLong(0), parent.getPath().toLowerCase().hashCode(),
                                parent.getName(), path, file.lastModified(), 0, 0, 0, file.length()));
                    }
                } while (cursor.moveToNext());
            } else {
                do {
                    // Column positions follow the projection: 0 _id, 2 bucket_id, 3 bucket name, 4
                    // datetaken, 5 orientation, 6 latitude, 7 longitude, 8 _size.
                    items.add(new ThumbImageItem(cursor.getLong(0), cursor.getLong(2), cursor.getString(3),
                            cursor.getString(dataColumn), cursor.getLong(4), cursor.getInt(5),
                            cursor.getDouble(6), cursor.getDouble(7), cursor.getLong(8)));
                } while (cursor.moveToNext());
            }
        }
        // Set on the background thread before the cursor is delivered, so onLoadFinished reads
        // this load's items; an empty or null cursor leaves an empty list.
        this.albums = items;
        return cursor;
    }
}
