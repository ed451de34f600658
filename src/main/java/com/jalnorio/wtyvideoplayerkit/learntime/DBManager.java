package com.jalnorio.wtyvideoplayerkit.learntime;

import com.jalnorio.wtyvideoplayerkit.learntime.model.LearnTimeModel;

/**
 * 学习时长记录
 */
public class DBManager {
    public void insertTimeData(LearnTimeModel model) {
    }

    public void commitLearnRecords(String loginId, String courseId) {
    }
}
