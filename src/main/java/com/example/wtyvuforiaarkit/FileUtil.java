package com.example.wtyvuforiaarkit;

/**
 * 同离线中心的 FileUtil
 */
public class FileUtil extends com.jalnorio.webkit.wtymainframekit.downloadresourse.util.FileUtil {
}
