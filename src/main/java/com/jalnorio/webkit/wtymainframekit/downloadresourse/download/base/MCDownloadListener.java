/*
 * Callbacks through which MCDownloadTask.onChanged reports a node's progress, start, stop, failure
 * and completion; completion also passes the DownloadService.
 */
package com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base;

import com.jalnorio.download.DownloadService;

/**
 * 下载过程回调（在主线程）
 */
public interface MCDownloadListener {
    void updateProcess(MCDownloadVideoNode node);

    void finishDownload(MCDownloadVideoNode node, DownloadService downloadService);

    void preDownload(MCDownloadVideoNode node);

    void stopDownload(MCDownloadVideoNode node);

    void errorDownload(MCDownloadVideoNode node, String error);
}
