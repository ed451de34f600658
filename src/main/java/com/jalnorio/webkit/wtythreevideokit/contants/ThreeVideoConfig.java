/*
 * Static flags shared by the three-screen player classes for the whole process.
 */
package com.jalnorio.webkit.wtythreevideokit.contants;

public class ThreeVideoConfig {
    /** true：小窗播放器保存播放状态；false：全屏页面保存 */
    public static boolean SmThreeVideo = true;
    /** "default" 或 "complete" */
    public static String CommitStatus = "default";
}
