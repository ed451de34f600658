/*
 * Parses the server's list of study intervals for an item.
 */
package com.jalnorio.wtyvideoplayerkit.learnrecord.model;

import java.util.List;

/**
 * 查询学习记录的返回
 */
public class QueryLearnRecordModel {
    /**
     * Null when the reply has no data, which LearnRecordManager checks before using it.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String type;
        /**
         * The start and end times stay as strings, with no parsing.
         */
        private String startTime;
        private String endTime;

        public String getType() {
            return type;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
