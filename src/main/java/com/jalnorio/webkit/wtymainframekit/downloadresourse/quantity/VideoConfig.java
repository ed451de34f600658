/*
 * Extends the player kit's video configuration with an AR resource directory under its BASE_PATH.
 */
package com.jalnorio.webkit.wtymainframekit.downloadresourse.quantity;

/**
 * 离线中心使用的配置，另加 AR 资源目录
 */
public class VideoConfig extends com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig {
    public static String BASE_PATH_AR = BASE_PATH + "/files";
}
