package com.jalnorio.qyYKJ.wxapi;

import android.app.Activity;

/**
 * 微信授权回调界面
 */
public class WXEntryActivity extends Activity {
    public interface SendResCode {
        void sendResCode(String code, int result);
    }

    private static SendResCode sendResCode;

    public void setSendResCode(SendResCode sendResCode) {
        WXEntryActivity.sendResCode = sendResCode;
    }
}
