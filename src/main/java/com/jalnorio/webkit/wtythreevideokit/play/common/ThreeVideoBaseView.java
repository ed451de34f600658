/*
 * Plays a lecturer video alongside a screen track. The screen track is either a second VideoView
 * or, for type "video_image", an ImageView switched by section time. setData sets up both tracks,
 * applies the seek time, then starts or pauses. start arms a one-second tick that realigns the
 * screen and reports the time; pause, stop, completion and errors cancel it and report a state
 * string. Static fields are shared by all instances and subclasses, so mHandler's jumps reach the
 * view that last received data. Positions are milliseconds inside the class and whole seconds in
 * getters and callbacks.
 */
package com.jalnorio.webkit.wtythreevideokit.play.common;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.jalnorio.webkit.wtymainframekit.utils.ImageLoaderUtil;
import com.jalnorio.webkit.wtythreevideokit.R;
import com.jalnorio.webkit.wtythreevideokit.model.SFPItemModel;
import com.jalnorio.wtyvideoplayerkit.utils.StringUtils;
import com.whatyplugin.base.model.MCXmlSectionModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 三分屏播放器：主讲视频与屏幕（视频，或 video_image 的章节图片）同步播放。
 * 每秒把屏幕对齐到主讲视频的位置，并报告当前时间（秒）。
 */
public class ThreeVideoBaseView extends RelativeLayout {
    /**
     * Receives the item id and one of "play", "pause", "stop", "complete" or "error".
     */
    public interface CallBackState {
        void call_state(String id, String state);
    }

    /**
     * Receives the item id and the current position, in whole seconds, as text.
     */
    public interface CallBackTime {
        void call_Time(String id, String currentTime);
    }

    public static MCXmlSectionModel currentThumbModel;
    public static MCXmlSectionModel currentModel;
    public static ThreeVideoBaseView fm_video_screen;
    /**
     * Posting what 1 with a serializable "info" section seeks whichever view last called setData.
     */
    public static Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            fm_video_screen.jump(msg);
            return true;
        }
    });

    private final VideoView videoView;
    private final VideoView screenView;
    private final ImageView slideView;
    private SFPItemModel model;
    private boolean image;
    /**
     * Never null: setData replaces a null section array with an empty list, otherwise it uses a
     * fixed-size list backed by the model's array.
     */
    private List<MCXmlSectionModel> sections = new ArrayList<>();
    /**
     * Section whose image is showing; it is compared by identity so the image reloads only when
     * the section changes.
     */
    private MCXmlSectionModel slide;
    private CallBackState callBackState;
    private CallBackTime callBackTime;
    /**
     * Reschedules itself every 1000 ms until removeCallbacks cancels it.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            follow();
            if (callBackTime != null) {
                callBackTime.call_Time(getItemID(), String.valueOf(getCurrentTime()));
            }
            postDelayed(this, 1000);
        }
    };

    public ThreeVideoBaseView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.mo_wtythreevideokit_player_layout, this);
        videoView = findViewById(R.id.vv_video);
        screenView = findViewById(R.id.vv_screen);
        slideView = findViewById(R.id.iv_screen);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                complete();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so VideoView shows no dialog and the
                // completion listener is not called.
                stopTick("error");
                return true;
            }
        });
    }

    public void setData(SFPItemModel model) {
        this.model = model;
        image = "video_image".equals(model.getType());
        screenView.setVisibility(image ? GONE : VISIBLE);
        slideView.setVisibility(image ? VISIBLE : GONE);
        sections = model.getSections() == null ? new ArrayList<MCXmlSectionModel>() : Arrays.asList(model.getSections());
        // A synthetic parent carrying only the item id is attached to every section.
        MCXmlSectionModel item = new MCXmlSectionModel();
        item.setId(model.getId());
        for (MCXmlSectionModel section : sections) {
            section.setParentModel(item);
        }
        // The first section, or null when there are none.
        currentModel = sections.isEmpty() ? null : sections.get(0);
        // Makes this view the target of mHandler jumps.
        fm_video_screen = this;
        // Cleared so that follow loads an image for the new data even if a section object is
        // reused.
        slide = null;
        videoView.setVideoPath(model.getVideoURL());
        if (!image) {
            screenView.setVideoPath(model.getScreenURL());
        }
        int seek = 0;
        try {
            // A seekTime parsed as 90 s gives 90000 ms.
            seek = (int) StringUtils.timeForString(model.getSeekTime()) * 1000;
        } catch (Exception e) {
            // 没有或无法识别的 seekTime 从头播放
        }
        // Seeks before start or pause so both tracks begin at the same point.
        move(seek);
        if (model.isAutoplay()) {
            start();
        } else {
            pause();
        }
    }

    public List<MCXmlSectionModel> getSections() {
        return sections;
    }

    public VideoView getVideoView() {
        return videoView;
    }

    public String getItemID() {
        return model.getId();
    }

    public void start() {
        follow();
        videoView.start();
        if (!image) {
            screenView.start();
        }
        // Removes any pending tick first so repeated start calls keep a single tick chain.
        removeCallbacks(tick);
        postDelayed(tick, 1000);
        state("play");
    }

    public void pause() {
        videoView.pause();
        screenView.pause();
        stopTick("pause");
    }

    public void stop() {
        videoView.pause();
        screenView.pause();
        // Rewinds both tracks to 0; move also realigns the screen or image.
        move(0);
        stopTick("stop");
    }

    public void seekTo(int ms) {
        move(ms);
    }

    /** mHandler 的 what 1：跳到 "info" 章节的时间 */
    public void jump(Message msg) {
        if (msg.what == 1) {
            // The section time is used directly as milliseconds.
            seekTo((int) ((MCXmlSectionModel) msg.getData().getSerializable("info")).getTime());
        }
    }

    public long getTotalTime() {
        // Integer division truncates, e.g. 125900 ms gives 125 s; the -1 that VideoView returns
        // before the duration is known gives 0.
        return videoView.getDuration() / 1000;
    }

    public long getCurrentTime() {
        return videoView.getCurrentPosition() / 1000;
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void setCallBackState(CallBackState callBackState) {
        this.callBackState = callBackState;
    }

    public void setCallBackTime(CallBackTime callBackTime) {
        this.callBackTime = callBackTime;
    }

    public void onDestroy() {
        removeCallbacks(tick);
        // The tick is removed first so it cannot read positions after the players are released.
        videoView.stopPlayback();
        screenView.stopPlayback();
    }

    protected void complete() {
        // Only the screen is paused, since the lecturer video has already ended; subclasses call
        // this before committing.
        screenView.pause();
        stopTick("complete");
    }

    private void move(int ms) {
        videoView.seekTo(ms);
        if (!image) {
            screenView.seekTo(ms);
        }
        follow();
    }

    /** 屏幕视频偏离主讲视频超过 1 秒时对齐；图片模式显示当前位置所在章节的图片 */
    private void follow() {
        int position = videoView.getCurrentPosition();
        if (!image) {
            // The tolerance is 1000 ms: screen at 4200 and lecturer at 5300 differ by 1100, so the
            // screen seeks; at 4500 it does not, which avoids constant re-seeking.
            if (Math.abs(screenView.getCurrentPosition() - position) > 1000) {
                screenView.seekTo(position);
            }
            return;
        }
        MCXmlSectionModel at = null;
        // Finds the last section whose time is at or before the position, e.g. times 0, 60000 and
        // 120000 with position 75000 pick the second.
        for (MCXmlSectionModel section : sections) {
            if (section.getTime() > position) {
                break;
            }
            at = section;
        }
        // Null when the position is before the first section; the image is then left unchanged.
        if (at != null && at != slide) {
            slide = at;
            ImageLoaderUtil.showImage(slideView, at.getImage(), R.mipmap.default_bg);
        }
    }

    private void stopTick(String state) {
        removeCallbacks(tick);
        state(state);
    }

    private void state(String state) {
        if (callBackState != null) {
            callBackState.call_state(getItemID(), state);
        }
    }
}
