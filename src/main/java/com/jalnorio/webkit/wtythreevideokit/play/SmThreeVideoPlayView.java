/*
 * Adds learning-record tracking to the base player: one MCSectionModel spans a watched segment,
 * from a start time to the current position. Each segment end (seek, commit, destroy, completion)
 * adds a record through LearnRecordManager. Commits also upload through LearnRecordUtils and store
 * the given status in ThreeVideoConfig.CommitStatus.
 */
package com.jalnorio.webkit.wtythreevideokit.play;

import android.content.Context;

import com.jalnorio.webkit.wtythreevideokit.contants.ThreeVideoConfig;
import com.jalnorio.webkit.wtythreevideokit.model.SFPItemModel;
import com.jalnorio.webkit.wtythreevideokit.play.common.ThreeVideoBaseView;
import com.jalnorio.wtyvideoplayerkit.download.model.MCSectionModel;
import com.jalnorio.wtyvideoplayerkit.learnrecord.LearnRecordManager;
import com.jalnorio.wtyvideoplayerkit.learnrecord.LearnRecordUtils;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;

/**
 * 小窗三分屏播放器，记录并提交学习记录（时间为秒）
 */
public class SmThreeVideoPlayView extends ThreeVideoBaseView {
    private MCSectionModel section;

    public SmThreeVideoPlayView(Context context) {
        super(context);
    }

    @Override
    public void setData(SFPItemModel model) {
        super.setData(model);
        section = new MCSectionModel();
        section.setId(model.getId());
        section.setCourseId(model.getCourseID());
        section.setName(model.getTitle());
        section.setMediaUrl(model.getVideoURL());
        // super.setData has already applied seekTime, so the first segment starts at the resume
        // position rather than zero.
        section.setStartTime(getCurrentTime());
    }

    /** 跳转前看过的一段先记下，新的一段从跳转处开始 */
    @Override
    public void seekTo(int ms) {
        // Must run before super.seekTo, which moves the position that the end time is read from.
        addRecord();
        super.seekTo(ms);
        section.setStartTime(getCurrentTime());
    }

    public void commitLearnRecords(String status) {
        addRecord();
        LearnRecordUtils.getInstance(getContext()).commitLearnRecords(VideoConfig.loginId, section.getCourseId());
        // A new segment starts at the current position, so the next record does not repeat time
        // already committed.
        section.setStartTime(getCurrentTime());
        ThreeVideoConfig.CommitStatus = status;
    }

    @Override
    public void onDestroy() {
        // Committing runs before super.onDestroy stops playback, while the position can still be
        // read.
        commitLearnRecords("default");
        super.onDestroy();
    }

    @Override
    protected void complete() {
        super.complete();
        commitLearnRecords("complete");
    }

    /**
     * Times are whole seconds, taken from the base view's truncating getters.
     */
    private void addRecord() {
        section.setEndTime(getCurrentTime());
        section.setTotalTime(getTotalTime());
        LearnRecordManager.addLearnRecord(getContext(), section);
    }
}
