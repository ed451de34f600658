package com.jalnorio.webkit.wtymainframekit.boxDialog.manager;

import android.content.Context;

import com.jalnorio.webkit.wtymainframekit.boxDialog.bean.CustomDialogBean;

/**
 * 网页弹窗
 */
public class DialogManager {
    private static DialogManager instance;

    public static DialogManager getInstance(Context context) {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    public void showCustomDialog(CustomDialogBean bean) {
    }

    public void hideCustomDialog() {
    }
}
