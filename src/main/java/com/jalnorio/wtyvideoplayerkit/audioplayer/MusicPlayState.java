/*
 * Lists the commands sent to the play service, which OnMusicListener passes along.
 */
package com.jalnorio.wtyvideoplayerkit.audioplayer;

/**
 * 发给播放服务的指令
 */
public enum MusicPlayState {
    Seekbar, Preparing, Playing, Paused, Previous, Next, Forward, Rewind, Speed, Stop, PrepareError
}
