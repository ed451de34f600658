/*
 * Holds the settings and run state for one video item: identifiers, title, screen and back-button
 * flags, start position, server list, mask corner radius, cover image, subtitle and speed options,
 * plus nested holders for a display rectangle, three M3U8 address strings and a resource address
 * with a cloud part and a local part. The accessors are plain getters and setters with no
 * validation and no copying, so a reader sees exactly the reference or value last set. Unset
 * fields keep Java defaults: null for objects, 0.0 for radius and false for the booleans.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer.model;

import java.io.Serializable;
import java.util.List;

public class VideoItemModel implements Serializable {
    private String itemID;                  // 课程id
    private String title;               //课程标题
    private String screenMode;          // 全屏标识
    private String type;                // 课程类型
    private String courseID;
    private boolean hideBack;           // 返回按钮是否隐藏
    private boolean autoplay;           // 是否自动播放
    /**
     * The start position is kept as text with no unit fixed here, so a caller must parse it before
     * it can seek.
     */
    private String seekTime;            // 开始位置
    /**
     * getServers and setServers pass this array reference through as-is, so later edits to the
     * caller's array show up here as well.
     */
    private String[] servers;            // 视频直播线路
    /**
     * This stays 0.0 until setRadius is called.
     */
    private double radius;               // 视频遮罩圆角半径
    /**
     * Only the setters change this flag and the next one, so an item that is reused for replay
     * keeps its old true values until the caller clears them.
     */
    private boolean prepared = false;       // 标识是否已经准备好
    private boolean playEnd = false;        // 标识是否播放结束
    private String imageURL;
    private String resourceUrl;
    private RectBean rect;
    private List<String> doubleSpeed;           // 可选的倍速
    /**
     * getDoubleSpeed and setDoubleSpeed read and write this array.
     */
    private String[] doubleSpeed_;           // 可选的倍速
    private String resourceSubtitle;           // 视频字幕
    private M3U8Info m3U8Info;
    private ResourceAddressBean resourceAddress;

    public boolean isHideBack() {
        return hideBack;
    }

    public void setHideBack(boolean hideBack) {
        this.hideBack = hideBack;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public M3U8Info getM3U8Info() {
        return m3U8Info;
    }

    public void setM3U8Info(M3U8Info m3U8Info) {
        this.m3U8Info = m3U8Info;
    }

    public String[] getServers() {
        return servers;
    }

    public void setServers(String[] servers) {
        this.servers = servers;
    }

    public boolean isAutoplay() {
        return autoplay;
    }

    public void setAutoplay(boolean autoplay) {
        this.autoplay = autoplay;
    }

    public String getSeekTime() {
        return seekTime;
    }

    public void setSeekTime(String seekTime) {
        this.seekTime = seekTime;
    }

    public String getItemID() {
        return itemID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }

    public boolean isPlayEnd() {
        return playEnd;
    }

    public void setPlayEnd(boolean playEnd) {
        this.playEnd = playEnd;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public RectBean getRect() {
        return rect;
    }

    public void setRect(RectBean rect) {
        this.rect = rect;
    }


    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    /**
     * getId and setId use the same itemID field as getItemID and setItemID, so a write through
     * either pair replaces the value seen by both.
     */
    public String getId() {
        return itemID;
    }

    public void setId(String id) {
        this.itemID = id;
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

    public String getScreenMode() {
        return screenMode;
    }

    public void setScreenMode(String screenMode) {
        this.screenMode = screenMode;
    }

    public ResourceAddressBean getResourceAddress() {
        return resourceAddress;
    }

    public void setResourceAddress(ResourceAddressBean resourceAddress) {
        this.resourceAddress = resourceAddress;
    }

    /**
     * This returns the stored array reference itself, so a caller that edits the returned array
     * changes the speeds held by this item.
     */
    public String[] getDoubleSpeed() {
        return doubleSpeed_;
    }

    public void setDoubleSpeed(String[] doubleSpeed) {
        this.doubleSpeed_ = doubleSpeed;
    }

    public String getResourceSubtitle() {
        return resourceSubtitle;
    }

    public void setResourceSubtitle(String resourceSubtitle) {
        this.resourceSubtitle = resourceSubtitle;
    }

    /**
     * x and y are Strings, w is an int and h is a double, so in the sample above (x 0, y 37, w
     * 640, h 360) only w and h arrive as numbers, and a caller must parse x and y before doing
     * arithmetic with them.
     */
    public static class RectBean {
        /**
         * x : 0
         * y : 37
         * w : 640
         * h : 360
         */

        private String x;
        private String y;
        private int w;
        private double h;

        public String getY() {
            return y;
        }

        public void setY(String y) {
            this.y = y;
        }

        public String getX() {
            return x;
        }

        public void setX(String x) {
            this.x = x;
        }

        public int getW() {
            return w;
        }

        public void setW(int w) {
            this.w = w;
        }

        public double getH() {
            return h;
        }

        public void setH(double h) {
            this.h = h;
        }
    }

    /**
     * Holds three independent address strings, each reached only through its own getter and
     * setter. Nothing here picks one of them or falls back to another, so any of them may be null.
     */
    public static class M3U8Info {
        private String SD;
        private String LD;
        private String HD;

        public String getSD() {
            return SD;
        }

        public void setSD(String SD) {
            this.SD = SD;
        }

        public String getLD() {
            return LD;
        }

        public void setLD(String LD) {
            this.LD = LD;
        }

        public String getHD() {
            return HD;
        }

        public void setHD(String HD) {
            this.HD = HD;
        }
    }

    /**
     * The fields match the keys of the sample above, except for videoURL, which the sample does
     * not show and which is therefore null for such input.
     */
    public static class ResourceAddressBean {
        /**
         * screenURL : resource/798574371.html
         * couldAddress : {"metaId":"1","dirId":"5915403531001","cloudPath":"/123/测试课程","cloudUserName":"123","cloudSiteCode":"11732"}
         * localAddress : {}
         */

        private String videoURL;
        private String screenURL;
        private CouldAddressBean couldAddress;
        private LocalAddressBean localAddress;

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

        public CouldAddressBean getCouldAddress() {
            return couldAddress;
        }

        public void setCouldAddress(CouldAddressBean couldAddress) {
            this.couldAddress = couldAddress;
        }

        public LocalAddressBean getLocalAddress() {
            return localAddress;
        }

        public void setLocalAddress(LocalAddressBean localAddress) {
            this.localAddress = localAddress;
        }

        /**
         * Every field is kept as a String. The sample dirId 5915403531001 is larger than the int
         * maximum 2147483647, so an int field could not hold it without overflow.
         */
        public static class CouldAddressBean {
            /**
             * metaId : 1
             * dirId : 5915403531001
             * cloudPath : /123/测试课程
             * cloudUserName : 123
             * cloudSiteCode : 11732
             */

            private String metaId;
            /**
             * The value is stored as text, so a caller that needs a number must parse it as a
             * long.
             */
            private String dirId;
            private String cloudPath;
            private String cloudUserName;
            private String cloudSiteCode;

            public String getMetaId() {
                return metaId;
            }

            public void setMetaId(String metaId) {
                this.metaId = metaId;
            }

            public String getDirId() {
                return dirId;
            }

            public void setDirId(String dirId) {
                this.dirId = dirId;
            }

            public String getCloudPath() {
                return cloudPath;
            }

            public void setCloudPath(String cloudPath) {
                this.cloudPath = cloudPath;
            }

            public String getCloudUserName() {
                return cloudUserName;
            }

            public void setCloudUserName(String cloudUserName) {
                this.cloudUserName = cloudUserName;
            }

            public String getCloudSiteCode() {
                return cloudSiteCode;
            }

            public void setCloudSiteCode(String cloudSiteCode) {
                this.cloudSiteCode = cloudSiteCode;
            }

        }
        /**
         * Has no fields, which matches the empty object {} shown for localAddress in the sample,
         * so an instance carries no data.
         */
        public static class LocalAddressBean {
        }
    }

}
