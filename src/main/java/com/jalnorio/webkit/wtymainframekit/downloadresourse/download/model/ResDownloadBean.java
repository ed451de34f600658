/*
 * Plain serializable holder for one resource to download: its title, type, image and resource
 * URLs, id and course id, with only getters and setters.
 */
package com.jalnorio.webkit.wtymainframekit.downloadresourse.download.model;

import java.io.Serializable;

/**
 * 要下载的资源
 */
public class ResDownloadBean implements Serializable {
    private String title;
    /**
     * Read by MCBaseDefine.setType, which lower-cases it and matches substrings; null is allowed
     * there and maps to the other type.
     */
    private String type;
    private String imageURL;
    private String resourceURL;
    private String id;
    private String courseID;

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

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getResourceURL() {
        return resourceURL;
    }

    public void setResourceURL(String resourceURL) {
        this.resourceURL = resourceURL;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }
}
