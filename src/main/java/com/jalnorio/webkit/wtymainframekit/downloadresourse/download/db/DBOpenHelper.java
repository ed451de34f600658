/*
 * Opens the mooc.db SQLite database at version 1 and creates the download-info table from the
 * DBCommon schema on first creation.
 */
package com.jalnorio.webkit.wtymainframekit.downloadresourse.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {
    public DBOpenHelper(Context context) {
        super(context, "mooc.db", null, 1);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DBCommon.DownloadColumns.CREATE_TABLE_DOWNLOADINFO);
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion == 1){
            // A failing ALTER is printed and swallowed, so the upgrade still completes.
            try{
                db.execSQL("ALTER TABLE " + MoocContentProvider.HOMEWORK_TABLE_NAME + " ADD LOGINID "
                        + "localPath VARCHAR ;");
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }
}
