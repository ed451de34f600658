package com.jalnorio.wtyvideoplayerkit.utils;

/**
 * 同主框架的 LogToFile
 */
public class LogToFile extends com.jalnorio.webkit.wtymainframekit.utils.LogToFile {
}
