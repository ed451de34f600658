package com.jalnorio.wtyvideoplayerkit.mediaplayer;

import com.aliyun.player.AliPlayer;
import com.jalnorio.wtyvideoplayerkit.download.model.MCSectionModel;
import com.jalnorio.wtyvideoplayerkit.service.SaveRecordInterface;

/**
 * 阿里云播放界面
 */
public class AliFragmentChild extends AliFragment {
    private final AliPlayer player = new AliPlayer();

    public void setCompleteListener(AliPlayComplete listener) {
    }

    public AliPlayer getMediaPlayer() {
        return player;
    }

    public void setFullScreenHandler_(FullScreenHandler handler) {
    }

    public void setSetStartTimeListener(SetStartTime listener) {
    }

    public void setNoWifiCallBack(NoWifiCallBack callBack) {
    }

    public void setCurrentModel(MCSectionModel model) {
    }

    public void setSeekTime_(String time) {
    }

    public void setVideoPath(String path) {
    }

    public void seekTo_(int position) {
    }

    public void pause_() {
    }

    public boolean isPlaying_() {
        return false;
    }

    public long getCurrentPosition() {
        return 0;
    }

    public void setSaveRecordInterface(SaveRecordInterface recordInterface) {
    }

    public void updateFullScreen_() {
    }

    public void setTitle(String title) {
    }

    public void hideMediaController_() {
    }
}
