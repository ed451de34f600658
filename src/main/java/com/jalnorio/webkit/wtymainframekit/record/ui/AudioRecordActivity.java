/*
 * A one-button recorder screen. The first tap starts a MediaRecorder that writes AAC in MPEG-4
 * under the app's external music directory. The second tap, or the optional maxRecordTime timer,
 * stops it, returns the file path under StringUtil.AUDIO_CONTENT with RESULT_OK, and finishes. The
 * activity registers with ActivityCollector on create and removes itself on destroy, where any
 * pending timer and live recorder are also released.
 */
package com.jalnorio.webkit.wtymainframekit.record.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;

import com.jalnorio.webkit.wtymainframekit.controller.ActivityCollector;
import com.jalnorio.webkit.wtymainframekit.record.util.StringUtil;
import com.jalnorio.webkit.wtymainframekit.utils.LogUtil;

import java.io.File;
import java.io.IOException;

/**
 * 录音：点“开始录音”录制，点“完成”或到 maxRecordTime 秒时结束，返回文件路径
 */
public class AudioRecordActivity extends Activity {
    private final Handler handler = new Handler();
    /**
     * The same Runnable instance is both posted and removed, because removeCallbacks matches by
     * identity.
     */
    private final Runnable stop = this::stop;
    /**
     * Non-null exactly while recording; the button uses this to choose between start and stop.
     */
    private MediaRecorder recorder;
    private File file;
    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // The permission is requested, but the screen is built whatever the answer.
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
        }
        button = new Button(this);
        button.setText("开始录音");
        button.setOnClickListener(v -> {
            if (recorder == null) {
                start();
            } else {
                stop();
            }
        });
        FrameLayout root = new FrameLayout(this);
        root.addView(button, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        setContentView(root);
    }

    private void start() {
        // The file is named by the current time in milliseconds with an .m4a suffix.
        file = new File(getExternalFilesDir(Environment.DIRECTORY_MUSIC), System.currentTimeMillis() + ".m4a");
        recorder = new MediaRecorder();
        // MediaRecorder needs the source, then the output format, then the encoder and file, all
        // before prepare; another order throws IllegalStateException.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(file.getPath());
        try {
            recorder.prepare();
        } catch (IOException e) {
            LogUtil.e("AudioRecordActivity", e.toString());
        }
        recorder.start();
        button.setText("完成");
        String max = getIntent().getStringExtra("maxRecordTime");
        if (!TextUtils.isEmpty(max)) {
            // maxRecordTime is in seconds and may be fractional: "2.5" posts the stop after 2500
            // ms. A non-numeric value throws NumberFormatException.
            handler.postDelayed(stop, (long) (Double.parseDouble(max) * 1000));
        }
    }

    private void stop() {
        // Removes the timer so a manual stop is not followed by a second stop from the pending
        // callback.
        handler.removeCallbacks(stop);
        recorder.stop();
        recorder.release();
        // Cleared so onDestroy does not release the same recorder again.
        recorder = null;
        setResult(RESULT_OK, new Intent().putExtra(StringUtil.AUDIO_CONTENT, file.getPath()));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers leaving the screen before a stop: the timer must not fire on a finished activity,
        // and a live recorder is released.
        handler.removeCallbacks(stop);
        if (recorder != null) {
            recorder.release();
        }
        ActivityCollector.removeActivity(this);
    }
}
