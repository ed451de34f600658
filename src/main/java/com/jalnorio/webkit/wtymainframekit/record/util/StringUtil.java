/*
 * Holds the extra key under which the recording screen returns the audio file path.
 */
package com.jalnorio.webkit.wtymainframekit.record.util;

public class StringUtil {
    /** 录音结果（文件路径）的 extra 名 */
    public static final String AUDIO_CONTENT = "audio_content";
}
