package com.jalnorio.webkit.wtythreevideokit.play.common;

import android.app.Fragment;
import android.os.Handler;
import android.os.Looper;

import com.whatyplugin.base.model.MCXmlSectionModel;

/**
 * 全屏三分屏播放页基类
 */
public class ThreeVideoBaseFragment extends Fragment {
    public static MCXmlSectionModel currentThumbModel;
    public static MCXmlSectionModel currentModel;
    public static Handler mHandler = new Handler(Looper.getMainLooper());
    public static ThreeVideoBaseView fm_video_screen;
}
