/*
 * Adds no code; static fields named through it resolve to the ones declared in ThreeVideoBaseView.
 */
package com.jalnorio.webkit.wtythreevideokit.play.common;

import android.content.Context;

/**
 * 视频+图片播放器的基类：回调接口和静态状态与 ThreeVideoBaseView 是同一份
 */
public class ThreeVideoImageBaseView extends ThreeVideoBaseView {
    public ThreeVideoImageBaseView(Context context) {
        super(context);
    }
}
