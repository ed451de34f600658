package com.jalnorio.webkit.wtymainframekit.downloadresourse.activity;

import android.app.Activity;

import com.jalnorio.webkit.baselib.i.ControllerInterface;

/**
 * 正在下载列表
 */
public class DownloadingActivity extends Activity implements ControllerInterface {
    @Override
    public void updateView() {
    }

    @Override
    public void emptyUpdateView() {
    }

    @Override
    public void netErrorUpdateView() {
    }
}
