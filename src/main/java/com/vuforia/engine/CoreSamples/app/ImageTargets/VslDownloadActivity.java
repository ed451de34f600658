/*
 * Downloads one AR resource named by the intent extras, shows its progress, and then opens the
 * React screen. It builds a ResDownloadBean from the extras and queues it through
 * ResDownloadService. The callback then attaches this activity as listener to the queued task and
 * executes it. On finish, a .zip file is unpacked into the AR directory before MyReactActivity
 * opens with the original data extra.
 */
package com.vuforia.engine.CoreSamples.app.ImageTargets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.wtyvuforiaarkit.MyReactActivity;
import com.example.wtyvuforiaarkit.R;
import com.jalnorio.download.DownloadService;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadListener;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadQueue;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadTask;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadVideoNode;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.model.ResDownloadBean;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.network.MCNetwork;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.service_.MCAnalyzeBackBlock;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.service_.MCServiceResult;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.service_.ResDownloadService;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.maneger.DownloadManager;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.quantity.VideoConfig;
import com.jalnorio.webkit.wtymainframekit.utils.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 下载 AR 资源包（zip 解压到 AR 目录）并显示进度，下载完成后打开
 */
public class VslDownloadActivity extends Activity implements MCDownloadListener {
    private ProgressBar progressBar;
    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vsl_download_activity);
        progressBar = findViewById(R.id.pb_vsl);
        textView = findViewById(R.id.tv_vsl);
        textView.setText("正在下载 " + getIntent().getStringExtra("itemName"));
        // Every field comes from the launching intent except the image URL, which is left empty.
        final ResDownloadBean bean = new ResDownloadBean();
        bean.setTitle(getIntent().getStringExtra("itemName"));
        bean.setType(getIntent().getStringExtra("type"));
        bean.setImageURL("");
        bean.setResourceURL(getIntent().getStringExtra("url"));
        bean.setId(getIntent().getStringExtra("itemID"));
        bean.setCourseID(getIntent().getStringExtra("courseID"));
        new ResDownloadService().addVSLCheckToDownloadQueue(bean, new MCAnalyzeBackBlock() {
            @Override
            public void OnAnalyzeBackBlock(MCServiceResult result, List data) {
                // The task is looked up by the bean id, so the service must have queued it under
                // that id before this callback runs.
                MCDownloadTask task = MCDownloadQueue.mDownloadTasks.get(bean.getId());
                task.setListener(VslDownloadActivity.this);
                task.execute();
            }
        }, this);
    }

    @Override
    public void updateProcess(MCDownloadVideoNode node) {
        // The same progress value is shown in the text followed by a percent sign.
        progressBar.setProgress(node.getDownloadProgress());
        textView.setText("正在下载 " + node.getDownloadProgress() + "%");
    }

    @Override
    public void finishDownload(MCDownloadVideoNode node, DownloadService downloadService) {
        // This lookup is keyed by the node's section id, which has to match the bean id used at
        // queueing.
        MCDownloadQueue.getInstance().completeTask(MCDownloadQueue.mDownloadTasks.get(node.getSectionId()));
        DownloadManager.getInstance(this).noticeIsDownloaded();
        // Only zip files are unpacked; any other file goes straight to the next screen.
        if (node.filePath.endsWith(".zip")) {
            try {
                ZipUtils.upZipFile(new File(node.filePath), VideoConfig.BASE_PATH_AR + "/");
            } catch (IOException e) {
                textView.setText("解压失败");
                // If unpacking fails, the activity stays open with the message and does not launch
                // the next screen.
                return;
            }
        }
        Intent intent = new Intent(this, MyReactActivity.class);
        // Forwards the launching intent's data extra unchanged to MyReactActivity.
        intent.putExtra("data", getIntent().getStringExtra("data"));
        startActivity(intent);
        finish();
    }

    @Override
    public void preDownload(MCDownloadVideoNode node) {
    }

    @Override
    public void stopDownload(MCDownloadVideoNode node) {
        // Wording depends on Wi-Fi at the moment of stopping: with Wi-Fi it reads as a plain
        // pause, and without it as an automatic pause.
        textView.setText(MCNetwork.isWifiContected(this) ? "已暂停下载" : "非WIFI环境，已自动为您暂停");
    }

    @Override
    public void errorDownload(MCDownloadVideoNode node, String error) {
        // Marks the task failed in the queue before showing the retry message.
        MCDownloadQueue.getInstance().failedTask(MCDownloadQueue.mDownloadTasks.get(node.getSectionId()));
        textView.setText("下载失败，请稍后重试");
    }
}
