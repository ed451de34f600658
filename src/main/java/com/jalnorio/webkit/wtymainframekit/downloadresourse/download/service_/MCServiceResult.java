/*
 * Pairs a result code with an untyped data object; resultWithData builds one and sets both fields.
 */
package com.jalnorio.webkit.wtymainframekit.downloadresourse.download.service_;

import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.model.MCCommonResult;

/**
 * 服务结果
 */
public class MCServiceResult {
    private MCCommonResult.MCResultCode resultCode;
    /**
     * Callers must cast this; MCDownloadService puts a List of file names here.
     */
    private Object data;

    public static MCServiceResult resultWithData(MCCommonResult.MCResultCode code, Object data) {
        MCServiceResult result = new MCServiceResult();
        result.resultCode = code;
        result.data = data;
        return result;
    }

    public MCCommonResult.MCResultCode getResultCode() {
        return resultCode;
    }

    public Object getData() {
        return data;
    }
}
