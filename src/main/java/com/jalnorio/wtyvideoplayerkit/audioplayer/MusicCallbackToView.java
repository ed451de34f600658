/*
 * Defines how the play service reports state to the view. Its nested MusicPlayState is a separate
 * type from the top-level enum of the same name.
 */
package com.jalnorio.wtyvideoplayerkit.audioplayer;

import android.os.Bundle;

/**
 * 播放服务通知界面
 */
public interface MusicCallbackToView {
    enum MusicPlayState {
        Prepared, Playing, Paused, Playhc, Completed, Stoped, UpdateSeekbar
    }

    void changedState(MusicPlayState state, Bundle data);
}
