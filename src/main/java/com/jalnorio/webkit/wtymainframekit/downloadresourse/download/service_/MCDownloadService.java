/*
 * Runs download-related queries on the downloadinfo table through the content resolver.
 */
package com.jalnorio.webkit.wtymainframekit.downloadresourse.download.service_;

import android.content.Context;
import android.database.Cursor;

import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.db.DBCommon;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.model.MCCommonResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载相关查询
 */
public class MCDownloadService extends MCBaseService {
    /** 一个资源章节（resourceSection）下各记录的文件名 */
    public void getSFPFilenameBySectionId(String sectionId, MCAnalyzeBackBlock resultBack, Context context) {
        List<String> filenames = new ArrayList<>();
        // try-with-resources closes the cursor even if reading fails.
        try (Cursor cursor = context.getContentResolver().query(DBCommon.DownloadColumns.CONTENT_URI_DOWNLOADINFO,
                new String[]{"filename"}, "resourceSection=?", new String[]{sectionId}, null)) {
            while (cursor.moveToNext()) {
                filenames.add(cursor.getString(0));
            }
        }
        // Runs synchronously on the caller's thread and always reports success. The same list goes
        // in as the result's data and as the second argument, and it is empty when no rows match.
        resultBack.OnAnalyzeBackBlock(MCServiceResult.resultWithData(MCCommonResult.MCResultCode.MC_RESULT_CODE_SUCCESS, filenames), filenames);
    }
}
