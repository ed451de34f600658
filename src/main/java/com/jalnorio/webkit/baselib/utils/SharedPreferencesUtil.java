/*
 * Stores strings, booleans and ints in one private preferences file named config, keyed by strings
 * the caller supplies.
 */
package com.jalnorio.webkit.baselib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveStringData(Context context, String key, String value) {
        // apply writes to disk in the background but updates memory at once, so an immediate get
        // sees the new value.
        sp(context).edit().putString(key, value).apply();
    }

    public static String getStringData(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void saveBooleanData(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanData(Context context, String key, boolean defValue) {
        // A key saved under another type throws ClassCastException here; a missing key returns
        // defValue.
        return sp(context).getBoolean(key, defValue);
    }

    public static void saveIntData(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static int getIntData(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }
}
