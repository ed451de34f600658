package com.jalnorio.webkit.wtymainframekit.utils;

/**
 * 同基础库的 ToastUtils
 */
public class ToastUtils extends com.jalnorio.webkit.baselib.utils.ToastUtils {
}
