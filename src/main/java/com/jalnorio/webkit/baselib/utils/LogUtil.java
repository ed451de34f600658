/*
 * Logcat wrappers that print only while isDebug is true.
 */
package com.jalnorio.webkit.baselib.utils;

import android.util.Log;

public class LogUtil {
    public static boolean isDebug = true;
    private static final String TAG = "jalnorio";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        // String.valueOf turns a null message into "null", because Log rejects a null message.
        if (isDebug) Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (isDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (isDebug) Log.e(tag, String.valueOf(msg));
    }
}
