package com.jalnorio.wtyvideoplayerkit.quantity;

/**
 * 同离线中心的服务地址
 */
public class RequestUrl extends com.jalnorio.webkit.wtymainframekit.downloadresourse.quantity.RequestUrl {
}
