package com.example.wtyvuforiaarkit;

/**
 * 同主框架的 ZipUtils
 */
public class ZipUtils extends com.jalnorio.webkit.wtymainframekit.utils.ZipUtils {
}
