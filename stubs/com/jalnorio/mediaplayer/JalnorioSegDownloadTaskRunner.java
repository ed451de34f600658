/*
 * Stand-in for the maker's media engine (com.jalnorio.mediaplayer, not to be had): a download runner
 * whose finished segments a JalnorioMediaPlayer can play.
 */
package com.jalnorio.mediaplayer;

import com.jalnorio.download.DownloadTask;
import com.jalnorio.download.DownloadTaskRunner;

public class JalnorioSegDownloadTaskRunner extends DownloadTaskRunner {
    public JalnorioSegDownloadTaskRunner(DownloadTask task) {
        super(task);
    }
}
