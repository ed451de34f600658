package com.jalnorio.wtyvideoplayerkit.download.network;

/**
 * 同离线中心的网络状态
 */
public class MCNetwork extends com.jalnorio.webkit.wtymainframekit.downloadresourse.download.network.MCNetwork {
}
