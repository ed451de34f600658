/*
 * Logs an error to logcat and appends it, with a timestamp, to log.txt in the app's files
 * directory.
 */
package com.jalnorio.webkit.wtymainframekit.utils;

import android.util.Log;

import com.jalnorio.webkit.baselib.constant.BaseConstants;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 错误日志写入应用目录下的 log.txt
 */
public class LogToFile {
    public static void e(String tag, String msg) {
        // String.valueOf turns a null msg into "null" before it reaches Log.e.
        Log.e(tag, String.valueOf(msg));
        // Without a context, only the logcat line is written.
        if (BaseConstants.mContext == null) {
            return;
        }
        File file = new File(BaseConstants.mContext.getFilesDir(), "log.txt");
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        // Append mode keeps earlier entries. A write failure is logged to logcat and not rethrown.
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(time + " E " + tag + ": " + msg + "\n");
        } catch (Exception e) {
            Log.e("LogToFile", e.toString());
        }
    }
}
