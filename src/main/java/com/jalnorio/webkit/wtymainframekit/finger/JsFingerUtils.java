package com.jalnorio.webkit.wtymainframekit.finger;

import android.app.Activity;

/**
 * 指纹识别
 */
public class JsFingerUtils {
    private final Activity activity;

    public JsFingerUtils(Activity activity) {
        this.activity = activity;
    }

    public String isFinger() {
        return "没有指纹识别";
    }

    public void startListening(FingerListener listener) {
    }

    public void cancelListening() {
    }
}
