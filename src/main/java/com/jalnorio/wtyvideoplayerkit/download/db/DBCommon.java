package com.jalnorio.wtyvideoplayerkit.download.db;

/**
 * 与离线中心共用 mooc.db 的表结构
 */
public class DBCommon extends com.jalnorio.webkit.wtymainframekit.downloadresourse.download.db.DBCommon {
}
