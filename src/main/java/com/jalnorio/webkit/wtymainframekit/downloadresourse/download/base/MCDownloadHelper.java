package com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base;

import com.jalnorio.download.DownloadTask;
import com.jalnorio.download.DownloadTaskRunner;

/**
 * 与下载服务之间的桥梁
 */
public class MCDownloadHelper {
    private static MCDownloadHelper instance;

    public static MCDownloadHelper getInstance() {
        if (instance == null) {
            instance = new MCDownloadHelper();
        }
        return instance;
    }

    public DownloadTask getDownloadTaskById(String taskId) {
        return null;
    }

    public void deleteTask(DownloadTask task) {
    }

    public DownloadTaskRunner getDownloadTaskRunner(DownloadTask task) {
        return null;
    }

    public String getHttpFilePath(DownloadTask task) {
        return null;
    }
}
