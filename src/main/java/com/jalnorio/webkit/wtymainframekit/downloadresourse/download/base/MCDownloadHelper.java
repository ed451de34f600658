/*
 * Binds to DownloadService and relays between it and MCDownloadTask objects. start hands a node's
 * URL to the service and records the returned task id on the node and in every downloadinfo row
 * with its sectionId. pause stops the matching service task. Service callbacks are routed back to
 * queued tasks by matching the same DownloadTask object. Tasks started before the binding
 * completes wait in pending and are started in order once the service connects. A new helper is
 * built whenever BaseConstants.mContext changes, and building one clears the shared queue map.
 */
package com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jalnorio.download.DownloadService;
import com.jalnorio.download.DownloadState;
import com.jalnorio.download.DownloadTask;
import com.jalnorio.download.DownloadTaskRunner;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.db.DBCommon;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.quantity.VideoConfig;
import com.jalnorio.webkit.wtymainframekit.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 与下载服务之间的桥梁：绑定 DownloadService，把节点的下载交给它，并把它的回调交给对应的任务
 */
public class MCDownloadHelper implements DownloadService.Listener {
    private static MCDownloadHelper instance;
    private final Context context;
    /**
     * Holds tasks that arrived while service was still null. The list is emptied once the service
     * connects, and pause removes entries from it.
     */
    private final List<MCDownloadTask> pending = new ArrayList<>();
    private DownloadService service;

    private MCDownloadHelper(Context context) {
        this.context = context;
        // Empties the shared queue map, so tasks queued under an earlier helper no longer receive
        // callbacks through report.
        MCDownloadQueue.mDownloadTasks.clear();
        context.bindService(new Intent(context, DownloadService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = ((DownloadService.ServiceBinder) binder).getService();
                // The listener is registered before pending tasks are drained, so callbacks for
                // those tasks already reach report.
                service.addListener(MCDownloadHelper.this);
                for (MCDownloadTask task : pending) {
                    start(task);
                }
                // Cleared after the loop; start does not re-add the tasks because service is set
                // by now.
                pending.clear();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        }, Context.BIND_AUTO_CREATE);
    }

    /** 每个应用一个（绑定在 BaseConstants.mContext 上） */
    public static MCDownloadHelper getInstance() {
        // Compares contexts by reference. When mContext has changed, a new helper is built, which
        // binds again and clears the queue map.
        if (instance == null || instance.context != BaseConstants.mContext) {
            instance = new MCDownloadHelper(BaseConstants.mContext);
        }
        return instance;
    }

    /** 下载节点的地址，并把任务号写入 TASK_ID；非 WIFI 时按设置（wifiswitch、continue_switch == 2）决定是否传输 */
    void start(MCDownloadTask task) {
        if (service == null) {
            pending.add(task);
            return;
        }
        // Mobile data is allowed when wifiswitch is true or continue_switch equals 2, the value
        // DialogManager saves when the user confirms. Example: wifiswitch false and
        // continue_switch 2 gives true; with both settings at their defaults it gives false.
        service.setAllowsCellularAccess(SharedPreferencesUtil.getBooleanData(context, VideoConfig.WIFISWITCH, false)
                || SharedPreferencesUtil.getIntData(context, VideoConfig.CONTINUE_SWITCH, 0) == 2);
        // The id of the returned service task is saved on the node and in the database, so the
        // record can later be found by TASK_ID, as deleteTask does.
        task.downloadTask = service.addHttpTask(task.getNode().getDownloadUrl());
        task.getNode().setTaskId(task.downloadTask.getId());
        ContentValues values = new ContentValues();
        values.put("TASK_ID", task.downloadTask.getId());
        context.getContentResolver().update(DBCommon.DownloadColumns.CONTENT_URI_DOWNLOADINFO, values, "sectionId=?",
                new String[]{task.getNode().getSectionId()});
        // A task that is already Completed when it is added goes to onChanged at once with
        // progress false, which takes the completion branch there.
        if (task.downloadTask.getState() == DownloadState.Completed) {
            task.onChanged(service, false);
        }
    }

    void pause(MCDownloadTask task) {
        // Removing the task from pending keeps it from starting when the service connects. A task
        // that never started has no downloadTask, so there is nothing more to stop.
        pending.remove(task);
        if (task.downloadTask != null) {
            service.pauseTask(task.downloadTask);
        }
    }

    public DownloadTask getDownloadTaskById(String taskId) {
        return service.getDownloadTaskById(taskId);
    }

    /** 删除任务、文件和它的记录；null 时什么也不做 */
    public void deleteTask(DownloadTask task) {
        // A null task is ignored.
        if (task == null) {
            return;
        }
        service.removeTask(task);
        // Deletes every downloadinfo row whose TASK_ID matches the removed task.
        context.getContentResolver().delete(DBCommon.DownloadColumns.CONTENT_URI_DOWNLOADINFO, "TASK_ID=?",
                new String[]{task.getId()});
    }

    public DownloadTaskRunner getDownloadTaskRunner(DownloadTask task) {
        return service.getDownloadTaskRunner(task);
    }

    public String getHttpFilePath(DownloadTask task) {
        return service.getHttpFilePath(task);
    }

    @Override
    public void onDownloadStateChanged(DownloadTask downloadTask) {
        report(downloadTask, false);
    }

    @Override
    public void onProgress(DownloadTask downloadTask) {
        report(downloadTask, true);
    }

    @Override
    public void onTaskListChanged() {
    }

    /**
     * Scans the whole queue map and matches by reference. A service task with no queued owner
     * produces no callback, and every queued task that holds the same DownloadTask is notified.
     */
    private void report(DownloadTask downloadTask, boolean progress) {
        for (MCDownloadTask task : MCDownloadQueue.mDownloadTasks.values()) {
            if (task.downloadTask == downloadTask) {
                task.onChanged(service, progress);
            }
        }
    }
}
