package com.jalnorio.wtyvideoplayerkit.utils;

/**
 * 同主框架的 FileUtil
 */
public class FileUtil extends com.jalnorio.webkit.wtymainframekit.utils.FileUtil {
}
