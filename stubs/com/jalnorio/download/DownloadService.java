/*
 * Stand-in for the maker's download library (com.jalnorio.download, not to be had): a bound Service
 * that downloads HTTP files with okhttp3 (sending JalnorioIsHeader's headers, resuming with Range),
 * keeps its tasks (id, url, file, state) across restarts and tells its listeners on the main thread.
 */
package com.jalnorio.download;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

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

    final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, DownloadTask> tasks = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private boolean allowsCellularAccess = true;
    private SharedPreferences store;

    @Override
    public void onCreate() {
        super.onCreate();
        store = getSharedPreferences(getClass().getName(), MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : store.getAll().entrySet()) {
            String[] saved = ((String) entry.getValue()).split("\t", 4);
            DownloadTask task = new DownloadTask(entry.getKey(), saved[2], saved[3]);
            DownloadState state = DownloadState.valueOf(saved[0]);
            task.state = state == DownloadState.Running || state == DownloadState.Waiting ? DownloadState.Paused : state;
            task.fileSize = Long.parseLong(saved[1]);
            task.downloadedSize = new File(task.path).length();
            tasks.put(task.getId(), task);
        }
        Notification notification = createNotification();
        if (notification != null) {
            startForeground(1, notification);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ServiceBinder();
    }

    @Override
    public void onDestroy() {
        executor.shutdownNow();
        super.onDestroy();
    }

    /** false: tasks wait (state Waiting) unless the active network is Wi-Fi */
    public void setAllowsCellularAccess(boolean allows) {
        allowsCellularAccess = allows;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /** The task of this url (started again unless running or completed), or a new one, started. */
    public DownloadTask addHttpTask(String url) {
        for (DownloadTask task : tasks.values()) {
            if (task.getUrl().equals(url)) {
                start(task);
                return task;
            }
        }
        String id = UUID.randomUUID().toString();
        String name = Uri.parse(url).getLastPathSegment();
        DownloadTask task = new DownloadTask(id, url,
                new File(getExternalFilesDir("download"), id + "/" + (name == null ? "file" : name)).getPath());
        tasks.put(id, task);
        tell(listener -> listener.onTaskListChanged());
        start(task);
        return task;
    }

    private void start(DownloadTask task) {
        if (task.state == DownloadState.Running || task.state == DownloadState.Completed) {
            return;
        }
        NetworkInfo network = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean go = allowsCellularAccess || network != null && network.getType() == ConnectivityManager.TYPE_WIFI;
        change(task, go ? DownloadState.Running : DownloadState.Waiting, null);
        if (go) {
            task.runner = new DownloadTaskRunner(task);
            task.runner.service = this;
            executor.execute(task.runner);
        }
    }

    public void pauseTask(DownloadTask task) {
        if (task.state == DownloadState.Running || task.state == DownloadState.Waiting) {
            change(task, DownloadState.Paused, null);
            if (task.runner != null) {
                task.runner.cancel();
            }
        }
    }

    /** Stops the task and deletes it with its file. */
    public void removeTask(DownloadTask task) {
        if (task.runner != null) {
            task.runner.cancel();
        }
        tasks.remove(task.getId());
        store.edit().remove(task.getId()).apply();
        File file = new File(task.path);
        file.delete();
        file.getParentFile().delete();
        tell(listener -> listener.onTaskListChanged());
    }

    public DownloadTask getDownloadTaskById(String id) {
        return tasks.get(id);
    }

    public String getHttpFilePath(DownloadTask task) {
        return task.path;
    }

    public DownloadTaskRunner getDownloadTaskRunner(DownloadTask task) {
        return task.runner;
    }

    protected Notification createNotification() {
        return null;
    }

    private void change(DownloadTask task, DownloadState state, String error) {
        task.state = state;
        task.error = error;
        store.edit().putString(task.getId(), state + "\t" + task.fileSize + "\t" + task.getUrl() + "\t" + task.path).apply();
        tell(listener -> listener.onDownloadStateChanged(task));
    }

    private interface Call {
        void on(Listener listener);
    }

    private void tell(Call call) {
        handler.post(() -> {
            for (Listener listener : new ArrayList<>(listeners)) {
                call.on(listener);
            }
        });
    }

    void progress(DownloadTask task) {
        tell(listener -> listener.onProgress(task));
    }

    /** From the runner's thread: its end, ignored when the runner was stopped or replaced. */
    void finish(DownloadTask task, DownloadTaskRunner runner, DownloadState state, String error) {
        handler.post(() -> {
            if (task.runner == runner && !runner.cancelled && tasks.containsKey(task.getId())) {
                change(task, state, error);
            }
        });
    }
}
