/*
 * Keeps the app's photo records in a content provider keyed by file path and fills in the values
 * those records carry. Filter and sticker ids and cached column values build up in shared static
 * fields until saveRecord inserts a row plus its EXIF row, after which flushPendingRecord merges
 * the pending values into the row for that path and clears all pending state. Other methods
 * delete, move, copy or register rows by path, update single columns on background threads, and
 * label a photo by the number of faces that BitmapFactory and FaceDetector find in it. It also
 * reverse-geocodes coordinates into place names and picks empty-album texts for the album screen.
 */
package com.weldedex.camera.photoalbum;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.media.FaceDetector;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import com.weldedex.camera.common.Logger2;
import com.weldedex.common.BuildConfig;
import com.weldedex.zalremex.ZalremexCamera;
import com.weldedex.zalremex.ExifInfo;
import com.weldedex.zalremex.database.ZalremexPhotoContentProvider;
import com.weldedex.zalremex.permission.ErrorReporter;
import com.weldedex.xui.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.opencv.core.Mat;

/**
 * Holds only static members and shared static state, so every caller in the process sees the same
 * pending ids and values.
 */
public final class PhotoDbHelper {

    /**
     * Created on first use by processAndSave and then reused for every later frame.
     */
    private static FaceScanner photoSaver = null;

    /**
     * Shared decode options; detectFaceLabel changes inJustDecodeBounds and inSampleSize on it, so
     * those settings carry over from one call to the next.
     */
    private static BitmapFactory.Options decodeOptions;
    /**
     * Sticker ids gathered by addStickerIds and written when a record is saved, copied or
     * registered; resetPending sets this back to null.
     */
    private static ArrayList<String> stickerIds;
    /**
     * Filter ids gathered by addFilterId and used in the same way as stickerIds.
     */
    private static ArrayList<Integer> filterIds;
    /**
     * Column values waiting to be written for the next saved path; cachePhotoRecord fills them and
     * flushPendingRecord writes and then discards them.
     */
    private static ContentValues pendingValues;

    /**
     * Puts a comma after every element, including the last, so [3, 7] gives "3,7,"; a null list
     * gives "".
     */
    private static String joinWithComma(ArrayList<?> list) {
        StringBuilder values = new StringBuilder();
        if (list != null) {
            for (Object item : list) {
                values.append(item.toString()).append(",");
            }
        }
        return values.toString();
    }

    /**
     * Skips null elements and removes the final separator, so ["a", null, "b"] with "; " gives "a;
     * b"; a null or empty list gives "".
     */
    public static String joinWithSeparator(List<?> values, String separator) {
        StringBuilder items = new StringBuilder();
        if (values != null) {
            for (Object value : values) {
                if (value != null) {
                    items.append(value.toString()).append(separator);
                }
            }
        }
        String itemList = items.toString();
        if (itemList.length() > 0) {
            // The text always ends with the separator here, so cutting at its last occurrence
            // removes exactly the trailing one.
            int idx = itemList.lastIndexOf(separator);
            itemList = itemList.substring(0, idx);
        }
        return itemList;
    }


    /**
     * Creates the list on first use; ids build up, duplicates included, until resetPending clears
     * them.
     */
    public static void addFilterId(int id) {
        if (filterIds == null) {
            filterIds = new ArrayList<>();
        }
        filterIds.add(id);
        filterIds.trimToSize();
    }

    private static void clearFilterIds() {
        if (filterIds != null) {
            filterIds.clear();
            filterIds = null;
        }
    }

    /**
     * Adds every element of ids in order; a null array throws from Collections.addAll.
     */
    public static void addStickerIds(String[] ids) {
        if (stickerIds == null) {
            stickerIds = new ArrayList<>();
        }
        Collections.addAll(stickerIds, ids);
        stickerIds.trimToSize();
    }

    private static void clearStickerIds() {
        if (stickerIds != null) {
            stickerIds.clear();
            stickerIds = null;
        }
    }

    /**
     * Looks up the existing row for filepath and copies its non-empty listed columns into
     * pendingValues, so that a later save of the same path keeps them; nothing is cached when no
     * row exists.
     */
    public static void cachePhotoRecord(Context context, String filepath) {
        ContentValues addValues = null;
        ContentResolver cr = context.getContentResolver();
        // Rows are looked up by appending the encoded file path to this provider path; the other
        // path-based methods build the same URI.
        Uri selectUri = Uri.parse("content://Zalremex.ZalremexPhotoContentProvider/path/");
        Uri savedUri = Uri.withAppendedPath(selectUri, Uri.encode(filepath));
        Cursor c = cr.query(savedUri, null, null, null, null);
        if (c != null && c.moveToFirst()) {
            addValues = new ContentValues();
            copyColumn(addValues, c, "photo_cameranum");
            copyColumn(addValues, c, "photo_contents");
            copyColumn(addValues, c, "photo_date");
            copyColumn(addValues, c, "photo_filter");
            copyColumn(addValues, c, "photo_lens");
            copyColumn(addValues, c, "photo_make");
            copyColumn(addValues, c, "photo_model");
            copyColumn(addValues, c, "photo_nation");

            // A stored person type of -1 means no label has been set yet, so the face count is
            // worked out again from the image file.
            int pt = c.getInt(c.getColumnIndex("photo_persontype"));
            if (pt == -1) {
                addValues.put("photo_persontype", detectFaceLabel(filepath, true));
            } else {
                copyColumn(addValues, c, "photo_persontype");
            }
            copyColumn(addValues, c, "photo_place");
            copyColumn(addValues, c, "photo_source");
            copyColumn(addValues, c, "photo_sticker");
            copyColumn(addValues, c, "photo_temp");
            copyColumn(addValues, c, "photo_title");
            copyColumn(addValues, c, "photo_weather");

        }
        if (addValues != null) {
            // putAll overwrites matching keys, so when this runs twice for different paths, the
            // later row's columns replace the earlier ones.
            if (pendingValues == null) {
                pendingValues = new ContentValues();
            }
            pendingValues.putAll(addValues);
        }
        if (c != null) {
            c.close();
        }
    }

    /**
     * Writes pendingValues for filepath: new filter and sticker ids are appended to any cached
     * lists, the folder is taken from the path, and the row is then updated if one exists for the
     * path or inserted if not. Pending state is reset in either case.
     */
    private static void flushPendingRecord(Context context, String filepath) {
        String filterStr = null;
        String stickerStr = null;
        Uri addUri = ZalremexPhotoContentProvider.iphotoUri;
        if (pendingValues == null) {
            pendingValues = new ContentValues();
        }
        filterStr = pendingValues.getAsString("photo_filter");
        // A cached list that starts with the literal text "null" loses those four characters
        // before new ids are appended.
        if (filterStr!= null && filterStr.startsWith("null")) filterStr = filterStr.substring(4);
        stickerStr = pendingValues.getAsString("photo_sticker");
        if (stickerStr!= null && stickerStr.startsWith("null")) stickerStr = stickerStr.substring(4);
        pendingValues.put("photo_path", filepath);
        if (filterIds != null && !filterIds.isEmpty()) {
            // Appends to the existing list, so a cached "1,2," with filter id 5 pending becomes
            // "1,2,5,".
            pendingValues.put("photo_filter", (TextUtils.isEmpty(filterStr) ? "" : filterStr) + joinWithComma(filterIds));
        }

        if (stickerIds != null && !stickerIds.isEmpty()) {
            pendingValues.put("photo_sticker", (TextUtils.isEmpty(stickerStr) ? "" : stickerStr) + joinWithComma(stickerIds));
        }
        // The path must contain "/"; "/sdcard/DCIM/a.jpg" gives "/sdcard/DCIM", and a path without
        // a slash makes substring throw.
        pendingValues.put("photo_folderpath", filepath.substring(0, filepath.lastIndexOf("/")));
        Logger2.e("DATABASE============= insert " + filterIds);
        if (pendingValues != null && pendingValues.size() > 0) {
            ContentResolver cr = context.getContentResolver();
            Uri selectUri = Uri.parse("content://Zalremex.ZalremexPhotoContentProvider/path/");
            Uri savedUri = Uri.withAppendedPath(selectUri, Uri.encode(filepath));
            Cursor c = cr.query(savedUri, new String[]{"photo_path"}, null, null, null);

            // When saveRecord has just inserted this path and the provider finds that row, this
            // update branch is taken.
            if (c != null && c.moveToFirst()) {
                Logger2.e("DATABASE============= update ");
                // Path, person type and face rectangle are left out of the update so the values
                // already stored in the row for them are kept.
                pendingValues.remove("photo_path");
                pendingValues.remove("photo_persontype");
                pendingValues.remove("photo_rect");
                cr.update(savedUri, pendingValues, null, null);
            } else {
                Logger2.e("DATABASE============= insert ");
                cr.insert(addUri, pendingValues);
            }
            if (c != null) {
                c.close();
            }
        }
        // Runs even when nothing was written, so ids added for one photo never leak into the next.
        resetPending();
    }

    public static void resetPending() {
        clearFilterIds();
        clearStickerIds();
        if (pendingValues != null) {
            pendingValues.clear();
            pendingValues = null;
        }
    }

    /**
     * Empty or null cursor values are skipped, so they never overwrite a value already set in the
     * destination.
     */
    private static void copyColumn(ContentValues values, Cursor c, String columnName) {
        String value = c.getString(c.getColumnIndex(columnName));
        if (!TextUtils.isEmpty(value)) {
            values.put(columnName, value);
        }
    }

    /**
     * Reads from the cursor's current position, so the caller must already have moved to a row;
     * returns "" for a null or empty cursor or an unknown column.
     */
    private static String getStringColumn(Cursor cursor, String columnName) {
        if(cursor!=null && cursor.getCount()!=0 && cursor.getColumnIndex(columnName) >= 0) {
            return cursor.getString(
                    cursor.getColumnIndex(columnName));
        }else
            return "";
    }

    /**
     * Finds the row by path, then deletes it through the photos URI using its photo_idx; returns
     * the provider's delete count, or 0 when no row matches the path.
     */
    public static int deletePhoto(Context context, String photoPath) {
        int ret = 0;
        ContentResolver cr = context.getContentResolver();
        Uri selectUri = Uri.parse("content://Zalremex.ZalremexPhotoContentProvider/path/");
        Uri savedUri = Uri.withAppendedPath(selectUri, Uri.encode(photoPath));
        Cursor c = cr.query(savedUri, null, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                String photo_id = getStringColumn(c, "photo_idx");

                Logger2.e("DATABASE=============delete1 " + photo_id + " ============DATABASE");
                Uri deleteUri = Uri.parse("content://Zalremex.ZalremexPhotoContentProvider/photos/");
                deleteUri = Uri.withAppendedPath(deleteUri, photo_id);
                Logger2.e("DATABASE=============delete2 " + deleteUri + " ============DATABASE");
                int deleteCount = cr.delete(deleteUri, null, null);
                ret = deleteCount;
            }
            c.close();
        }
        return ret;
    }

    /**
     * Direction 1 repoints the existing row at newPath and returns 1. Direction 0 inserts a copy
     * of the row under newPath, plus an EXIF row read from the new file, and returns 2. Any other
     * direction, or a missing photoPath, returns 0 with no change.
     */
    public static int copyPhotoRecord(Context context, String photoPath, String newPath, int direction) {
        int ret = 0;
        ContentValues values = new ContentValues();

        Uri selectUri = Uri.parse("content://Zalremex.ZalremexPhotoContentProvider/path/");

        // An empty path or the text "null" in any letter case counts as no path.
        if (photoPath == null || photoPath.equals("") || photoPath.equalsIgnoreCase("null"))
            return ret;
        Uri savedUri = Uri.withAppendedPath(selectUri, Uri.encode(photoPath));

        if (newPath != null && !newPath.equals("") && !newPath.equalsIgnoreCase("null")) {
            File newFile = new File(newPath);
            String newFolder = newFile.getParent();
            values.put("photo_path", newPath);
            values.put("photo_folderpath", newFolder);
        }
        if (direction == 1) {
            Logger2.e("DATABASE=============copyDb " + newPath + " ============DATABASE");
            context.getContentResolver().update(savedUri, values, null, null);
            ret = 1;
        } else if (direction == 0) {
            Cursor rows = context.getContentResolver().query(savedUri, null, null, null, null);
            if (rows != null && rows.moveToFirst()) {

                // Copies every column except the path, folder and index, so the copy gets its own
                // index from the provider and points at the new file.
                for(int i = rows.getColumnCount()-1; i >= 0; i--){
                    if(!rows.getColumnName(i).equalsIgnoreCase("photo_path") &&
                            !rows.getColumnName(i).equalsIgnoreCase("photo_folderpath") &&
                            !rows.getColumnName(i).equalsIgnoreCase("photo_idx")) {
                        values.put(rows.getColumnName(i), rows.getString(i));
                    }
                }
            }
            if(rows!=null){
                // New filter and sticker ids are appended to the source row's lists, but pending
                // ids are not cleared here.
                if (filterIds != null && filterIds.size() > 0) {
                    String filterStr = getStringColumn(rows, "photo_filter");
                    values.put("photo_filter", (TextUtils.isEmpty(filterStr) ? "" : filterStr) + joinWithComma(filterIds));
                }

                if (stickerIds != null && stickerIds.size() > 0) {
                    String stickerStr = getStringColumn(rows, "photo_sticker");
                    values.put("photo_sticker", (TextUtils.isEmpty(stickerStr) ? "" : stickerStr) + joinWithComma(stickerIds));
                }
                rows.close();
            }
            if(BuildConfig.DEBUG) {
                Logger2.e("DATABASE===================photo_path : " + values.get("photo_path"));
                Logger2.e("DATABASE===================photo_folderpath : " + values.get("photo_folderpath"));
                Logger2.e("DATABASE===================photo_person : " + values.get("photo_persontype"));
                Logger2.e("DATABASE===================" + values.size());
            }

            if(values.size()>0) {
                Uri addUri = ZalremexPhotoContentProvider.iphotoUri;
                Uri addUriExif = ZalremexPhotoContentProvider.iexifUri;

                Uri insertUri = context.getContentResolver().insert(addUri, values);
                if (insertUri != null) {
                    // The second segment of the returned URI is taken as the new row's index,
                    // which links the EXIF row to it.
                    final ContentValues exifvalues = buildExifValuesFromPath(newPath, insertUri.getPathSegments().get(1));
                    context.getContentResolver().insert(addUriExif, exifvalues);
                }
            }
            ret = 2;
        }

        return ret;

    }


    /**
     * The provider update runs on a new thread, so the method returns before photo_best is stored
     * and gives no result back; synchronized covers only creating and starting the thread.
     */
    public static synchronized void updateBest(final Context context, final String filepath, final String bestStr) {
        final Uri selectUri = Uri.parse("content://Zalremex.ZalremexPhotoContentProvider/path/");
        final Uri bestUri = Uri.withAppendedPath(selectUri, Uri.encode(filepath));

        Thread task = new Thread(() -> {
            ContentValues values = new ContentValues();

            values.put("photo_best", bestStr);
            context.getContentResolver().update(bestUri, values, null, null);
            values.clear();
        });

        if(!task.isAlive()) task.start();
    }

    /**
     * A null or empty type returns with no update; rect is written only when it is not null.
     */
    public static synchronized void updatePersonType(final Context context, final String filepath, final String typeStr, final String rect) {
        if (typeStr == null || typeStr.equalsIgnoreCase("")) {
            return;
        }

        final Uri selectUri = Uri.parse("content://Zalremex.ZalremexPhotoContentProvider/path/");
        final Uri personUri = Uri.withAppendedPath(selectUri, Uri.encode(filepath));

        Thread task = new Thread(() -> {
            ContentValues values = new ContentValues();

            values.put("photo_persontype", typeStr);
            if (rect != null) {
                values.put("photo_rect", rect);
            }
            context.getContentResolver().update(personUri, values, null, null);
            values.clear();
        });
        if(!task.isAlive()) task.start();
    }


    /**
     * Nothing happens when a row already exists for the capture's file path; otherwise the shared
     * FaceScanner receives the EXIF info and size, and starts detection on the frame for that
     * path.
     */
    public static synchronized void processAndSave(Context context, Mat rgbFrame, ExifInfo info, ZalremexCamera.CaptureInfo cInfo, final int widthSize, final int heightSize) {
        if (!photoExists(context, cInfo.getFilePath())) {
            if (photoSaver == null) {
                photoSaver = new FaceScanner(context);
            }
            photoSaver.setPhotoInfo(info, widthSize, heightSize);
            photoSaver.startDetection(rgbFrame, cInfo.getFilePath());
        }
    }

    /**
     * True only when the provider returns at least one row for the encoded path.
     */
    private static boolean photoExists(Context context, String path) {
        ContentResolver cr = context.getContentResolver();
        Uri selectUri = Uri.parse("content://Zalremex.ZalremexPhotoContentProvider/path/");
        Uri savedUri = Uri.withAppendedPath(selectUri, Uri.encode(path));
        Cursor c = cr.query(savedUri, null, null, null, null);
        boolean exists = (c != null && c.moveToFirst());
        if (c != null) {
            c.close();
        }
        return exists;
    }

    /**
     * Returns every column of the first matching row as a string, or null when no row matches the
     * path.
     */
    public static ContentValues getPhotoRow(Context context, String photoPath) {
        ContentValues result = null;
        ContentValues dbRow = new ContentValues();

        Uri selectUri = Uri.parse("content://Zalremex.ZalremexPhotoContentProvider/path/");
        Uri savedUri = Uri.withAppendedPath(selectUri, Uri.encode(photoPath));
        Cursor row = context.getContentResolver().query(savedUri, null, null, null, null);
        if (row != null && row.moveToFirst()) {

            for (int i = row.getColumnCount() - 1; i >= 0; i--) {
                dbRow.put(row.getColumnName(i), row.getString(i));
            }
            result = dbRow;
        }
        if (row != null) {
            row.close();
        }

        return result;
    }

    /**
     * Returns "IS" when the path already has a row, "NEW" after inserting the photo row and its
     * EXIF row, or "NO" when the provider's insert returns null.
     */
    public static String registerPhoto(Context context, String path) {
        ContentValues values = new ContentValues();
        ContentValues valExif = new ContentValues();

        Uri selectUri = Uri.parse("content://Zalremex.ZalremexPhotoContentProvider/path/");
        Uri addUri = ZalremexPhotoContentProvider.iphotoUri;
        Uri addUriExif = ZalremexPhotoContentProvider.iexifUri;

        String ret = "";

        Uri savedUri = Uri.withAppendedPath(selectUri, Uri.encode(path));
        Cursor row = context.getContentResolver().query(savedUri, null, null, null, null);

        if (row != null && row.moveToFirst()) {
            ret = "IS";
            row.close();
            values.clear();
            valExif.clear();
            return ret;
        }
        if (row != null) {
            row.close();
        }

        File newFile = new File(path);
        String newFolder = newFile.getParent();

        ExifInfo exifInfo = new ExifInfo();
        // Date, make and model come from the file's own EXIF data, read once and reused for the
        // EXIF row.
        exifInfo.read(path, null);


        values.put("photo_date", exifInfo.dateTime);
        values.put("photo_make", exifInfo.make);
        values.put("photo_model", exifInfo.model);
        values.put("photo_path", path);
        values.put("photo_folderpath", newFolder);

        // Pending ids are written as-is and are not cleared, so they also apply to whatever is
        // saved next until resetPending runs.
        if (filterIds != null && filterIds.size() > 0) {
            values.put("photo_filter", joinWithComma(filterIds));
        }

        if (stickerIds != null && stickerIds.size() > 0) {
            values.put("photo_sticker", joinWithComma(stickerIds));
        }

        Uri insertUri = context.getContentResolver().insert(addUri, values);


        if (insertUri != null) {
            final ContentValues valuesExif = buildExifValues(exifInfo, insertUri.getPathSegments().get(1));
            context.getContentResolver().insert(addUriExif, valuesExif);
            ret = "NEW";
        } else {
            ret = "NO";
        }

        return ret;

    }

    /**
     * Maps the EXIF fields onto the columns of the EXIF table, keyed by the photo row's index;
     * exposureTime fills both exif_exposuretime and exif_shutterspeed.
     */
    public static ContentValues buildExifValues(ExifInfo exifInfo, String photoIdx) {
        ContentValues valuesExif = new ContentValues();
        valuesExif.put("photo_idx", photoIdx);
        valuesExif.put("exif_exposuretime", exifInfo.exposureTime);
        valuesExif.put("exif_flash", exifInfo.flash);
        valuesExif.put("exif_fnumber", exifInfo.fNumber);
        valuesExif.put("exif_focallength", exifInfo.focalLength);
        valuesExif.put("exif_latitude", exifInfo.gpsLatitude);
        valuesExif.put("exif_latituderef", exifInfo.gpsLatitudeRef);
        valuesExif.put("exif_longitude", exifInfo.gpsLongitude);
        valuesExif.put("exif_longituderef", exifInfo.gpsLongitudeRef);
        valuesExif.put("exif_width", exifInfo.pixelXDimension);
        valuesExif.put("exif_height", exifInfo.pixelYDimension);
        valuesExif.put("exif_ISO", exifInfo.isoSpeed);
        valuesExif.put("exif_orientation", exifInfo.orientation);
        valuesExif.put("exif_whitebalance", exifInfo.whiteBalanceValue);
        valuesExif.put("exif_shutterspeed", exifInfo.exposureTime);
        return valuesExif;
    }

    /**
     * Same column mapping as buildExifValues, but the EXIF data is read here from the file at
     * path.
     */
    private static ContentValues buildExifValuesFromPath(String path, String photoIdx) {
        ContentValues exifValues = new ContentValues();
        ExifInfo exifInfo = new ExifInfo();
        exifInfo.read(path, null);
        exifValues.put("photo_idx", photoIdx);
        exifValues.put("exif_exposuretime", exifInfo.exposureTime);
        exifValues.put("exif_flash", exifInfo.flash);
        exifValues.put("exif_fnumber", exifInfo.fNumber);
        exifValues.put("exif_focallength", exifInfo.focalLength);
        exifValues.put("exif_latitude", exifInfo.gpsLatitude);
        exifValues.put("exif_latituderef", exifInfo.gpsLatitudeRef);
        exifValues.put("exif_longitude", exifInfo.gpsLongitude);
        exifValues.put("exif_longituderef", exifInfo.gpsLongitudeRef);
        exifValues.put("exif_width", exifInfo.pixelXDimension);
        exifValues.put("exif_height", exifInfo.pixelYDimension);
        exifValues.put("exif_ISO", exifInfo.isoSpeed);
        exifValues.put("exif_orientation", exifInfo.orientation);
        exifValues.put("exif_whitebalance", exifInfo.whiteBalanceValue);
        exifValues.put("exif_shutterspeed", exifInfo.exposureTime);
        return exifValues;
    }

    /**
     * Returns place names for the first geocoder result in this order: country, city, state or
     * else sub-locality, street or else sub-admin area, feature name or else sub-thoroughfare, and
     * first address line.
     */
    public static ArrayList<String> reverseGeocode(String lat, String lon, Context context) {

        ArrayList<String> location = new ArrayList<>();
        Geocoder gc = new Geocoder(context, Locale.getDefault());
        try {

            // A lat or lon that does not parse as a double throws here; the catch below handles
            // it, and an empty list is returned.
            List<Address> addresses = gc.getFromLocation(Double.valueOf(lat), Double.valueOf(lon), 1);
            if (addresses != null && addresses.size() > 0) {
                Address addy = addresses.get(0);
                String country = addy.getCountryName();
                String city = addy.getLocality();
                String state = addy.getAdminArea();
                String street = addy.getThoroughfare();
                String name = addy.getFeatureName();
                String subadmin = addy.getSubAdminArea();
                String subLocality = addy.getSubLocality();
                String subThor = addy.getSubThoroughfare();
                String address = addy.getAddressLine(0);
                Logger2.e("DATABASE==============1" + subadmin + ":" + subLocality + ":" + address);
                // Country, city and address line are skipped when null, but the three middle
                // entries are always added, possibly as null, so positions in the list are not
                // fixed.
                if (country != null) {
                    location.add(country);
                }
                if (city != null) {
                    location.add(city);
                }
                if (state != null) {
                    location.add(state);
                } else {
                    location.add(subLocality);
                }
                if (street != null) {
                    location.add(street);
                } else {
                    location.add(subadmin);
                }
                if (name != null) {
                    location.add(name);
                } else {
                    location.add(subThor);
                }
                if (address != null) {
                    location.add(address);
                }
            }

        } catch (Exception e) {
            if(BuildConfig.DEBUG) Logger2.d("Error", "error:"+e.getMessage());
        }
        return location;
    }

    /**
     * Created once and shared; RGB_565 is the bitmap format that android.media.FaceDetector
     * accepts.
     */
    private static BitmapFactory.Options getDecodeOptions() {
        if (decodeOptions == null) {
            decodeOptions = new BitmapFactory.Options();
            decodeOptions.inDither = false;
            decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            decodeOptions.inSampleSize = 1;
        }
        return decodeOptions;
    }

    /**
     * Returns "O", "P" or "G" for zero, one or two faces found, since MAX_FACES caps the count at
     * 2 and keeps the array index in range, or "" when the file can't be decoded or memory runs
     * out.
     */
    private static String detectFaceLabel(String imgSrcPath, Boolean dFull) {
        System.gc();
        String PERSON_TYPE_PICKER_NONE = "O";
        String PERSON_TYPE_PICKER_SOLO = "P";
        String PERSON_TYPE_PICKER_GROUP = "G";
        final String NO_STRING = "";
        final String[] PERSON_TYPE_ARRAY = {PERSON_TYPE_PICKER_NONE, PERSON_TYPE_PICKER_SOLO, PERSON_TYPE_PICKER_GROUP};

        final int MAX_FACES = 2;
        final int RESOLUTION_LIMIT = 1024 * 1024;
        boolean detectFull = dFull;

        final String imgFilePath = new File(imgSrcPath).getAbsolutePath();
        FaceDetector faceDetector;
        FaceDetector.Face[] faces;
        BitmapFactory.Options decodeOptions;
        Bitmap bitmap;

        decodeOptions = getDecodeOptions();
        try {
            // A bounds-only decode fills outWidth and outHeight without loading pixels, and
            // BitmapFactory sets them to -1 when the file can't be decoded.
            decodeOptions.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeFile(imgFilePath, decodeOptions);
        } catch (OutOfMemoryError oom) {
            System.gc();
        }
        if (decodeOptions.outHeight == -1) {
            return NO_STRING;
        }

        int bitmapWidth = decodeOptions.outWidth;
        int bitmapHeight = decodeOptions.outHeight;
        int sampleSize = 2;

        // With a full scan the sample size stays 2. Otherwise large images are shrunk by their
        // area ratio, so a 4000x3000 image gives 12000000 / 1048576 = 11.44, cut to 11.
        if (!detectFull) {
            if (bitmapWidth * bitmapHeight > RESOLUTION_LIMIT) {
                sampleSize = (int) ((bitmapWidth * bitmapHeight) / (float) RESOLUTION_LIMIT);
                if (sampleSize == 0) {
                    sampleSize = 1;
                }
            }
        }

        Logger2.e("DATABASE============= getFaceCount : " + sampleSize + " ============DATABASE");

        try {
            decodeOptions = getDecodeOptions();

            // The bounds-only flag must be cleared again, because the shared options would
            // otherwise make this decode return no bitmap.
            decodeOptions.inJustDecodeBounds = false;
            decodeOptions.inSampleSize = sampleSize;
            faces = new FaceDetector.Face[MAX_FACES];
            bitmap = BitmapFactory.decodeFile(imgFilePath, decodeOptions);
            if (bitmap != null) {
                bitmapWidth = bitmap.getWidth();
                bitmapHeight = bitmap.getHeight();
                int foundFaces;
                faceDetector = new FaceDetector(bitmapWidth, bitmapHeight, MAX_FACES);
                foundFaces =faceDetector.findFaces(bitmap, faces);
                bitmap.recycle();
                return PERSON_TYPE_ARRAY[foundFaces];
            } else {
                // A failed decode is retried once at the same sample size, then once at twice the
                // sample size, before "" is returned.
                System.gc();

                bitmap = BitmapFactory.decodeFile(imgFilePath, decodeOptions);
                if (bitmap != null) {
                    faceDetector = new FaceDetector(bitmap.getWidth(), bitmap.getHeight(), MAX_FACES);
                    int foundFaces = faceDetector.findFaces(bitmap, faces);
                    bitmap.recycle();
                    return PERSON_TYPE_ARRAY[foundFaces];
                } else {
                    System.gc();

                    decodeOptions.inSampleSize = sampleSize * 2;
                    bitmap = BitmapFactory.decodeFile(imgFilePath, decodeOptions);
                    if (bitmap == null) {
                        return NO_STRING;
                    }

                    faceDetector = new FaceDetector(bitmap.getWidth(), bitmap.getHeight(), MAX_FACES);
                    int foundFaces = faceDetector.findFaces(bitmap, faces);
                    bitmap.recycle();

                    return PERSON_TYPE_ARRAY[foundFaces];
                }
            }
        } catch (OutOfMemoryError | NullPointerException e) {
            return NO_STRING;
        }
    }



    /**
     * Inserts the given values as a new photo row and an EXIF row read from filepath, then merges
     * any pending ids and cached columns into that path's row through flushPendingRecord.
     */
    public static void saveRecord(Context context, String filepath, ContentValues values) {
        Uri addUri;
        ContentResolver cr;
        ContentValues addValues;
        ExifInfo exif;


        addValues = new ContentValues();

        try {
            addUri = ZalremexPhotoContentProvider.iphotoUri;
            Uri addUriExif = ZalremexPhotoContentProvider.iexifUri;
            cr = context.getContentResolver();

            exif = new ExifInfo();
            exif.read(filepath, null);

            Uri insertUri = cr.insert(addUri, values);
            if (insertUri != null) {
                String photo_id = insertUri.getPathSegments().get(1);
                // An index of "-1" in the returned URI is taken as a failed insert, so no EXIF row
                // is added for it.
                if(!"-1".equals(photo_id)) {
                    addValues = buildExifValues(exif, photo_id);
                    cr.insert(addUriExif, addValues);
                }
            }
            // Clears the caller's ContentValues object, so the caller can't reuse its values after
            // this call.
            values.clear();
            addValues.clear();
            flushPendingRecord(context, filepath);
        } catch (IllegalStateException | IllegalArgumentException e) {
            // Provider argument and state errors are reported instead of thrown; pending state is
            // then not reset, because flushPendingRecord did not run.
            ErrorReporter.reportException(e, true);
        }
    }

    /**
     * The context must be a PhotoBoxActivity or the cast throws. Album id -2 shows the
     * no-best-photos text, -3 shows the no-self-photos text, and any other id shows the general
     * text.
     */
    public static void setEmptyText(Context context, TextView emptyText) {
        PhotoBoxActivity activity = (PhotoBoxActivity) context;
        if (activity != null) {
            long AlbumID = activity.albumInfo.currentAlbumId;
            if (AlbumID == -2) {
                emptyText.setText(R.string.gallery_no_best_photos);
            }else if(AlbumID == -3){
                emptyText.setText(R.string.gallery_no_self_photos);
            }else {
                emptyText.setText(R.string.gallery_no_photos);
            }
        }
    }

    /**
     * Same choice as setEmptyText, except that hideFaces takes precedence and shows the
     * no-face-photos text whatever the album id.
     */
    public static void setEmptyTextWithFaces(Context context, TextView emptyText, boolean hideFaces) {
        PhotoBoxActivity activity = (PhotoBoxActivity) context;
        if (activity != null) {
            long AlbumID = activity.albumInfo.currentAlbumId;
            if (hideFaces) {
                emptyText.setText(R.string.gallery_no_face_photos);
            } else if (AlbumID == -2) {
                emptyText.setText(R.string.gallery_no_best_photos);
            }else if(AlbumID == -3){
                emptyText.setText(R.string.gallery_no_self_photos);
            }else {
                emptyText.setText(R.string.gallery_no_photos);
            }
        }
    }
}
