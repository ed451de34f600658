/*
 * Carries one learning duration for a login and course. The duration is a String, which DBManager
 * inserts into a long column and later sums.
 */
package com.jalnorio.wtyvideoplayerkit.learntime.model;

/**
 * 学习时长
 */
public class LearnTimeModel {
    private String courseId;
    private String loginId;
    private String learnTime;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getLearnTime() {
        return learnTime;
    }

    public void setLearnTime(String learnTime) {
        this.learnTime = learnTime;
    }
}
