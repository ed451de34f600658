/*
 * Adds no code, so it inherits ThreeVideoBaseView's players and shared static fields unchanged.
 */
package com.jalnorio.webkit.wtythreevideokit.play.common;

import android.content.Context;

/**
 * 阿里云三分屏播放器的基类：与 ThreeVideoBaseView 是同一个播放器
 */
public class ThreeAliVideoBaseView extends ThreeVideoBaseView {
    public ThreeAliVideoBaseView(Context context) {
        super(context);
    }
}
