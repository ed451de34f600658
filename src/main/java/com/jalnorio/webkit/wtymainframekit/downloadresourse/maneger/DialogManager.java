/*
 * Builds download prompts on the given context; each getInstance call makes a new manager.
 */
package com.jalnorio.webkit.wtymainframekit.downloadresourse.maneger;

import android.app.AlertDialog;
import android.content.Context;

import com.jalnorio.webkit.wtymainframekit.downloadresourse.quantity.VideoConfig;
import com.jalnorio.webkit.wtymainframekit.utils.SharedPreferencesUtil;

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

    /** 非 WIFI 下询问是否用流量下载；确认后 continue_switch 为 2 */
    public void showDownloadDialog() {
        // The context must be able to show a dialog. Cancel leaves the setting unchanged. Continue
        // saves 2, which MCDownloadHelper.start reads to allow mobile data for later starts; tasks
        // already running are not touched here.
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("当前为非WIFI环境，继续下载将使用移动流量，是否继续？")
                .setNegativeButton("取消", null)
                .setPositiveButton("继续下载", (dialog, which) ->
                        SharedPreferencesUtil.saveIntData(context, VideoConfig.CONTINUE_SWITCH, 2))
                .show();
    }
}
