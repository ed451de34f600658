package com.jalnorio.webkit.wtymainframekit.downloadresourse.download.service_;

import android.content.Context;

/**
 * 下载相关查询
 */
public class MCDownloadService extends MCBaseService {
    public void getSFPFilenameBySectionId(String sectionId, MCAnalyzeBackBlock resultBack, Context context) {
    }
}
