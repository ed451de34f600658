/*
 * Opens the app's SQLite database file, creating the download-info table on first open and
 * altering a table when upgrading from schema version 1.
 */
package com.jalnorio.wtyvideoplayerkit.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {

	public DBOpenHelper(Context context) {
		// onUpgrade runs only when this version number exceeds the one stored in the file.
		super(context, "mooc.db", null, 1);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DBCommon.DownloadColumns.CREATE_TABLE_DOWNLOADINFO);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		switch(oldVersion){
		case 1:

			// Errors are printed and swallowed, so the upgrade still completes.
			try {
				db.execSQL("ALTER TABLE " + MoocContentProvider.HOMEWORK_TABLE_NAME + " ADD LOGINID localPath VARCHAR ;");

			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	}
}
