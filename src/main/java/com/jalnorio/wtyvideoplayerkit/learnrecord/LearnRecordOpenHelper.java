/*
 * Opens learnrecord.db at the version the caller passes and creates one learnrecord table.
 */
package com.jalnorio.wtyvideoplayerkit.learnrecord;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 学习记录库
 */
public class LearnRecordOpenHelper extends SQLiteOpenHelper {
    public LearnRecordOpenHelper(Context context, int version) {
        super(context, "learnrecord.db", null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The columns mirror MCLearnRecordModel, with an autoincrement _id added.
        db.execSQL("create table if not exists learnrecord (_id integer primary key autoincrement, loginid varchar, "
                + "courseid varchar, itemid varchar, recordid integer, starttime long, endtime long, totaltime long)");
    }

    /**
     * Raising the version leaves the existing table unchanged, because this method does nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
