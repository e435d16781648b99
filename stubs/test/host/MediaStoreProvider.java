/*
 * Serves all URIs under the media authority from one images table that onCreate builds; a URI
 * ending in digits narrows query, update, delete, getType and openFile to that _id, and each write
 * notifies observers of the given URI.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import java.io.File;
import java.io.FileNotFoundException;
import org.robolectric.Robolectric;

/**
 * Stand-in for the phone's media store (a device service): one SQLite table of images under the
 * authority "media", holding the columns that the app reads, which opens a row's photo file. The
 * start runner's photo step and the tests fill it.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final String[] COLUMNS = {
            MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.TITLE,
            MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.LATITUDE, MediaStore.Images.Media.LONGITUDE };

    private SQLiteDatabase db;

    /** Registers the stand-in with the resolver of the running application. */
    public static MediaStoreProvider install() {
        return Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        // The table lives in memory, so its rows vanish with the provider, unlike the phone's
        // store, which keeps them on disk; audio, video and internal-volume URIs reach this same
        // table too.
        db = SQLiteDatabase.create(null);
        StringBuilder sql = new StringBuilder("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (String column : COLUMNS) {
            sql.append(", ").append(column).append(column.startsWith("date") || column.equals("_size")
                    || column.equals("width") || column.equals("height") || column.equals("orientation")
                    ? " INTEGER" : column.equals("latitude") || column.equals("longitude") ? " REAL" : " TEXT");
        }
        db.execSQL(sql.append(")").toString());
        return true;
    }

    private static String where(Uri uri, String selection) {
        String id = isItem(uri) ? "_id = " + ContentUris.parseId(uri) : null;
        if (id == null) return selection;
        return selection == null ? id : "(" + selection + ") AND " + id;
    }

    private static boolean isItem(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        Cursor cursor = db.query("images", projection, where(uri, selection), args, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // as the phone's store does, a row's folder (bucket) is that of its file
        File dir = new File(values.getAsString(MediaStore.Images.Media.DATA)).getParentFile();
        values.put(MediaStore.Images.Media.BUCKET_ID, String.valueOf(dir.getPath().toLowerCase().hashCode()));
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, dir.getName());
        long id = db.insert("images", null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return id < 0 ? null : ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int count = db.delete("images", where(uri, selection), args);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        int count = db.update("images", values, where(uri, selection), args);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /** A row's type is its photo's (image/jpeg…), as the phone's media store gives it. */
    @Override
    public String getType(Uri uri) {
        if (!isItem(uri)) return "vnd.android.cursor.dir/image";
        try (Cursor row = query(uri, new String[] {MediaStore.Images.Media.MIME_TYPE}, null, null, null)) {
            return row.moveToFirst() ? row.getString(0) : null;
        }
    }

    /** Opens a row's photo file, as a reader of content://media/external/images/media/N does. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor row = query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            if (!isItem(uri) || !row.moveToFirst()) throw new FileNotFoundException(uri.toString());
            return ParcelFileDescriptor.open(new File(row.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }
}
