/*
 * Adds nothing to ThreeVideoBaseView; the full-screen fragment uses it as its concrete player
 * type.
 */
package com.jalnorio.webkit.wtythreevideokit.play;

import android.content.Context;

import com.jalnorio.webkit.wtythreevideokit.play.common.ThreeVideoBaseView;

/**
 * 全屏页里的三分屏播放器
 */
public class ThreeVideoPlayView extends ThreeVideoBaseView {
    public ThreeVideoPlayView(Context context) {
        super(context);
    }
}
