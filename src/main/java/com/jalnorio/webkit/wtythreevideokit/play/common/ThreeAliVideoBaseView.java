package com.jalnorio.webkit.wtythreevideokit.play.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.whatyplugin.base.model.MCXmlSectionModel;

/**
 * 小窗三分屏播放器基类
 */
public class ThreeAliVideoBaseView extends RelativeLayout {
    public interface CallBackState {
        void call_state(String id, String state);
    }

    public interface CallBackTime {
        void call_Time(String id, String currentTime);
    }

    public static MCXmlSectionModel currentThumbModel;
    public static MCXmlSectionModel currentModel;
    public static Handler mHandler = new Handler(Looper.getMainLooper());
    public static ThreeAliVideoBaseView fm_video_screen;
    protected VideoView videoView;

    public ThreeAliVideoBaseView(Context context) {
        super(context);
    }

    public VideoView getVideoView() {
        return videoView;
    }
}
