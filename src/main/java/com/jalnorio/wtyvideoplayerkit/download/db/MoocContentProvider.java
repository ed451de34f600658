package com.jalnorio.wtyvideoplayerkit.download.db;

/**
 * 与离线中心共用同一个 downloadinfo 提供者
 */
public class MoocContentProvider extends com.jalnorio.webkit.wtymainframekit.downloadresourse.download.db.MoocContentProvider {
}
