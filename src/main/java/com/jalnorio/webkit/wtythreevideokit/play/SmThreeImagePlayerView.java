/*
 * Adds nothing to ThreeVideoImageBaseView; all behaviour, including image mode chosen from the
 * model type, is inherited.
 */
package com.jalnorio.webkit.wtythreevideokit.play;

import android.content.Context;

import com.jalnorio.webkit.wtythreevideokit.play.common.ThreeVideoImageBaseView;

/**
 * 小窗视频+图片播放器
 */
public class SmThreeImagePlayerView extends ThreeVideoImageBaseView {
    public SmThreeImagePlayerView(Context context) {
        super(context);
    }
}
