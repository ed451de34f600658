/*
 * Marks one learned interval for AnnProgress, which divides its start and end by duration, so all
 * three share one unit.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer.model;

/**
 * 进度条上的一段已学区间
 */
public class MediaLineModel {
    public long startIndex;
    public long endIndex;
    public int duration;

    public MediaLineModel() {
    }

    public MediaLineModel(long startIndex, long endIndex, int duration) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.duration = duration;
    }
}
