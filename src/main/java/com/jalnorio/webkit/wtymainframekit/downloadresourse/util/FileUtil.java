package com.jalnorio.webkit.wtymainframekit.downloadresourse.util;

import android.content.Context;

import java.io.File;

/**
 * 离线中心的文件工具
 */
public class FileUtil extends com.jalnorio.webkit.wtymainframekit.utils.FileUtil {

    /** 打开下载完成的文件 */
    public static void resPreview(Context context, String taskId) {
    }

    /** 让下载的文件可读写 */
    public static boolean reWirtePermissions(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.setReadable(true, false) && file.setWritable(true);
    }
}
