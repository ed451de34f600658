package com.jalnorio.webkit.wtymainframekit.utils;

/**
 * 同基础库的 DataFactory
 */
public class DataFactory extends com.jalnorio.webkit.baselib.utils.DataFactory {
}
