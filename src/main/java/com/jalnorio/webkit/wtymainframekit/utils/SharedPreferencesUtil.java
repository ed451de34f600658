package com.jalnorio.webkit.wtymainframekit.utils;

/**
 * 同基础库的 SharedPreferencesUtil
 */
public class SharedPreferencesUtil extends com.jalnorio.webkit.baselib.utils.SharedPreferencesUtil {
}
