package com.jalnorio.webkit.wtymainframekit.utils;

import android.content.Context;

/**
 * 复制 assets
 */
public class AssertCopyer {
    public static void copyAllAssets(Context context, String destDir) {
    }

    public static void copyAllAssets(Context context, String assetName, String destDir) {
    }
}
