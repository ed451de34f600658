/*
 * Describes the section being played: its ids, its name, its media source, time fields in seconds,
 * its display rectangle, a seek position and its M3U8 info. LearnRecordManager copies the ids and
 * the three time fields into a learn record.
 */
package com.jalnorio.wtyvideoplayerkit.download.model;

import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VideoItemModel;

import java.io.Serializable;

/**
 * 正在播放的一节（时间为秒）
 */
public class MCSectionModel implements Serializable {
    private String id;
    private String courseId;
    /**
     * Never null, because the default is "" and the setter turns null into "".
     */
    private String name = "";
    private String mediaUrl;
    private long startTime;
    private long endTime;
    private long totalTime;
    private VideoItemModel.RectBean rect;
    /**
     * Kept as text, so whoever consumes it must parse it.
     */
    private String seekTime;
    private VideoItemModel.M3U8Info m3U8Info;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    /** 标题即节名 */
    public String getTitle() {
        return name;
    }

    /**
     * Write-only here, because this class has no getter for it.
     */
    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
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

    public VideoItemModel.RectBean getRect() {
        return rect;
    }

    public void setRect(VideoItemModel.RectBean rect) {
        this.rect = rect;
    }

    public String getSeekTime() {
        return seekTime;
    }

    public void setSeekTime(String seekTime) {
        this.seekTime = seekTime;
    }

    public VideoItemModel.M3U8Info getM3U8Info() {
        return m3U8Info;
    }

    public void setM3U8Info(VideoItemModel.M3U8Info m3U8Info) {
        this.m3U8Info = m3U8Info;
    }
}
