package com.jalnorio.wtyvideoplayerkit.utils;

/**
 * 时间文本
 */
public class StringUtils {
    /** "hh:mm:ss"、"mm:ss" 或秒数转为秒 */
    public static long timeForString(String time) {
        long seconds = 0;
        for (String part : time.trim().split(":")) {
            // Each part shifts the total by 60. For example, "01:02:03" goes 1, then 62, then
            // 3723, and "90" stays 90.
            seconds = seconds * 60 + Long.parseLong(part.trim());
        }
        return seconds;
    }
}
