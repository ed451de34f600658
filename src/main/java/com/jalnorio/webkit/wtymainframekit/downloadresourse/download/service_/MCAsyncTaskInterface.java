/*
 * Steps that MCAsyncTask calls: background work returning a string, progress updates, and the
 * result afterwards.
 */
package com.jalnorio.webkit.wtymainframekit.downloadresourse.download.service_;

public interface MCAsyncTaskInterface {
    String DoInBackground(MCAsyncTask task);

    void onProgressUpdate(Integer progress);

    void DoAfterExecute(String result);
}
