/*
 * Serializable holder for one resource, passed in a fragment argument bundle and read by the
 * players. The players read id, courseID, title, type, videoURL, screenURL, seekTime, autoplay and
 * sections. A type of "video_image" switches the screen track from a second video to section
 * images.
 */
package com.jalnorio.webkit.wtythreevideokit.model;

import com.whatyplugin.base.model.MCXmlSectionModel;

import java.io.Serializable;

/**
 * 一个 video_video / video_image 资源
 */
public class SFPItemModel implements Serializable {
    private RectBean rect;
    private String cloudPath;
    private String cloudSiteCode;
    private String cloudUserName;
    private String dirId;
    private String metaId;
    private boolean containType;
    private String subtitle;
    private String courseID;
    private String id;
    private String title;
    private String type;
    /**
     * Lecturer track, handed to VideoView.setVideoPath.
     */
    private String videoURL;
    /**
     * Screen-track video, loaded only when type is not "video_image".
     */
    private String screenURL;
    /**
     * Start position as text; the player parses it with StringUtils.timeForString into seconds,
     * and missing or unparsable text starts playback at zero.
     */
    private String seekTime;
    /**
     * True starts playback after setData; false leaves it paused at the seek position.
     */
    private boolean autoplay;
    private String[] servers;
    private String transcodeType;
    /**
     * Section entries, compared against millisecond positions and expected in ascending time
     * order, because the image lookup stops at the first later entry; null is treated as an empty
     * list.
     */
    private MCXmlSectionModel[] sections;

    public RectBean getRect() {
        return rect;
    }

    public void setRect(RectBean rect) {
        this.rect = rect;
    }

    public void setCloudPath(String cloudPath) {
        this.cloudPath = cloudPath;
    }

    public void setCloudSiteCode(String cloudSiteCode) {
        this.cloudSiteCode = cloudSiteCode;
    }

    public void setCloudUserName(String cloudUserName) {
        this.cloudUserName = cloudUserName;
    }

    public String getDirId() {
        return dirId;
    }

    public void setDirId(String dirId) {
        this.dirId = dirId;
    }

    public String getMetaId() {
        return metaId;
    }

    public void setMetaId(String metaId) {
        this.metaId = metaId;
    }

    public void setContainType(boolean containType) {
        this.containType = containType;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public void setVideoURL(String videoURL) {
        this.videoURL = videoURL;
    }

    public String getScreenURL() {
        return screenURL;
    }

    public void setScreenURL(String screenURL) {
        this.screenURL = screenURL;
    }

    public String getSeekTime() {
        return seekTime;
    }

    public void setSeekTime(String seekTime) {
        this.seekTime = seekTime;
    }

    public boolean isAutoplay() {
        return autoplay;
    }

    public void setAutoplay(boolean autoplay) {
        this.autoplay = autoplay;
    }

    public void setServers(String[] servers) {
        this.servers = servers;
    }

    public void setTranscodeType(String transcodeType) {
        this.transcodeType = transcodeType;
    }

    public MCXmlSectionModel[] getSections() {
        return sections;
    }

    public void setSections(MCXmlSectionModel[] sections) {
        this.sections = sections;
    }

    /**
     * Position and size; it declares no setters or constructor, so its fields stay 0 unless
     * something writes them directly, and h alone is a double.
     */
    public static class RectBean implements Serializable {
        private int x;
        private int y;
        private int w;
        private double h;

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public double getH() {
            return h;
        }
    }
}
