/*
 * Exposes the downloadinfo table through one content URI, with database access opened through
 * DBOpenHelper. Each operation first passes the URI through table, which throws for any other URI.
 * Writes notify observers of that URI, and queries register their cursor on it, so open cursors
 * are told of changes.
 */
package com.jalnorio.webkit.wtymainframekit.downloadresourse.download.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

/**
 * 提供 mooc.db 中的 downloadinfo 表。选择条件原样交给 SQL（可带 group by）。
 */
public class MoocContentProvider extends ContentProvider {
    public static final String HOMEWORK_TABLE_NAME = DBCommon.DownloadColumns.TABLE_NAME;
    private static final int DOWNLOADINFO = 1;
    private static UriMatcher matcher;
    private DBOpenHelper helper;

    /**
     * Builds the static matcher once. onCreate calls this before any call to table can use the
     * matcher.
     */
    public static void initMatchUri() {
        if (matcher == null) {
            matcher = new UriMatcher(UriMatcher.NO_MATCH);
            matcher.addURI(DBCommon.AUTHORITY, DBCommon.DownloadColumns.TABLE_NAME, DOWNLOADINFO);
        }
    }

    private String table(Uri uri) {
        // Any other URI, including one with an id appended, throws IllegalArgumentException.
        if (matcher.match(uri) != DOWNLOADINFO) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return DBCommon.DownloadColumns.TABLE_NAME;
    }

    @Override
    public boolean onCreate() {
        initMatchUri();
        helper = new DBOpenHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The selection is passed to SQL unchanged, with no group-by or having arguments.
        Cursor cursor = helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        // SQLiteDatabase.insert returns -1 on failure, so a failed insert yields a URI ending in
        // /-1, and observers are still notified.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection deletes every row; the number of rows removed is returned.
        int count = helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
