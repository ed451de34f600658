/*
 * Serves as a base fragment that declares the callback interfaces the Ali player screen uses for
 * full-screen switching, completion and play state, start time and no-Wi-Fi notice.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer;

import android.app.Fragment;

/**
 * 阿里云播放界面基类，定义回调
 */
public class AliFragment extends Fragment {
    public interface FullScreenHandler {
        boolean isFullScreen_();

        void toggleFullScreen_();
    }

    public interface AliPlayComplete {
        /**
         * Receives the player's duration and current position when playback completes.
         */
        void complete(long duration, long currentPosition);

        void prepared(boolean state_prepare);

        void play();

        void pause();
    }

    public interface SetStartTime {
        void setStartTime(String time);
    }

    public interface NoWifiCallBack {
        void nowifi();
    }
}
