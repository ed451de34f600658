/*
 * A lazily created singleton. Its cleanCache clears the app's WebView cache through a throwaway
 * WebView built on the base library's context.
 */
package com.jalnorio.webkit.wtymainframekit.sdk.sonic;

import android.webkit.WebView;

import com.jalnorio.webkit.baselib.constant.BaseConstants;

/**
 * 网页缓存
 */
public class SonicEngine {
    private static SonicEngine instance;

    public static SonicEngine getInstance() {
        if (instance == null) {
            instance = new SonicEngine();
        }
        return instance;
    }

    /** 清空本应用网页的缓存（各 WebView 共用） */
    public void cleanCache() {
        // Passing true also removes disk-cached files. Creating a WebView requires the UI thread.
        new WebView(BaseConstants.mContext).clearCache(true);
    }
}
