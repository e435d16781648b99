package com.weldedex.zalremex.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * PhotoDbOpenHelper is an android OpenHelper class of photo DB.
 *
 */
public final class PhotoDbOpenHelper extends SQLiteOpenHelper {

	/**
	 * Opens the database file "zalremexGallery" at schema version 1. Raising this number makes
	 * SQLiteOpenHelper call onUpgrade on existing installs.
	 */
	public PhotoDbOpenHelper(Context ctx) {
	    super(ctx, "zalremexGallery", null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		PhotoDbSchema.onCreate(db);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		PhotoDbSchema.onUpgrade(db, oldVersion, newVersion);
	}
}
