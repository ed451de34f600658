/*
 * Adds no behaviour of its own; it plays through the ThreeVideoBaseView implementation it inherits
 * via ThreeAliVideoBaseView.
 */
package com.jalnorio.webkit.wtythreevideokit.play;

import android.content.Context;

import com.jalnorio.webkit.wtythreevideokit.play.common.ThreeAliVideoBaseView;

/**
 * 阿里云小窗三分屏播放器（只由未被调用的代码创建）
 */
public class SmThreeVideoAliPlayView extends ThreeAliVideoBaseView {
    public SmThreeVideoAliPlayView(Context context) {
        super(context);
    }
}
