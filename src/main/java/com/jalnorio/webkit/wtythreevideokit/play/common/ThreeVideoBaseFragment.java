/*
 * Static state for the full-screen page, kept apart from ThreeVideoBaseView's fields of the same
 * names; ThumbListAdapter picks one set or the other by ThreeVideoConfig.SmThreeVideo.
 */
package com.jalnorio.webkit.wtythreevideokit.play.common;

import android.app.Fragment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.whatyplugin.base.model.MCXmlSectionModel;

/**
 * 全屏三分屏播放页基类：ThreeVideoConfig.SmThreeVideo 为 false 时章节列表读这里的状态
 */
public class ThreeVideoBaseFragment extends Fragment {
    public static MCXmlSectionModel currentThumbModel;
    public static MCXmlSectionModel currentModel;
    public static ThreeVideoBaseView fm_video_screen;
    /**
     * Forwards every main-thread message to fm_video_screen.jump, which acts only on what 1.
     */
    public static Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            fm_video_screen.jump(msg);
            return true;
        }
    });
}
