/*
 * Holds the SQL for two SQLite tables: photos, with an index on photo_folderpath, and per-photo
 * exif data. PhotoDbOpenHelper's create and upgrade callbacks run this SQL. onUpgrade drops both
 * tables only for the 1-to-4 step and then always reruns onCreate, whose CREATE TABLE statements
 * are guarded by if not exists.
 */
package com.weldedex.zalremex.database;

import android.database.sqlite.SQLiteDatabase;

import com.weldedex.camera.common.Logger2;
import com.weldedex.common.BuildConfig;

/**
 * PhotoDbSchema provides the schema of the photo database and has
 * table names and CREATE/UPGRADE functions for the photo db.
 *
 */
public final class PhotoDbSchema {

	private static final String TABLE_NAME = "zalremex_photos";
	private static final String TABLE_EXIF = "zalremex_exif";
	
    
	private static final String INDEX_NAME = "photo_db_folder";
	
	private static final String TAG= "ZalremexPhotoalbumDb";
	
	/**
	 * Indexes photo_folderpath, the column the provider uses for its folder filters.
	 */
	private static final String DATABASE_INDEX = "CREATE INDEX " + INDEX_NAME + " ON " 
            + TABLE_NAME + "(photo_folderpath)";

	public static void onCreate(SQLiteDatabase db) {
		if (BuildConfig.DEBUG) Logger2.w(TAG, CREATE_TABLE);
		if (BuildConfig.DEBUG) Logger2.w(TAG, CREATE_EXIF);
		
		// The photos table must exist before the index that refers to it.
		db.execSQL(CREATE_TABLE);
		db.execSQL(DATABASE_INDEX);
		db.execSQL(CREATE_EXIF);
	}

	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		if (BuildConfig.DEBUG) Logger2.w(TAG, "Upgrading database from version " + oldVersion + " to "
				+ newVersion + ", which will destroy all old data");
		
		// Only this exact version pair drops the tables; for any other pair, existing rows stay in
		// place.
		if (oldVersion == 1 && newVersion == 4) {
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_EXIF);
		}
		onCreate(db);
	}
	
	

	/**
	 * Columns besides photo_idx carry no declared type, which SQLite accepts. Autoincrement keeps
	 * photo_idx values from being reused, and UNIQUE(photo_path) rejects a second row for the same
	 * file.
	 */
	private static final String CREATE_TABLE = "CREATE TABLE if not exists " + TABLE_NAME + " (photo_idx integer PRIMARY KEY autoincrement" + "," + "photo_source" + ","
			+ "photo_title" + "," + "photo_contents" + "," + "photo_date" + "," + "photo_place" + "," + "photo_temp" + ","
			+ "photo_lens" + "," + "photo_weather" + "," + "photo_nation" + "," + "photo_make" + "," + "photo_model"
			+ "," + "photo_cameranum" + "," + "photo_persontype" + "," + "photo_path"
			+ "," + "photo_filter" + "," + "photo_sticker" + "," + "photo_best"
			+ "," + "photo_folderpath" + "," + "photo_rect" 
			+ ", UNIQUE (photo_path)"
			+ ");";
	
	/**
	 * Links to a photo through photo_idx, which is unique, so each photo has at most one exif row;
	 * no foreign key is declared.
	 */
	private static final String CREATE_EXIF = "CREATE TABLE if not exists " + TABLE_EXIF + " (" + 
			"photo_idx" + "," + "exif_latitude" + "," + "exif_longitude" + "," + "exif_size" + "," +
			"exif_exposuretime" + "," + "exif_flash" + "," + "exif_fnumber" + "," + "exif_focallength" + "," +
			"exif_latituderef" + "," + "exif_longituderef" + "," + "exif_width" + "," + "exif_height" + "," + 
			"exif_ISO" + "," + "exif_orientation" + "," + "exif_whitebalance" + "," + "exif_programname" + "," +
			"exif_subjectdistance" + "," + "exif_meteringmode" + "," + "exif_shutterspeed" + "," + "exif_xresolution" + "," +
			"exif_yresolution" +", UNIQUE (photo_idx)" + ");";
}
