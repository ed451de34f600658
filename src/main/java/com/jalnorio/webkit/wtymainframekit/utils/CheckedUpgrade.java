package com.jalnorio.webkit.wtymainframekit.utils;

import android.content.Context;

/**
 * 版本更新检查
 */
public class CheckedUpgrade {
    public static CheckedUpgrade getInstance(Context context) {
        return new CheckedUpgrade();
    }
}
