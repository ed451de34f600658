package com.jalnorio.webkit.wtymainframekit.utils;

/**
 * 同基础库的 LogUtil
 */
public class LogUtil extends com.jalnorio.webkit.baselib.utils.LogUtil {
}
