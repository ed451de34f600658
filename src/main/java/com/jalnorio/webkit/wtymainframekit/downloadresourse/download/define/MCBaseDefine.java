/*
 * Defines node types and download statuses, each with a numeric code, and maps a resource's type
 * string to a node type.
 */
package com.jalnorio.webkit.wtymainframekit.downloadresourse.download.define;

import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.model.ResDownloadBean;

/**
 * 下载类型与状态
 */
public class MCBaseDefine {

    public enum MCDownloadNodeType {
        /**
         * The codes are not contiguous: 8 has no type.
         */
        MC_VIDEO_TYPE(1), MC_AUDIO_TYPE(2), MC_DOC_TYPE(3), MC_OTHER_TYPE(4), MC_SFP_TYPE(5),
        MC_SCORM_TYPE(6), MC_SFP_AND_VIDEO_TYPE(7), MC_WSL_TYPE(9);

        private final int value;

        MCDownloadNodeType(int value) {
            this.value = value;
        }

        public String value() {
            return String.valueOf(value);
        }

        /**
         * Compares against the code as a decimal string. For example "9" gives MC_WSL_TYPE, while
         * "8", any unknown text or null gives MC_OTHER_TYPE.
         */
        public static MCDownloadNodeType initWithString(String value) {
            for (MCDownloadNodeType type : values()) {
                if (type.value().equals(value)) {
                    return type;
                }
            }
            return MC_OTHER_TYPE;
        }
    }

    public enum MCDownloadStatus {
        MC_DOWNLOAD_WAITING(1), MC_DOWNLOADING(2), MC_DOWNLOAD_PAUSE(3), MC_DOWNLOADED(4), MC_DOWNLOAD_FAILED(5);

        private final int value;

        MCDownloadStatus(int value) {
            this.value = value;
        }

        /**
         * Returns the numeric code, for example 4 for MC_DOWNLOADED.
         */
        public static int initWithType(MCDownloadStatus status) {
            return status.value;
        }
    }

    /** 按资源类型确定下载类型 */
    public static MCDownloadNodeType setType(ResDownloadBean bean) {
        // A null type becomes empty and ends as MC_OTHER_TYPE. Lower-casing makes the substring
        // checks case-insensitive.
        String type = bean.getType() == null ? "" : bean.getType().toLowerCase();
        // The order of checks decides overlaps: "wsl-ar-video" gives MC_WSL_TYPE, not video.
        // "Video/MP4" becomes "video/mp4" and gives MC_VIDEO_TYPE, and "application/pdf" gives
        // MC_DOC_TYPE.
        if (type.contains("my-ar") || type.contains("wsl-ar")) {
            return MCDownloadNodeType.MC_WSL_TYPE;
        } else if (type.contains("video")) {
            return MCDownloadNodeType.MC_VIDEO_TYPE;
        } else if (type.contains("audio")) {
            return MCDownloadNodeType.MC_AUDIO_TYPE;
        } else if (type.contains("doc") || type.contains("pdf") || type.contains("ppt") || type.contains("xls") || type.contains("txt")) {
            return MCDownloadNodeType.MC_DOC_TYPE;
        }
        return MCDownloadNodeType.MC_OTHER_TYPE;
    }
}
