/*
 * Drives ZalremexPhotoContentProvider through the application's ContentResolver. Rows are inserted
 * at iphotoUri and iexifUri, then read, updated and deleted through item and filter URIs. The
 * insertPhoto and count helpers keep each test to the URI behaviour; count returns how many rows a
 * query URI matches.
 */
package com.weldedex.zalremex.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.weldedex.camera.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class ZalremexPhotoContentProviderTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private Uri insertPhoto(String path, String folder) {
        ContentValues values = new ContentValues();
        values.put("photo_path", path);
        values.put("photo_folderpath", folder);
        values.put("photo_cameranum", 1);
        // The returned URI ends with the new row's id, which the first test reads as its last path
        // segment.
        return resolver.insert(ZalremexPhotoContentProvider.iphotoUri, values);
    }

    private int count(Uri uri) {
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void insertQueryUpdateDeleteThroughTheUris() {
        Uri photo = insertPhoto("/sdcard/DCIM/a.jpg", "/sdcard/DCIM");
        assertTrue(photo.toString().startsWith(ZalremexPhotoContentProvider.photosUri + "/"));
        String idx = photo.getLastPathSegment();
        ContentValues exif = new ContentValues();
        // The exif row points to its photo by this id, so deleting the photo item removes the exif
        // row with it.
        exif.put("photo_idx", Long.parseLong(idx));
        exif.put("exif_width", 640);
        resolver.insert(ZalremexPhotoContentProvider.iexifUri, exif);

        try (Cursor cursor = resolver.query(photo, new String[]{"photo_path"}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("/sdcard/DCIM/a.jpg", cursor.getString(0));
        }
        ContentValues best = new ContentValues();
        best.put("photo_best", "Y");
        assertEquals(1, resolver.update(photo, best, null, null));
        // After the update, the best/Y/all URI matches the single photo whose photo_best is Y.
        assertEquals(1, count(Uri.parse("content://Zalremex.ZalremexPhotoContentProvider/best/Y/all")));

        // The item's photo row and its exif row go together.
        assertEquals(2, resolver.delete(photo, null, null));
        assertEquals(0, count(photo));
        assertEquals(0, count(Uri.withAppendedPath(ZalremexPhotoContentProvider.exifUri, idx)));
    }

    @Test
    public void selfPhotosAreFilteredByFolderUnlessAll() {
        insertPhoto("/a/1.jpg", "/a");
        insertPhoto("/b/2.jpg", "/b");
        // Both photos were inserted with camera number 1. The last segment is either a folder
        // path, URI-encoded so its slash stays inside one segment, or "all" for every folder.
        String self = "content://Zalremex.ZalremexPhotoContentProvider/self/1/";
        assertEquals(1, count(Uri.parse(self + Uri.encode("/a"))));
        assertEquals(2, count(Uri.parse(self + "all")));
    }
}
