/*
 * Keeps a lazily created single instance. getInstance ignores its context, and getDevWidth
 * delegates to DisplayUtils' getDpiW with the caller's context.
 */
package com.jalnorio.wtyvideoplayerkit.utils;

import android.content.Context;

import com.jalnorio.webkit.baselib.utils.DisplayUtils;

/**
 * 屏幕分辨率（同基础库的 DisplayUtils）
 */
public class MCResolution {
    private static MCResolution instance;

    public static MCResolution getInstance(Context context) {
        if (instance == null) {
            instance = new MCResolution();
        }
        return instance;
    }

    public int getDevWidth(Context context) {
        return DisplayUtils.getInstance(context).getDpiW(context);
    }
}
