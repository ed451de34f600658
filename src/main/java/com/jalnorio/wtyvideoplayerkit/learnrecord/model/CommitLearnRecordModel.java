/*
 * Parses the server reply to a submission. DBManager treats errorCode "1" as success.
 */
package com.jalnorio.wtyvideoplayerkit.learnrecord.model;

/**
 * 提交学习记录的返回
 */
public class CommitLearnRecordModel {
    private String errorCode;
    private String errorMessage;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
