/*
 * Reports seek-bar drags for record keeping. AliFragmentChild calls trackSeekBar on touch start
 * and afterTrackSeekbar after seeking on release.
 */
package com.jalnorio.wtyvideoplayerkit.service;

import android.widget.SeekBar;

/**
 * 拖动进度条时的学习记录处理（进度条 0..1000）
 */
public interface SaveRecordInterface {
    void trackSeekBar(SeekBar seekBar, long duration);

    void afterTrackSeekbar(SeekBar seekBar, long duration);

    void progressChanged(SeekBar seekBar, long duration, boolean fromUser);
}
