/*
 * Holds one learning segment per row of the learnrecord table.
 */
package com.jalnorio.wtyvideoplayerkit.learnrecord.model;

/**
 * 一段学习记录（时间为秒）
 */
public class MCLearnRecordModel {
    private String loginId;
    private String courseId;
    private String itemId;
    /**
     * Stays 0 unless set explicitly, and LearnRecordManager does not set it.
     */
    private int recordId;
    private long startTime;
    private long endTime;
    private long totalTime;

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }
}
