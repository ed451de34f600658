/*
 * Keeps every download task in a static map keyed by its node's sectionId. Tasks move between
 * waiting, downloading, paused, downloaded and failed by writes to their status field. Starting
 * goes through MCDownloadTask.execute and stopping through cancel, and both reach
 * MCDownloadHelper. notifyChanged starts every waiting task on the main thread.
 * MCDownloadHelper.report scans this same map to route callbacks, and a new helper clears it.
 */
package com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base;

import android.os.Handler;
import android.os.Looper;

import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.define.MCBaseDefine.MCDownloadStatus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载队列：按 sectionId 保存任务，每个任务处于等待、下载中、暂停、完成或失败
 */
public class MCDownloadQueue {
    private static MCDownloadQueue instance;
    /**
     * Public and static, so the helper reads and clears it directly. A concurrent map allows
     * iteration while other callers add or remove tasks.
     */
    public static Map<String, MCDownloadTask> mDownloadTasks = new ConcurrentHashMap<>();

    public static MCDownloadQueue getInstance() {
        if (instance == null) {
            instance = new MCDownloadQueue();
        }
        return instance;
    }

    /** 同一 sectionId 只加入一次 */
    public void addTask(MCDownloadTask task) {
        // A second task with the same sectionId is ignored and the first keeps its listener and
        // status. A null sectionId throws NullPointerException, because ConcurrentHashMap rejects
        // null keys.
        mDownloadTasks.putIfAbsent(task.getNode().getSectionId(), task);
    }

    public void completeTask(MCDownloadTask task) {
        if (task != null) {
            task.status = MCDownloadStatus.MC_DOWNLOADED;
        }
    }

    public void failedTask(MCDownloadTask task) {
        if (task != null) {
            task.status = MCDownloadStatus.MC_DOWNLOAD_FAILED;
        }
    }

    public boolean isDownloadNodeInQueue(MCDownloadVideoNode node) {
        return mDownloadTasks.containsKey(node.getSectionId());
    }

    /** 队列有变化：开始等待中的任务 */
    public void notifyChanged() {
        // Posts to the main looper, so execute always runs on the main thread whatever thread
        // called this. Every waiting task starts in the same pass, with no limit on how many.
        new Handler(Looper.getMainLooper()).post(() -> {
            for (MCDownloadTask task : mDownloadTasks.values()) {
                if (isTaskWaiting(task)) {
                    task.execute();
                }
            }
        });
    }

    public boolean isTaskDownloaded(MCDownloadTask task) {
        return task != null && task.status == MCDownloadStatus.MC_DOWNLOADED;
    }

    public boolean isTaskWaiting(MCDownloadTask task) {
        return task != null && task.status == MCDownloadStatus.MC_DOWNLOAD_WAITING;
    }

    public boolean isTaskPause(MCDownloadTask task) {
        return task != null && task.status == MCDownloadStatus.MC_DOWNLOAD_PAUSE;
    }

    public boolean isTaskDownloading(MCDownloadTask task) {
        return task != null && task.status == MCDownloadStatus.MC_DOWNLOADING;
    }

    /** 移出队列，停止传输并删除该节点的记录和文件 */
    public void deleteTaskBySectionId(String sectionId) {
        // The task leaves the map first, so report stops routing its callbacks before it is
        // cancelled and its file is deleted.
        MCDownloadTask task = mDownloadTasks.remove(sectionId);
        if (task != null) {
            task.cancel(true);
            task.getNode().deleteFileFromLocal();
        }
    }

    public void insertTaskFromWaitingToDownloading(String sectionId) {
        // The sectionId must already be in the map. execute does nothing for a paused or
        // downloaded task.
        mDownloadTasks.get(sectionId).execute();
    }

    public void insertTaskFromPauseToDownloading(String sectionId) {
        MCDownloadTask task = mDownloadTasks.get(sectionId);
        // Status goes back to waiting first, because execute returns early for paused tasks.
        task.status = MCDownloadStatus.MC_DOWNLOAD_WAITING;
        task.execute();
    }

    public void insertTaskFromDownloadingToPause(String sectionId) {
        MCDownloadTask task = mDownloadTasks.get(sectionId);
        // Status is set to paused before cancelling, so later notifyChanged or execute calls skip
        // this task.
        task.status = MCDownloadStatus.MC_DOWNLOAD_PAUSE;
        task.cancel(true);
    }

    /** 停止所有传输并清空队列 */
    public void closeQueue() {
        // Cancels each task and then clears the map; the tasks' status fields are left as they
        // were.
        for (MCDownloadTask task : mDownloadTasks.values()) {
            task.cancel(true);
        }
        mDownloadTasks.clear();
    }
}
