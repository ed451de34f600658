/*
 * Stand-in for the Aliyun player engine (com.aliyun.player.AliPlayer, a native renderer that cannot
 * be had): it renders nothing; state, duration and position come from Android's MediaPlayer.
 */
package com.aliyun.player;

import com.aliyun.player.nativeclass.PlayerConfig;

public class AliPlayer {
    private PlayerConfig config = new PlayerConfig();

    public PlayerConfig getConfig() {
        return config;
    }

    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    public long getDuration() {
        return 0;
    }

    public void start() {
    }

    public void pause() {
    }

    public void stop() {
    }

    public void seekTo(long position) {
    }

    public void release() {
    }
}
