/*
 * AsyncTask that forwards its background work, progress and result to an MCAsyncTaskInterface.
 */
package com.jalnorio.webkit.wtymainframekit.downloadresourse.download.service_;

import android.os.AsyncTask;

/**
 * 后台任务，结果交给 MCAsyncTaskInterface
 */
public class MCAsyncTask extends AsyncTask<Integer, Integer, String> {
    private final MCAsyncTaskInterface taskInterface;

    public MCAsyncTask(MCAsyncTaskInterface taskInterface) {
        this.taskInterface = taskInterface;
    }

    @Override
    protected String doInBackground(Integer... params) {
        // Passes itself so the work can check the task or publish progress.
        return taskInterface.DoInBackground(this);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Only the first progress value is forwarded; publishing with no values would throw
        // ArrayIndexOutOfBoundsException.
        taskInterface.onProgressUpdate(values[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the main thread with the string returned by the background step.
        taskInterface.DoAfterExecute(result);
    }
}
