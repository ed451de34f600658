/*
 * Holds a list of playable audio entries, each with its item, course, title, resource URL and
 * autoplay flag. Both the outer class and the entry class implement Serializable, so the list and
 * its entries can be serialized together.
 */
package com.jalnorio.wtyvideoplayerkit.audioplayer;

import java.io.Serializable;
import java.util.List;

/**
 * 音频列表
 */
public class AudioPlayBean implements Serializable {
    /**
     * Null when nothing filled it, since no default list is created here.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String itemID;
        private String resourceURL;
        private String title;
        private String courseID;
        /**
         * Defaults to false when it is never set.
         */
        private boolean autoplay;

        public String getItemID() {
            return itemID;
        }

        public void setItemID(String itemID) {
            this.itemID = itemID;
        }

        public String getResourceURL() {
            return resourceURL;
        }

        public void setResourceURL(String resourceURL) {
            this.resourceURL = resourceURL;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCourseID() {
            return courseID;
        }

        public void setCourseID(String courseID) {
            this.courseID = courseID;
        }

        public boolean isAutoplay() {
            return autoplay;
        }

        public void setAutoplay(boolean autoplay) {
            this.autoplay = autoplay;
        }
    }
}
