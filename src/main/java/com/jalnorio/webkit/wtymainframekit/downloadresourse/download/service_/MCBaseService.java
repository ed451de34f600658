package com.jalnorio.webkit.wtymainframekit.downloadresourse.download.service_;

/**
 * 服务基类
 */
public class MCBaseService {
}
