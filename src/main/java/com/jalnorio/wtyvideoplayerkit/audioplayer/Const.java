/*
 * Holds process-wide mutable flags shared through static fields, with no synchronization.
 */
package com.jalnorio.wtyvideoplayerkit.audioplayer;

public class Const {
    /** 应用在前台 */
    public static boolean isForground = true;
    /** 播放界面已销毁 */
    public static boolean isDestory;
}
