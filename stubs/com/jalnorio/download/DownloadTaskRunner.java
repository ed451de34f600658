/*
 * Stand-in for the maker's download library (com.jalnorio.download): what runs one task's transfer.
 */
package com.jalnorio.download;

public abstract class DownloadTaskRunner {
    protected final DownloadTask task;

    protected DownloadTaskRunner(DownloadTask task) {
        this.task = task;
    }

    public DownloadTask getTask() {
        return task;
    }
}
