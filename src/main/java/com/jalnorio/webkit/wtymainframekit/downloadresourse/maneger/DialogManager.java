package com.jalnorio.webkit.wtymainframekit.downloadresourse.maneger;

import android.content.Context;

/**
 * 下载相关对话框
 */
public class DialogManager {
    private final Context context;

    private DialogManager(Context context) {
        this.context = context;
    }

    public static DialogManager getInstance(Context context) {
        return new DialogManager(context);
    }

    public void showDownloadDialog() {
    }
}
