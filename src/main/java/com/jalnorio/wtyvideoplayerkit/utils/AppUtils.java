package com.jalnorio.wtyvideoplayerkit.utils;

/**
 * 同基础库的 AppUtils
 */
public class AppUtils extends com.jalnorio.webkit.baselib.utils.AppUtils {
}
