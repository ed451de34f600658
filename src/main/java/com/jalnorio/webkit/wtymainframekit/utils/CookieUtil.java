package com.jalnorio.webkit.wtymainframekit.utils;

/**
 * 同基础库的 CookieUtil
 */
public class CookieUtil extends com.jalnorio.webkit.baselib.utils.CookieUtil {
}
