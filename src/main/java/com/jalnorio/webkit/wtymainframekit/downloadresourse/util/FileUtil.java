/*
 * Opens a finished download in an external viewer. The task's local path comes from
 * MCDownloadHelper, its extension is mapped to a MIME type, and the file is handed over as a
 * FileProvider content URI with temporary read permission. It also makes a downloaded file
 * readable by all and writable by its owner.
 */
package com.jalnorio.webkit.wtymainframekit.downloadresourse.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadHelper;

import java.io.File;
import java.util.Locale;

/**
 * 离线中心的文件工具
 */
public class FileUtil extends com.jalnorio.webkit.wtymainframekit.utils.FileUtil {
    /**
     * Must match the authority of a FileProvider declared for this app, otherwise getUriForFile
     * fails.
     */
    public static final String AUTHORITY = "com.jalnorio.webkit.wtymainframekit.fileprovider";

    /** 用能查看该类型的应用打开下载完成的文件 */
    public static void resPreview(Context context, String taskId) {
        MCDownloadHelper helper = MCDownloadHelper.getInstance();
        File file = new File(helper.getHttpFilePath(helper.getDownloadTaskById(taskId)));
        String name = file.getName();
        // The extension is the text after the last dot, lowercased: "report.PDF" gives "pdf". With
        // no dot, lastIndexOf is -1 and the whole name is looked up.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProvider.getUriForFile(context, AUTHORITY, file), type == null ? "*/*" : type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可以打开该文件的应用", Toast.LENGTH_SHORT).show();
        }
    }

    /** 让下载的文件可读写 */
    public static boolean reWirtePermissions(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // Succeeds only if the file exists and both changes succeed. setReadable(true, false)
        // grants read to everyone; setWritable(true) grants write to the owner only. Because of
        // short-circuiting, a failed read change skips the write change.
        return file.exists() && file.setReadable(true, false) && file.setWritable(true);
    }
}
