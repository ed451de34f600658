package com.jalnorio.webkit.wtythreevideokit.play;

import com.jalnorio.webkit.wtythreevideokit.play.common.ThreeVideoBaseFragment;

/**
 * 全屏三分屏播放页
 */
public class ThreeVideoPlayFragment extends ThreeVideoBaseFragment {
}
