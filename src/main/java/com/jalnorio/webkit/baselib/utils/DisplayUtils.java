/*
 * Singleton whose methods read width and height from the passed context on each call, so results
 * follow rotation.
 */
package com.jalnorio.webkit.baselib.utils;

import android.content.Context;

/**
 * 屏幕宽高（像素）
 */
public class DisplayUtils {
    private static DisplayUtils instance;

    public static DisplayUtils getInstance(Context context) {
        // The context argument is not kept.
        if (instance == null) {
            instance = new DisplayUtils();
        }
        return instance;
    }

    public int getDpiW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getDpiH(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
