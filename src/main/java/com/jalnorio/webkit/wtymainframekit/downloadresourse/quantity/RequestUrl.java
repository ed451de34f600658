/*
 * Static server base address and the relative path for committing video learning records.
 */
package com.jalnorio.webkit.wtymainframekit.downloadresourse.quantity;

/**
 * 服务地址
 */
public class RequestUrl {
    public static String WEBTRN_TEST_LOCAL_URL = "http://localhost/learnspace";
    public static String POST_VIDEO_LEARNRECORD_URL = "/learn/record/commit";
}
