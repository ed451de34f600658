/*
 * File helpers: pick a download root, delete directory contents recursively, and format a byte
 * count as a short size string.
 */
package com.jalnorio.webkit.wtymainframekit.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件工具
 */
public class FileUtil {

    /** 下载根目录：外部存储，没有外部存储时用应用目录 */
    public static String getDownloadSDcardPath(Context context) {
        // External storage is used only when mounted read-write; a read-only mount falls back to
        // internal files.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getPath();
        }
        return context.getFilesDir().getPath();
    }

    /** 删除目录下的所有文件（不含目录本身） */
    public static void deleteAll(File dir) {
        File[] files = dir.listFiles();
        // listFiles returns null when dir is not a directory or cannot be read, so the method ends
        // quietly.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Contents go first because File.delete fails on a non-empty directory.
                deleteAll(file);
            }
            file.delete();
        }
    }

    /** 删除目录及其内容 */
    public static void deleteDir(String path) {
        File dir = new File(path);
        deleteAll(dir);
        dir.delete();
    }

    public static String FormetFileSizeSmall(long size) {
        if (size <= 0) {
            return "0B";
        }
        // "#.00" prints two decimals: 1536 bytes gives 1.50K, and 512000 bytes gives 500.00K.
        DecimalFormat df = new DecimalFormat("#.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "K";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "M";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "G";
    }
}
