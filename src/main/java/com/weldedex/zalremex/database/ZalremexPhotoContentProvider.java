/*
 * Exposes the photo and exif tables of PhotoDbOpenHelper's database through content URIs under one
 * authority. uriMatcher turns each URI into a code. query maps that code to a table plus a WHERE
 * clause built from path segments. insert accepts only the iphoto and iexif URIs and reports new
 * rows under the photos and exif URIs. delete runs one clause against both tables and update runs
 * against one; each write that does not throw notifies observers. applyBatch applies operations
 * through these same methods.
 */
package com.weldedex.zalremex.database;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.weldedex.camera.common.Logger2;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * ZalremexPhotoContentProvider provides functionalities to query photo information
 */
public class ZalremexPhotoContentProvider extends ContentProvider {

	/**
	 * Every Uri constant and matcher pattern below is built from this authority.
	 */
	private static final String AUTHORITY = "Zalremex.ZalremexPhotoContentProvider";

	private static final String LISTPHOTOS = "photos";
	private static final String LISTEXIF = "exif";

	/**
	 * The inner-table URIs are the only ones insert accepts.
	 */
	private static final String IPHOTOS = "iphoto";
	private static final String IEXIF = "iexif";
	/**
	 * The * wildcard matches exactly one path segment, so a file path containing slashes must be
	 * encoded into a single segment; getPathSegments hands it back decoded.
	 */
	private static final String PATH = "path/*";
	
    /**
     * Face URIs carry a person type then a folder; faceall URIs carry only a folder.
     */
    private static final String FACE = "face/*/*";
    private static final String FACEALL = "faceall/*";
    
    /**
     * best carries a best value and self a camera number, each followed by a folder. A folder
     * value of all, in any letter case, removes the folder filter.
     */
    private static final String BEST = "best/*/*";
    private static final String SELF = "self/*/*";
    
	
	//URIs
	public static final Uri photosUri = Uri.parse("content://" + AUTHORITY + "/photos");
	public static final Uri exifUri = Uri.parse("content://" + AUTHORITY + "/exif");

	// inner tables
	public static final Uri iphotoUri = Uri.parse("content://" + AUTHORITY + "/iphoto");
	public static final Uri iexifUri = Uri.parse("content://" + AUTHORITY + "/iexif");
	

	public static boolean debugEnabled = false;

	// MIMEs
	private static final String LISTPHOTOS_MIME = "vnd.android.cursor.dir/photos";
	private static final String PHOTO_MIME = "vnd.android.cursor.item/photos";
	private static final String LISTEXIF_MIME = "vnd.android.cursor.dir/exif";
	private static final String EXIF_MIME = "vnd.android.cursor.item/exif";

	/**
	 * Created in onCreate and used by every query and write.
	 */
	private PhotoDbOpenHelper dbHelper;

	// UriMatcher return codes
	private static final int LIST_CODE = 1;
	private static final int ITEM_CODE = 2;
	
	
	private static final int LIST_EXIF_CODE = 3;
	private static final int EXIF_CODE = 4;

	// inner table
	private static final int LIST_IPHOTO_MATCH = 5;
	private static final int LIST_IEXIF_MATCH = 6;
	
	private static final int FACE_MATCH =9;
	private static final int PATH_MATCH = 7;
		
	private static final int BEST_MATCH = 10;
	private static final int SELF_MATCH = 8;
	private static final int FACEALL_MATCH = 11;

	// UriMatcher for pre-defined Uri patterns
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		// The # wildcard matches digits only, so photos/abc fails to match and every method throws
		// for it.
		uriMatcher.addURI(AUTHORITY, LISTPHOTOS, LIST_CODE);
		uriMatcher.addURI(AUTHORITY, "photos/#", ITEM_CODE);
		uriMatcher.addURI(AUTHORITY, PATH, PATH_MATCH);
		
		uriMatcher.addURI(AUTHORITY, SELF, SELF_MATCH);
		uriMatcher.addURI(AUTHORITY, BEST, BEST_MATCH);
		uriMatcher.addURI(AUTHORITY, FACE, FACE_MATCH);
		uriMatcher.addURI(AUTHORITY, FACEALL, FACEALL_MATCH);
		
				
		uriMatcher.addURI(AUTHORITY, IPHOTOS, LIST_IPHOTO_MATCH);
		uriMatcher.addURI(AUTHORITY, LISTEXIF, LIST_EXIF_CODE);
		uriMatcher.addURI(AUTHORITY, "exif/#", EXIF_CODE);
		uriMatcher.addURI(AUTHORITY, IEXIF, LIST_IEXIF_MATCH);
		
	}

	@Override
	public boolean onCreate() {
        // Building the helper opens nothing; the database file is opened or created on the first
        // getReadableDatabase or getWritableDatabase call.
        dbHelper = new PhotoDbOpenHelper(getContext());

        Logger2.e("DATABASE============= " + dbHelper + " ============DATABASE");
        
		return false;
	}

	@Override
	public String getType(Uri uri) {
		String mimeType;
		switch (uriMatcher.match(uri)) {
		case LIST_CODE:
			mimeType = LISTPHOTOS_MIME;
			break;
		case ITEM_CODE:
			mimeType = PHOTO_MIME;
			break;
		case LIST_EXIF_CODE:
			mimeType = LISTEXIF_MIME;
			break;
		case EXIF_CODE:
			mimeType = EXIF_MIME; 	
			break;
		case LIST_IEXIF_MATCH:
			mimeType = "vnd.android.cursor.item/iexif"; 	
			break;
		case LIST_IPHOTO_MATCH:
			mimeType = "vnd.android.cursor.item/iphotos";
			break;
		case PATH_MATCH:
			mimeType = "vnd.android.cursor.item/path";
			break;
		case SELF_MATCH:
			mimeType = "vnd.android.cursor.dir/self";
			break;
		case FACE_MATCH:
			mimeType = "vnd.android.cursor.dir/face";
			break;
		case BEST_MATCH:
			mimeType = "vnd.android.cursor.dir/best";
			break;	
		case FACEALL_MATCH:
			mimeType = "vnd.android.cursor.dir/faceall";
			break;	
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
		return mimeType;
	}

	@Override
	public Uri insert(Uri url, ContentValues initialValues) {
		Uri insertedRowUri = null;
		long rowId = 0;
		SQLiteDatabase db = null;
		// A failure to open the database is only logged and db stays null. The URI is still
		// checked below, so an unsupported one throws either way.
		try {
		    db = dbHelper.getWritableDatabase();
        } catch (Exception e) {
            Logger2.errorWithTagAndException("Zalremex", "error in getting writable database", e);
        }
		 
		int type = uriMatcher.match(url);
		String tablePrefix = null;
		Uri insertUri = null;
		// The photos and exif URIs are for reading. Inserts go through iphoto or iexif, and the
		// row URI is built on the matching readable URI.
		switch (type) {
		case LIST_IPHOTO_MATCH:
			tablePrefix = "zalremex_photos";
			insertUri = photosUri;
			break;
			
		case LIST_IEXIF_MATCH:
			tablePrefix = "zalremex_exif";
			insertUri = exifUri;
			break;
		default:
			throw new IllegalArgumentException("Unsupported URI: " + url);
		}
		// With no database, the method returns null without inserting.
		if (db != null) {
			try {
            // insert returns -1 when the row is rejected, for instance for a duplicate photo_path,
            // which gives a URI ending in /-1. Row 5 in photos yields photosUri plus /5.
            rowId = db.insert(tablePrefix, null, initialValues);
            insertedRowUri = Uri.parse(insertUri + "/" + rowId);
            getContext().getContentResolver().notifyChange(insertedRowUri, null);
			} catch (Exception e) {}
        }

		return insertedRowUri;
	}

	@Override
	public Cursor query(Uri url, String[] projection, String selection, String[] selectionArgs, String sort) {
	    SQLiteDatabase db = null;
		
	    // Only SQLiteException is caught here; the method then returns null instead of a cursor.
	    try {
            db = dbHelper.getReadableDatabase();
        } catch (SQLiteException e) {
            Logger2.errorWithTagAndException("Zalremex", "error in getting readable database", e);
            return null;
        }
        

		Cursor c = null;
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
				
		switch (uriMatcher.match(url)) {
		case LIST_CODE:
			qb.setTables("zalremex_photos");
			break;

		case PATH_MATCH:
			qb.setTables("zalremex_photos");
			// Segment 1 is the decoded photo path, quoted by sqlEscapeString, so path/a'b becomes
			// photo_path='a''b'.
			qb.appendWhere("photo_path=" + DatabaseUtils.sqlEscapeString(url.getPathSegments().get(1)));
			break;
		
		case SELF_MATCH:
			{
				 qb.setTables("zalremex_photos");
				 // The camera number goes through cameraNumLiteral, so a digits-only value
				 // compares unquoted.
				 String angle = cameraNumLiteral(url.getPathSegments().get(1));
				 String folder = url.getPathSegments().get(2);
				 if ("all".equalsIgnoreCase(folder)) {
					 qb.appendWhere("photo_cameranum=" + angle);
				 } else {
					 qb.appendWhere("photo_cameranum=" + angle + 
                                " AND " + "photo_folderpath=" + DatabaseUtils.sqlEscapeString(folder));
				 }
				 break;
			}
			
		case FACE_MATCH:
		{
			qb.setTables("zalremex_photos");
			String person = url.getPathSegments().get(1);
			 String folder = url.getPathSegments().get(2);
			 if ("all".equalsIgnoreCase(folder)) {
				 qb.appendWhere("photo_persontype=" + DatabaseUtils.sqlEscapeString(person));
			 } else {
				 qb.appendWhere("photo_persontype=" + DatabaseUtils.sqlEscapeString(person) + 
              		 	" AND " + "photo_folderpath=" + DatabaseUtils.sqlEscapeString(folder));
			 }
			break;
		}

		case FACEALL_MATCH:
		{
			qb.setTables("zalremex_photos");
			 String folder = url.getPathSegments().get(1);
			 if ("all".equalsIgnoreCase(folder)) {
				 // The query builder wraps appended where text in parentheses before ANDing the
				 // caller's selection, so these ORs stay grouped.
				 qb.appendWhere("photo_cameranum='1' OR photo_persontype='P' OR photo_persontype='G'");
			 } else {
				 // The parentheses make the folder test apply to all three alternatives. Without
				 // them, AND binds tighter and would attach the folder test only to the persontype
				 // G test.
				 qb.appendWhere("(photo_cameranum='1' OR photo_persontype='P' OR photo_persontype='G')" + 
              		 	" AND " + "photo_folderpath=" + DatabaseUtils.sqlEscapeString(folder));
			 }
			break;
		}
		
		case BEST_MATCH:
		{
			 qb.setTables("zalremex_photos");
			 String best = url.getPathSegments().get(1);
			 String folder = url.getPathSegments().get(2);
			 if ("all".equalsIgnoreCase(folder)) {
				 qb.appendWhere("photo_best=" + DatabaseUtils.sqlEscapeString(best));
			 } else {
				 qb.appendWhere("photo_best=" + DatabaseUtils.sqlEscapeString(best) + 
              		 	" AND " + "photo_folderpath=" + DatabaseUtils.sqlEscapeString(folder));
			 }
			break;
		}
		
		case LIST_EXIF_CODE:
			qb.setTables("zalremex_exif");
			break;
		
		case ITEM_CODE:
			qb.setTables("zalremex_photos");
			// The # pattern guarantees digits, so the id is concatenated unquoted.
			qb.appendWhere("photo_idx=" + url.getPathSegments().get(1));
			break;
			
		case EXIF_CODE:
			qb.setTables("zalremex_exif");
			qb.appendWhere("photo_idx=" + url.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("Unsupported URI: " + url);
		}
		// The caller's selection and arguments are combined with the built where text; no grouping
		// or having clause is applied.
		c = qb.query(db, projection, selection, selectionArgs, null, null, sort);

		return c;
	}

	/**
	 * A digits-only value such as 1 is returned bare so it compares as a number. Anything else,
	 * such as front, is quoted by sqlEscapeString as 'front'.
	 */
	private static String cameraNumLiteral(String angle) {
		if (!TextUtils.isEmpty(angle) && TextUtils.isDigitsOnly(angle)) {
			return angle;
		}
		return DatabaseUtils.sqlEscapeString(angle);
	}

	@Override
	public int delete(Uri url, String where, String[] whereArgs) {
		SQLiteDatabase db = null;
		String path = "";
		int result = 0;
		try {
		    db = dbHelper.getWritableDatabase();
        } catch (Exception e) {
        }
	
		// The photos URI keeps the caller's where as is, so a null where makes
		// SQLiteDatabase.delete remove every row of both tables.
		switch (uriMatcher.match(url)) {
		case LIST_CODE:
			break;
			
		case ITEM_CODE:
			// The caller's where is wrapped in parentheses so its ORs cannot widen the id filter:
			// photos/5 with a OR b becomes photo_idx=5 AND (a OR b).
			path = url.getPathSegments().get(1);
			where = "photo_idx=" + path + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : "");
			Logger2.e("DATABASE============= " + where + " ============DATABASE");
			break;
			
		case PATH_MATCH:
			path = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(1));
			where = "photo_path=" + path + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : "");
			break;	
			
		default:
			throw new IllegalArgumentException("Unsupported URI: " + url);
		}
		try {
		    if (db != null) {
		        // The same clause runs against the photos table and then the exif table, and the
		        // row counts are added; deleting photos/5 when it has an exif row returns 2.
		        result +=  db.delete("zalremex_photos", where, whereArgs);
		        result += db.delete("zalremex_exif", where, whereArgs);		        
		        getContext().getContentResolver().notifyChange(url, null);
		    }
		} catch (Exception e) {}

		return result;
	}

	@Override
	public int update(Uri url, ContentValues values, String where, String[] whereArgs) {
		String tablePrefix = null;
		SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
        } catch (Exception e) {
        }
		String path = "";
		// List URIs update with the caller's where unchanged; id and path URIs prefix their own
		// filter, as in delete.
		switch (uriMatcher.match(url)) {
		case LIST_CODE:
		    tablePrefix = "zalremex_photos";
		    break;
		case ITEM_CODE:
			path = url.getPathSegments().get(1);
			tablePrefix = "zalremex_photos";
			where = "photo_idx=" + path + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : "");
			break;
		case EXIF_CODE:
			path = url.getPathSegments().get(1);
			tablePrefix = "zalremex_exif";
			where = "photo_idx=" + path + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : "");
			break;
			
		case LIST_EXIF_CODE:
			tablePrefix = "zalremex_exif";
			break;
			
		case PATH_MATCH:
			tablePrefix = "zalremex_photos";
			path = DatabaseUtils.sqlEscapeString(url.getPathSegments().get(1));
			where = "photo_path=" + path + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : "");
			break;
			
		default:
			throw new IllegalArgumentException("Unsupported URI: " + url);
		}
		
		 int result = 0;
		 try {
		
		    if (db != null) {
		        // update returns the number of rows changed. Observers of the requested URI are
		        // notified, not observers of individual rows.
		        result += db.update(tablePrefix, values, where, whereArgs);
		        getContext().getContentResolver().notifyChange(url, null);
		    }

		 } catch (Exception e) {
		     Logger2.errorWithTagAndException("Zalremex", "error in updating database", e);
		 }
		 return result;
	}
	
	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) {
		
		// Holds one slot per operation; all slots stay null when the database cannot be opened.
		ContentProviderResult[] results = new ContentProviderResult[operations.size()];

		SQLiteDatabase db = null;
		try {
		    db = dbHelper.getWritableDatabase();
        } catch (Exception e) {
        }

        try {
            if (db != null) {
                Iterator<ContentProviderOperation> iterator = operations.iterator();
                int i = 0;
                while (iterator.hasNext()) {
                    ContentProviderOperation operation = iterator.next();
                    // Passing results lets an operation's back-references read the results of
                    // operations applied before it in this batch.
                    results[i] = operation.apply(this, results, i + 1);
                    i++;
                }
            }
        } catch (OperationApplicationException e) {}

		// An OperationApplicationException ends the loop, leaving later slots null.
		return results;
	}
}
