/*
 * Holds a shared instance whose public fields link player parts to the module and the play
 * service. Any component reads them from the instance, and the two MusicCallbackToView fields have
 * no setter here, so they are assigned directly. The instance is created lazily with no
 * synchronization.
 */
package com.jalnorio.wtyvideoplayerkit.utils;

import com.jalnorio.wtyvideoplayerkit.audioplayer.MusicCallbackToView;
import com.jalnorio.wtyvideoplayerkit.audioplayer.OnMusicListener;
import com.jalnorio.wtyvideoplayerkit.quantity.UZModuleListener;

/**
 * 播放器组件与模块、播放服务之间的联系
 */
public class Tools {
    private static Tools instance;
    /**
     * Stays null until setUZModuleListener runs, so readers must check before calling it.
     */
    public UZModuleListener listener;
    public OnMusicListener onMusicListener;
    public MusicCallbackToView musicCallbackToView;
    public MusicCallbackToView musicCallbackToFragment;

    public static Tools getInstance() {
        if (instance == null) {
            instance = new Tools();
        }
        return instance;
    }

    public void setUZModuleListener(UZModuleListener listener) {
        this.listener = listener;
    }

    public void setOnMusicListener(OnMusicListener onMusicListener) {
        this.onMusicListener = onMusicListener;
    }
}
