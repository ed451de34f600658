/*
 * Opens a React Native screen when the button is tapped, sending a configured DataModel to
 * MyReactActivity as a JSON string extra. It also keeps a ServiceConnection that stores the
 * BindService instance once a connection is made. downFile shows a horizontal progress dialog and
 * downloads a zip into the app's internal files directory. On success it closes the dialog and
 * unzips the archive into a folder under external storage.
 */
package com.example.wtyvuforiaarkit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;

import com.jalnorio.webkit.baselib.utils.DataFactory;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipException;

public class MainActivity extends Activity {
    /**
     * Root of external storage, read once when the activity is constructed; downFile builds its
     * unzip target by appending a fixed subpath to it.
     */
    String pathString = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Stays null until onServiceConnected runs, so callers must not assume it is set.
     */
    public BindService service;
    // 按钮
    public Button hello_react2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_ac);
        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new model is built on every tap, so each launch gets its own field values.
                DataModel model = new DataModel();
                model.setImageName("人体骨骼");//景点对象名称
                model.setAppID("ARZYSA001");//权限与商家认证----SDK提供
                model.setBookName("");//景点名称
                model.setNoun_type("model");
                model.setSceneName("zhongyiyao_vesal");//景点场景名称
                // The model becomes a JSON string so it can travel as a plain text Intent extra;
                // MyReactActivity must read it under the same "data" key.
                String jsonstring = DataFactory.objToJson(model);
                Intent intent = new Intent(MainActivity.this, MyReactActivity.class);
                intent.putExtra("data", jsonstring);
                startActivity(intent);
            }
        });
    }


    ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast assumes the binder came from BindService; any other binder type throws
            // ClassCastException here.
            MainActivity.this.service = ((BindService.MyBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only logs; the stored service reference is left as it was.
            System.out.println("=============onServiceDisconnected================");
        }
    };


    public void downFile(String url) {
        //下载进度dialog
        final ProgressDialog[] progressDialog = {new ProgressDialog(this)};
        progressDialog[0].setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog[0].setTitle("正在下载");
        progressDialog[0].setMessage("请稍后...");
        progressDialog[0].setProgress(0);
        // With max 100, onDownloading values are read as percentages; for example, 45 fills 45 of
        // 100 steps of the bar.
        progressDialog[0].setMax(100);
        progressDialog[0].show();
        // With cancel disabled, the dialog goes away only when the download succeeds or fails.
        progressDialog[0].setCancelable(false);
        // The zip is saved in internal app storage under a fixed file name, while extraction goes
        // to external storage.
        String filesDirPath = getApplicationContext().getFilesDir().getAbsolutePath();//文件存储地址
        DownloadUtil.get().download(url, filesDirPath, "ar_zhenjiuxue_ztr.zip", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                // The dialog is closed before unzipping starts, so the user gets no feedback while
                // extraction runs.
                if (progressDialog[0] != null) {
                    if (progressDialog[0].isShowing()) {
                        progressDialog[0].dismiss();
                    }
                }
                try {
                    System.out.println("解压文件为:" + file);
                    // Zip and I/O errors are only printed, so a failed extraction leaves no
                    // visible sign in the UI.
                    ZipUtils.upZipFile(file, pathString + "/Android/data/com.vesal.androiddemo/files/");
                } catch (ZipException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDownloading(int progress) {
                System.out.println("=============================");
                System.out.println("安装路径:" + pathString);
                System.out.println("persistentDataPath is " + getApplicationContext().getFilesDir().getAbsolutePath());
                // Each progress report is passed straight to the dialog bar.
                progressDialog[0].setProgress(progress);
            }

            @Override
            public void onDownloadFailed(Exception e) {
                System.out.println("=============================");
                System.out.println("e" + e.getMessage());
                // The dialog is closed only if it is still showing, so a second failure callback
                // does nothing harmful.
                if (progressDialog[0].isShowing()) {
                    progressDialog[0].dismiss();
                }
            }
        });
    }
}
