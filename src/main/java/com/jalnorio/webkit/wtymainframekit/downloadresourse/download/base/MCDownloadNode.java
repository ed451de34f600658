/*
 * Base class for a downloadable item. It holds the URL, section, file name and byte counts, and
 * derives progress from those counts. Subclasses supply cancelling, local deletion, downloading
 * and the database size update.
 */
package com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base;

import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.define.MCBaseDefine;

import java.io.Serializable;

/**
 * 下载节点基类
 */
public abstract class MCDownloadNode implements Serializable {
    protected MCBaseDefine.MCDownloadNodeType nodeType;
    protected String downloadUrl;
    protected boolean isDownloading;
    /**
     * Total bytes. A value of zero or below makes progress 0 and isDownloadOver false.
     */
    protected long fileSize;
    protected long downloadSize;
    /**
     * The key MCDownloadQueue uses to hold and find this node's task.
     */
    protected String sectionId;
    protected String sectionName;
    public String filename;


    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public MCBaseDefine.MCDownloadNodeType getNodeType() {
        return nodeType;
    }

    public void setNodeType(MCBaseDefine.MCDownloadNodeType nodeType) {
        this.nodeType = nodeType;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    /** 0..100 */
    public int getDownloadProgress() {
        // Multiplies before dividing, in long, and truncates. Example: 350 of 1000 bytes gives
        // 35000 / 1000 = 35. The result exceeds 100 if downloadSize passes fileSize.
        return fileSize <= 0 ? 0 : (int) (downloadSize * 100 / fileSize);
    }

    public boolean isDownloadOver() {
        // True only when a positive size is known and the downloaded count has reached it.
        return fileSize > 0 && downloadSize >= fileSize;
    }

    public abstract void cancel();

    public abstract void deleteFileFromLocal();

    public abstract long download(MCDownloadTask task) throws Exception;

    public abstract void updateDownloadSizeInDB();
}
