/*
 * Result codes for success and failure, carried by MCServiceResult.
 */
package com.jalnorio.webkit.wtymainframekit.downloadresourse.download.model;

public class MCCommonResult {
    public enum MCResultCode {
        MC_RESULT_CODE_SUCCESS, MC_RESULT_CODE_FAILURE
    }
}
