/*
 * Stand-in for the maker's download library (com.jalnorio.download): the states of a download task.
 */
package com.jalnorio.download;

public enum DownloadState {
    Waiting, Running, Paused, Completed, Failed
}
