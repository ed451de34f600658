package com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base;

/**
 * 一个节点的下载任务
 */
public class MCDownloadTask {
    private final MCDownloadVideoNode node;
    private MCDownloadListener listener;

    public MCDownloadTask(MCDownloadVideoNode node) {
        this.node = node;
    }

    public void setListener(MCDownloadListener listener) {
        this.listener = listener;
    }

    public MCDownloadListener getListener() {
        return listener;
    }

    public MCDownloadVideoNode getNode() {
        return node;
    }

    public void execute() {
    }

    public void cancel(boolean mayInterrupt) {
    }
}
