/*
 * Makes sure a database file exists under the app's external files directory, and downloads it
 * once if it is absent. On each activity resume this delegate binds NFDownloadService. When the
 * connection arrives and BASE_PATH/Android/data/<package>/files/db/vesali.db is missing, it
 * registers listener and queues dbUrl. On a Completed task, the listener creates the db folder and
 * copies the downloaded file to that path. onApplicationCreate must run first, because every path
 * check reads mContext, and downloadService stays null until the service connects.
 */
package com.example.wtyvuforiaarkit;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.webkit.WebView;

import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;
import com.jalnorio.download.DownloadService;
import com.jalnorio.download.DownloadState;
import com.jalnorio.download.DownloadTask;
import com.jalnorio.webkit.baselib.constant.BaseConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public  class ApiVuforiaDelegate extends ApplicationDelegate {
    private Context mContext;
    /**
     * Root of external storage; each db file path in this class is built from it plus
     * "/Android/data/", the package name and "/files/db/vesali.db".
     */
    public String BASE_PATH = "" + Environment.getExternalStorageDirectory();
    /** vesali.db 的下载地址（设置，默认为原服务器） */
    public static String dbUrl = "http://203.0.113.10/files/zhongyiyao/android/v1/vesali.db";

    private DownloadService downloadService;
    private DownloadTask download_Task;

    /**
     * Creates the directory path + "/" + fileName with any missing parents, e.g. (".../files",
     * "db") gives ".../files/db". An existing directory is left as is, and exceptions are only
     * printed.
     */
    public void creatFile(String path, String fileName) {
        String folderPath = path + "/" + fileName;
        File folder = new File(folderPath);

        try {
            // 按照指定的路径创建文件夹
            if (!folder.exists()) {
                folder.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}


    /**
     * On API 28 and above, gives WebView a per-process data directory suffix, because WebView
     * cannot share one data directory between processes of the same app.
     */
    private  void initWebView(){
        if (Build.VERSION.SDK_INT >= 28){
            String processName = Application.getProcessName();
            WebView.setDataDirectorySuffix(processName);
        }
    }
    // 复制文件
    public static boolean CopySdcardFileNew(String filePath, String targetPath) {
        // Copies filePath to targetPath in 1 MB chunks and returns true. On any exception it
        // closes both streams, deletes the partial target and returns false, and the listener then
        // removes the download task.
        InputStream inStream = null;
        OutputStream fs = null;
        try {
            inStream = new FileInputStream(filePath); //读入原文件

            String str = new String(targetPath.getBytes(),"utf-8");
            File targetFile = new File(str);
            fs = new FileOutputStream(targetFile);
            targetFile.createNewFile();
            byte[] buffer = new byte[1024*1024];// 1MB 缓冲区
            int length;
            while ( (length = inStream.read(buffer)) > 0) {
                fs.write(buffer, 0, length);
            }
            inStream.close();
            fs.close();
            return true;
        } catch (Exception e) {
            try {
                if (inStream != null) inStream.close();
                if (fs != null) fs.close();
            } catch (Exception ignored) {
            }
            new File(targetPath).delete();
            return false;
        }

    }


    @Override
    public void onApplicationCreate(Context context, AppInfo appInfo) {
        super.onApplicationCreate(context, appInfo);
        // Publishes the application context and resets the first-run flags in the shared
        // BaseConstants; mContext is kept so later callbacks can build the db path.
        BaseConstants.mContext = (Application) context.getApplicationContext();
        mContext = context;
        BaseConstants.is_first = true;
        BaseConstants.is_RN_first = true;
        initWebView();
    }
   private ServiceConnection serviceConnection = new ServiceConnection() {
       @Override
       public void onServiceConnected(ComponentName name, IBinder service) {
           DownloadService.ServiceBinder binder = (DownloadService.ServiceBinder) service;
           downloadService = binder.getService();
           downloadService.setAllowsCellularAccess(true);
          // The listener is attached and the URL queued only when the db file is absent; an
          // existing file means nothing is downloaded.
          if (!fileIsExists(BASE_PATH + "/Android/data/" + mContext.getPackageName() + "/files/db" + "/" + "vesali.db")){
              downloadService.addListener(listener);
              downloadService.addHttpTask(dbUrl);
          }
       }

       @Override
       public void onServiceDisconnected(ComponentName name) {
           downloadService = null;
       }
   };

    @Override
    public void onActivityResume(final Activity activity, AppInfo appInfo) {
        // Binds on every resume with BIND_AUTO_CREATE, which starts the service if needed; the
        // connection callback then runs the download check.
        activity.bindService(new Intent(activity, NFDownloadService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        super.onActivityResume(activity, appInfo);
        BaseConstants.mainActivity = activity;
        // When the service is already connected from an earlier bind, the URL is queued again if
        // the file is still missing.
        if (downloadService != null){
            if (!fileIsExists(BASE_PATH + "/Android/data/" + mContext.getPackageName() + "/files/db" + "/" + "vesali.db")){
                downloadService.addHttpTask(dbUrl);
            }
        }

    }
    public boolean fileIsExists(String path){
        try{
            File f=new File(path);
            if(f.exists()){
                return true;
            }

        }catch (Exception e) {
            return false;

        }
        return false;
    }

    @Override
    public void onActivityPause(Activity activity, AppInfo appInfo) {
        // Unbinds only once the service is connected and the file exists, so the binding stays
        // open while the download is still needed.
        if (downloadService != null && fileIsExists(BASE_PATH + "/Android/data/" + mContext.getPackageName() + "/files/db" + "/" + "vesali.db")){
            activity.unbindService(serviceConnection);
        }
        super.onActivityPause(activity, appInfo);
    }

    @Override
    public void onActivityFinish(Activity activity, AppInfo appInfo) {
        super.onActivityFinish(activity, appInfo);
    }

    @Override
    public boolean supportMulti() {
        return super.supportMulti();
    }

    DownloadService.Listener listener = new DownloadService.Listener() {

        @Override
        public void onDownloadStateChanged(DownloadTask downloadTask) {

            download_Task =  downloadTask;
            if (downloadTask.getState() == DownloadState.Completed) {
                String httpFilePath = downloadService.getHttpFilePath(downloadTask);
                // The copy happens only if FileUtil.reWirtePermissions returns true for the
                // downloaded path; the db folder is created first so the copy target's parent
                // exists.
                if (FileUtil.reWirtePermissions(httpFilePath)){
                    creatFile(BASE_PATH + "/Android/data/" + mContext.getPackageName() + "/files", "db");
                    if (!CopySdcardFileNew(httpFilePath, BASE_PATH + "/Android/data/" + mContext.getPackageName() + "/files/db/" +
                            "vesali.db")) {
                        // A failed copy removes the task from the download service.
                        downloadService.removeTask(downloadTask);
                    }
                }
            }
        }

        @Override
        public void onProgress(DownloadTask downloadTask) {

        }

        @Override
        public void onTaskListChanged() {

        }
    };

}
