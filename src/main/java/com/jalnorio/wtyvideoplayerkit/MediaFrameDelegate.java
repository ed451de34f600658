/*
 * Sets up shared state for the video player module across the host app's lifecycle. On application
 * create, it stores the application context in BaseConstants and VideoConfig, sets the package
 * name if it is missing, and prepares URI matching for the content provider. On every activity
 * resume, it records the activity, starts the play service, and sets up the download helpers. On
 * activity finish, it notifies any key-back listener, then closes the download queue and removes
 * all downloads.
 */
package com.jalnorio.wtyvideoplayerkit;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadHelper;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadQueue;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.maneger.DownloadManager;
import com.jalnorio.wtyvideoplayerkit.download.db.MoocContentProvider;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.utils.LogUtil;
import com.jalnorio.wtyvideoplayerkit.utils.Tools;

public class MediaFrameDelegate extends ApplicationDelegate {

    @Override
    public void onApplicationCreate(Context context, AppInfo appInfo) {
        super.onApplicationCreate(context, appInfo);
        // 1.初始化Application
        BaseConstants.mContext = (Application) context.getApplicationContext();
        VideoConfig.mContext = (Application) context.getApplicationContext();
        // Set only when still null, so a package name assigned earlier is kept.
        if (VideoConfig.packageName == null) {
            VideoConfig.packageName = VideoConfig.mContext.getPackageName();
            LogUtil.i("========appId====1===", VideoConfig.packageName);
        }
        MoocContentProvider.initMatchUri();
    }

    @Override
    public void onActivityResume(Activity activity, AppInfo appInfo) {
        super.onActivityResume(activity, appInfo);
        // 初始化Video
        VideoConfig.mainActivity = activity;
        // The explicit component from VideoConfig sends the play action to that one service; this
        // runs on every resume.
        Intent i = new Intent("com.jalnorio.audio.PLAY_ACTION");
        i.setComponent(VideoConfig.getComponent());
        activity.startService(i);

        // 下载必须的参数配置
        MCDownloadHelper.getInstance();
        // 初始化下载管理器
        DownloadManager.getInstance(activity).setSDListener();

    }

    @Override
    public void onActivityPause(Activity activity, AppInfo appInfo) {
        super.onActivityPause(activity, appInfo);
    }

    @Override
    public void onActivityFinish(Activity activity, AppInfo appInfo) {


        // The listener is notified before the super call and before the download queue and
        // downloads are cleared.
        if (Tools.getInstance().listener != null) {
            Tools.getInstance().listener.onKeyback();
        }

        super.onActivityFinish(activity, appInfo);
        MCDownloadQueue.getInstance().closeQueue();
        DownloadManager.getInstance(
                activity).removeAll();
    }





}
