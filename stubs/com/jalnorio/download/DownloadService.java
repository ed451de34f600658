/*
 * Stand-in for the maker's download library (com.jalnorio.download): a bound Service that keeps
 * HTTP download tasks and tells its listeners about them.
 */
package com.jalnorio.download;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DownloadService extends Service {
    public interface Listener {
        void onDownloadStateChanged(DownloadTask downloadTask);

        void onProgress(DownloadTask downloadTask);

        void onTaskListChanged();
    }

    public class ServiceBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    private final Map<String, DownloadTask> tasks = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private boolean allowsCellularAccess;

    @Override
    public IBinder onBind(Intent intent) {
        return new ServiceBinder();
    }

    public void setAllowsCellularAccess(boolean allows) {
        allowsCellularAccess = allows;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public DownloadTask addHttpTask(String url) {
        DownloadTask task = new DownloadTask(String.valueOf(tasks.size() + 1), url);
        tasks.put(task.getId(), task);
        return task;
    }

    public DownloadTask getDownloadTaskById(String id) {
        return tasks.get(id);
    }

    public String getHttpFilePath(DownloadTask task) {
        return null;
    }

    protected Notification createNotification() {
        return null;
    }
}
