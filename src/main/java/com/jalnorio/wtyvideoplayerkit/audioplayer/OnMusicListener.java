/*
 * Defines how the view sends commands, typed with the top-level MusicPlayState enum.
 */
package com.jalnorio.wtyvideoplayerkit.audioplayer;

import android.os.Bundle;

/**
 * 界面向播放服务发指令
 */
public interface OnMusicListener {
    void changedState(MusicPlayState playstate, Bundle data);
}
