package com.jalnorio.webkit.wtythreevideokit.play;

import android.content.Context;

import com.jalnorio.webkit.wtythreevideokit.model.SFPItemModel;
import com.jalnorio.webkit.wtythreevideokit.play.common.ThreeVideoImageBaseView;

/**
 * 三分屏播放器
 */
public class SmThreeImagePlayerView extends ThreeVideoImageBaseView {
    private SFPItemModel model;
    private CallBackState callBackState;
    private CallBackTime callBackTime;

    public SmThreeImagePlayerView(Context context) {
        super(context);
    }

    public void setData(SFPItemModel model) {
        this.model = model;
    }

    public String getItemID() {
        return model == null ? "" : model.getId();
    }

    public void start() {
    }

    public void pause() {
    }

    public void stop() {
    }

    public void seekTo(int ms) {
    }

    public long getTotalTime() {
        return 0;
    }

    public long getCurrentTime() {
        return 0;
    }

    public boolean isPlaying() {
        return false;
    }

    public void setCallBackState(CallBackState callBackState) {
        this.callBackState = callBackState;
    }

    public void setCallBackTime(CallBackTime callBackTime) {
        this.callBackTime = callBackTime;
    }

    public void commitLearnRecords(String status) {
    }

    public void onDestroy() {
    }
}
