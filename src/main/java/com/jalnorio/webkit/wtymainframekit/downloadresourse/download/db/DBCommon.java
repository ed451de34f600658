/*
 * Names the content authority, the downloadinfo table and its content URI, lists the table's
 * columns, and holds the SQL that creates the table.
 */
package com.jalnorio.webkit.wtymainframekit.downloadresourse.download.db;

import android.net.Uri;

/**
 * mooc.db 的表结构
 */
public class DBCommon {
    public static final String AUTHORITY = "com.jalnorio.webkit.wtymainframekit.mooc";

    public static class DownloadColumns {
        public static final String TABLE_NAME = "downloadinfo";
        public static final Uri CONTENT_URI_DOWNLOADINFO = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

        /**
         * Lists the 22 columns in the same order as the CREATE TABLE statement below.
         */
        public static final String[] projects = {"_id", "courseId", "courseName", "courseImageUrl", "sectionName",
                "chapter_seq", "section_seq", "sectionId", "resourceSection", "downloadUrl", "type", "fileSize",
                "downloadSize", "localPath", "filename", "download_status", "xmlPath", "itemId", "file_pic", "thumb",
                "TASK_ID", "site_code"};

        /**
         * IF NOT EXISTS makes a repeat run on an existing table do nothing. TASK_ID holds the
         * service task id written by MCDownloadHelper.start.
         */
        public static final String CREATE_TABLE_DOWNLOADINFO = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, courseId VARCHAR, courseName VARCHAR, courseImageUrl VARCHAR, "
                + "sectionName VARCHAR, chapter_seq INTEGER, section_seq INTEGER, sectionId VARCHAR, "
                + "resourceSection VARCHAR, downloadUrl VARCHAR, type VARCHAR, fileSize INTEGER, downloadSize INTEGER, "
                + "localPath VARCHAR, filename VARCHAR, download_status INTEGER, xmlPath VARCHAR, itemId VARCHAR, "
                + "file_pic VARCHAR, thumb VARCHAR, TASK_ID VARCHAR, site_code VARCHAR)";
    }
}
