package com.jalnorio.wtyvideoplayerkit.mediaplayer;

/**
 * 学习进度监听
 */
public interface MCTimeInterface {
}
