/*
 * Stand-in for the maker's download library (com.jalnorio.download): one download, its id, url,
 * file, sizes and state.
 */
package com.jalnorio.download;

public class DownloadTask {
    private final String id;
    private final String url;
    final String path;
    volatile DownloadState state = DownloadState.Waiting;
    volatile long fileSize;
    volatile long downloadedSize;
    String error;
    DownloadTaskRunner runner;

    DownloadTask(String id, String url, String path) {
        this.id = id;
        this.url = url;
        this.path = path;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public DownloadState getState() {
        return state;
    }

    /** 0 while unknown */
    public long getFileSize() {
        return fileSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    /** why the task failed */
    public String getError() {
        return error;
    }
}
