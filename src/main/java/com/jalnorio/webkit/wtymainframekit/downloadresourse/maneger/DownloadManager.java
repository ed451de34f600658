/*
 * Broadcasts download-status changes within the app and tracks device storage in the memory
 * preference, using the application context. The singleton is replaced when a different
 * application context is passed in.
 */
package com.jalnorio.webkit.wtymainframekit.downloadresourse.maneger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jalnorio.webkit.wtymainframekit.config.ConstantConfig;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.quantity.VideoConfig;
import com.jalnorio.webkit.wtymainframekit.utils.SharedPreferencesUtil;

/**
 * 下载管理：通知下载完成，监听存储空间（写入 memory 设置）
 */
public class DownloadManager {
    private static DownloadManager instance;
    private final Context context;
    private BroadcastReceiver storageReceiver;

    private DownloadManager(Context context) {
        // Keeps the application context so the singleton does not hold an activity, and the
        // storage receiver is registered on the application.
        this.context = context.getApplicationContext();
    }

    public static DownloadManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DownloadManager(context);
        }
        return instance;
    }

    /** 广播下载状态有变化（正在下载列表据此刷新） */
    public void noticeIsDownloaded() {
        // setPackage limits delivery to this app; DownloadingActivity listens for this action to
        // reload its list.
        context.sendBroadcast(new Intent(ConstantConfig.UPDATA_DOWNLOADSTATUS_BROADCAST).setPackage(context.getPackageName()));
    }

    /** 存储空间不足时 memory 为 false，恢复后为 true */
    public void setSDListener() {
        // Registers only once; repeat calls do nothing until removeAll clears the receiver.
        if (storageReceiver == null) {
            storageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    // Writes true only for STORAGE_OK and false for STORAGE_LOW, using the stored
                    // application context rather than c.
                    SharedPreferencesUtil.saveBooleanData(context, VideoConfig.MEMORY,
                            Intent.ACTION_DEVICE_STORAGE_OK.equals(intent.getAction()));
                }
            };
            IntentFilter filter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
            filter.addAction(Intent.ACTION_DEVICE_STORAGE_OK);
            context.registerReceiver(storageReceiver, filter);
        }
    }

    /** 取消 setSDListener 的监听 */
    public void removeAll() {
        if (storageReceiver != null) {
            context.unregisterReceiver(storageReceiver);
            // Reset to null so setSDListener can register again, and so a second removeAll does
            // not unregister twice.
            storageReceiver = null;
        }
    }
}
