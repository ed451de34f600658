package com.jalnorio.webkit.wtymainframekit.downloadresourse.maneger;

import android.content.Context;

/**
 * 下载管理
 */
public class DownloadManager {
    private static DownloadManager instance;
    private final Context context;

    private DownloadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context);
        }
        return instance;
    }

    public void noticeIsDownloaded() {
    }

    public void setSDListener() {
    }

    public void removeAll() {
    }
}
