/*
 * Stand-in for the maker's download library (com.jalnorio.download): one download, its id, url,
 * file and state.
 */
package com.jalnorio.download;

public class DownloadTask {
    private final String id;
    private final String url;
    private DownloadState state = DownloadState.Waiting;

    public DownloadTask(String id, String url) {
        this.id = id;
        this.url = url;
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

    void setState(DownloadState state) {
        this.state = state;
    }
}
