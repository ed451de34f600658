package com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载队列
 */
public class MCDownloadQueue {
    private static MCDownloadQueue instance;
    public static Map<String, MCDownloadTask> mDownloadTasks = new HashMap<>();

    public static MCDownloadQueue getInstance() {
        if (instance == null) {
            instance = new MCDownloadQueue();
        }
        return instance;
    }

    public void addTask(MCDownloadTask task) {
    }

    public void completeTask(MCDownloadTask task) {
    }

    public void failedTask(MCDownloadTask task) {
    }

    public boolean isDownloadNodeInQueue(MCDownloadVideoNode node) {
        return false;
    }

    public void notifyChanged() {
    }

    public boolean isTaskDownloaded(MCDownloadTask task) {
        return false;
    }

    public boolean isTaskWaiting(MCDownloadTask task) {
        return false;
    }

    public boolean isTaskPause(MCDownloadTask task) {
        return false;
    }

    public boolean isTaskDownloading(MCDownloadTask task) {
        return false;
    }

    public void deleteTaskBySectionId(String sectionId) {
    }

    public void insertTaskFromWaitingToDownloading(String sectionId) {
    }

    public void insertTaskFromPauseToDownloading(String sectionId) {
    }

    public void insertTaskFromDownloadingToPause(String sectionId) {
    }

    public void closeQueue() {
    }
}
