/*
 * Wraps one MCDownloadVideoNode with a queue status and, once started, the service's DownloadTask.
 * execute and cancel hand off to MCDownloadHelper. onChanged is called by the helper; it copies
 * sizes from the service task onto the node and turns each change into exactly one listener call.
 */
package com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base;

import com.jalnorio.download.DownloadService;
import com.jalnorio.download.DownloadState;
import com.jalnorio.download.DownloadTask;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.define.MCBaseDefine.MCDownloadStatus;

/**
 * 一个节点的下载任务：通过 MCDownloadHelper 下载，在主线程把进度交给监听者并写入数据库
 */
public class MCDownloadTask {
    private final MCDownloadVideoNode node;
    /**
     * Must be set before callbacks arrive, because onChanged calls it without a null check.
     */
    private MCDownloadListener listener;
    /**
     * New tasks start as waiting, so notifyChanged picks them up. The queue writes this field
     * directly.
     */
    MCDownloadStatus status = MCDownloadStatus.MC_DOWNLOAD_WAITING;
    /**
     * Stays null until the helper starts the task with a bound service.
     */
    DownloadTask downloadTask;

    public MCDownloadTask(MCDownloadVideoNode node) {
        this.node = node;
    }

    public void setListener(MCDownloadListener listener) {
        this.listener = listener;
    }

    public MCDownloadVideoNode getNode() {
        return node;
    }

    /** 开始（或继续）下载；暂停或已完成的任务不动 */
    public void execute() {
        if (status == MCDownloadStatus.MC_DOWNLOAD_PAUSE || status == MCDownloadStatus.MC_DOWNLOADED) {
            return;
        }
        // Marked as downloading even when the helper only parks the task in pending.
        status = MCDownloadStatus.MC_DOWNLOADING;
        MCDownloadHelper.getInstance().start(this);
    }

    /** 停止传输，已下载的部分保留 */
    public void cancel(boolean mayInterruptIfRunning) {
        // The argument is not read, and status is left unchanged; callers such as the queue set
        // status themselves.
        MCDownloadHelper.getInstance().pause(this);
    }

    void onChanged(DownloadService service, boolean progress) {
        node.setFileSize(downloadTask.getFileSize());
        node.setDownloadSize(downloadTask.getDownloadedSize());
        DownloadState state = downloadTask.getState();
        // Progress events take this branch whatever the state is, and only they write the
        // downloaded size to the database.
        if (progress) {
            node.updateDownloadSizeInDB();
            listener.updateProcess(node);
        } else if (state == DownloadState.Running) {
            listener.preDownload(node);
        } else if (state == DownloadState.Paused || state == DownloadState.Waiting) {
            listener.stopDownload(node);
        } else if (state == DownloadState.Failed) {
            listener.errorDownload(node, downloadTask.getError());
        } else if (state == DownloadState.Completed) {
            node.filePath = service.getHttpFilePath(downloadTask);
            // Stores the numeric code of MC_DOWNLOADED, which is 4, on the node before it is
            // saved.
            node.setDownload_status(MCDownloadStatus.initWithType(MCDownloadStatus.MC_DOWNLOADED));
            node.updateVideoNodeInDB();
            node.updateStatusInDB(node.getDownload_status());
            listener.finishDownload(node, service);
        }
    }
}
