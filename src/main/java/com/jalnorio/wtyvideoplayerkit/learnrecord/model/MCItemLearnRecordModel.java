/*
 * Groups one resource's study intervals for submission.
 */
package com.jalnorio.wtyvideoplayerkit.learnrecord.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个资源的学习记录（提交用）
 */
public class MCItemLearnRecordModel {
    private String itemId;
    private String resourceTotalTime;
    /**
     * Starts empty, and the getter returns this same list, so adding to that list changes the
     * model.
     */
    private List<StudyRecordsBean> studyRecords = new ArrayList<>();

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setResourceTotalTime(String resourceTotalTime) {
        this.resourceTotalTime = resourceTotalTime;
    }

    public List<StudyRecordsBean> getStudyRecords() {
        return studyRecords;
    }

    /**
     * Holds start and end as strings, fixed at construction, with no getters.
     */
    public static class StudyRecordsBean {
        private String startTime;
        private String endTime;

        public StudyRecordsBean(String startTime, String endTime) {
            this.startTime = startTime;
            this.endTime = endTime;
        }
    }
}
