package com.jalnorio.wtyvideoplayerkit.utils;

import android.content.Context;

/**
 * 屏幕分辨率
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
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
