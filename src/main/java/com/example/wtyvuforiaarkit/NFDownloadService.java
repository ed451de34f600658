/*
 * Supplies the download service's notification and puts the service in the foreground with it. On
 * API 26 and later it first registers a high-importance channel. It then builds a non-clearable
 * notification whose tap opens an activity from an empty intent.
 */
package com.example.wtyvuforiaarkit;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import com.jalnorio.download.DownloadService;

public class NFDownloadService extends DownloadService {

    /**
     * The id and the name hold the same string; the builder below must reference the id.
     */
    String CHANNEL_ONE_ID = "CHANNEL_ONE_ID";
    String CHANNEL_ONE_NAME = "CHANNEL_ONE_ID";
    NotificationChannel notificationChannel;

    @Override
    protected Notification createNotification() {
        //API26 以上需要创建一个通道
        if (Build.VERSION.SDK_INT >= 26) {
            // Repeated calls with the same id do not add a second channel.
            notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME,
                    NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setShowBadge(true);
            // Shows the full notification on the lock screen.
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // getSystemService can return null, and the channel is then skipped.
            if (manager != null) {
                manager.createNotificationChannel(notificationChannel);

            }
        }

//        创建一个intent来启动动作，这里给的不是广播，而是Activity
        PendingIntent pRequest = PendingIntent.getActivity(this, 0, new Intent(),
                0);
        // This id must match the channel created above on API 26 and later; older devices have no
        // channels. The title and text are empty. The notification id 1 passed to startForeground
        // must not be 0.
        Notification notification = (Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(this,
                CHANNEL_ONE_ID).setChannelId(CHANNEL_ONE_ID) : new Notification.Builder(this))
                .setTicker("Nature")
                .setSmallIcon(com.jalnorio.webkit.wtymainframekit.R.mipmap.ic_launcher)
                .setContentTitle("")
                .setContentIntent(pRequest)
                .setContentText("")
                .build();
//FLAG_NO_CLEAR是让这个notification常驻的
        notification.flags |= Notification.FLAG_NO_CLEAR;
//将这个service设为前台service
        startForeground(1, notification);

        // Returns the same object already passed to startForeground.
        return notification;
    }
}
