package com.jalnorio.wtyvideoplayerkit.utils;

/**
 * 同基础库的 HttpUtil
 */
public class HttpUtil extends com.jalnorio.webkit.baselib.utils.HttpUtil {
}
