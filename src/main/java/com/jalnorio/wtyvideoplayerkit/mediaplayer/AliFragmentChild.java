/*
 * Wraps an AliPlayer in a fragment with a tap-to-toggle controller, a play/pause button, a
 * full-screen button, a title and a 0..1000 seek bar. Player state changes drive the UI: Prepared
 * seeks to the stored start in seconds and starts playing, Started begins a once-a-second progress
 * tick, and Paused and Completed are forwarded to the completion listener. Seek-bar touches seek
 * the player and are reported to an optional SaveRecordInterface. The completion, full-screen and
 * start-time listeners must be set before their events arrive, because they are called without
 * null checks.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.player.AliPlayer;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.download.model.MCSectionModel;
import com.jalnorio.wtyvideoplayerkit.service.SaveRecordInterface;
import com.jalnorio.wtyvideoplayerkit.utils.LogUtil;

import java.io.IOException;

/**
 * 阿里云播放界面：画面、播放/暂停、进度条（0..1000）、标题、全屏
 */
public class AliFragmentChild extends AliFragment implements AliPlayer.OnStateChangedListener,
        SeekBar.OnSeekBarChangeListener {
    private AliPlayer player;
    private AliPlayComplete completeListener;
    private FullScreenHandler fullScreenHandler;
    private SetStartTime setStartTime;
    private NoWifiCallBack noWifiCallBack;
    private SaveRecordInterface saveRecordInterface;
    private String seekTime;
    private View controller;
    private TextView title, play, full;
    private SeekBar seekBar;
    /**
     * Posts on the main looper, so the tick updates views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself every second until removeCallbacks stops it, and the bar is only moved once
     * the duration is positive.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (player.getDuration() > 0) {
                // Maps the position in milliseconds onto 0..1000. For example, 45000 of 90000
                // gives 500.
                seekBar.setProgress((int) (player.getCurrentPosition() * 1000 / player.getDuration()));
            }
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so the player exists before any view callback uses it.
        player = new AliPlayer(getActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ali_fragment_child_layout, container, false);
        controller = view.findViewById(R.id.ali_controller);
        title = view.findViewById(R.id.ali_title);
        play = view.findViewById(R.id.ali_play);
        full = view.findViewById(R.id.ali_full);
        seekBar = view.findViewById(R.id.ali_seek);
        seekBar.setOnSeekBarChangeListener(this);
        // Tapping anywhere on the view flips the controller between shown and gone.
        view.setOnClickListener(v -> controller.setVisibility(controller.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        play.setOnClickListener(v -> {
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
        });
        // Needs setFullScreenHandler_ to have been called first.
        full.setOnClickListener(v -> fullScreenHandler.toggleFullScreen_());
        return view;
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacks(tick);
        super.onDestroyView();
    }

    @Override
    public void onStateChanged(AliPlayer.State state) {
        boolean playing = state == AliPlayer.State.Started;
        play.setText(playing ? R.string.ali_pause : R.string.ali_play);
        // The tick is cleared on every state change, so only Started leaves it running.
        handler.removeCallbacks(tick);
        switch (state) {
            case Prepared:
                // setSeekTime_ must have stored whole seconds before Prepared, and the player
                // seeks in milliseconds. For example, "30" seeks to 30000.
                setStartTime.setStartTime(seekTime);
                player.seekTo(Long.parseLong(seekTime) * 1000);
                completeListener.prepared(false);
                // Playback starts right after the seek, so a prepared video never waits for the
                // user.
                player.start();
                break;
            case Started:
                handler.post(tick);
                // Runs on every Started state, not just the first, whenever a no-Wi-Fi callback is
                // set.
                if (noWifiCallBack != null) {
                    noWifiCallBack.nowifi();
                }
                completeListener.play();
                break;
            case Paused:
                completeListener.pause();
                break;
            case Completed:
                // Passes both values so the listener can tell a finished video from an early stop.
                completeListener.complete(player.getDuration(), player.getCurrentPosition());
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (saveRecordInterface != null) {
            // Runs on every change, including each tick's programmatic update where fromUser is
            // false.
            saveRecordInterface.progressChanged(seekBar, player.getDuration(), fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (saveRecordInterface != null) {
            saveRecordInterface.trackSeekBar(seekBar, player.getDuration());
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Turns 0..1000 back into milliseconds. For example, progress 250 of a 200000 duration
        // seeks to 50000.
        player.seekTo(seekBar.getProgress() * player.getDuration() / 1000);
        if (saveRecordInterface != null) {
            saveRecordInterface.afterTrackSeekbar(seekBar, player.getDuration());
        }
    }

    public void setCompleteListener(AliPlayComplete listener) {
        completeListener = listener;
    }

    public AliPlayer getMediaPlayer() {
        return player;
    }

    public void setFullScreenHandler_(FullScreenHandler handler) {
        fullScreenHandler = handler;
    }

    public void setSetStartTimeListener(SetStartTime listener) {
        setStartTime = listener;
    }

    public void setNoWifiCallBack(NoWifiCallBack callBack) {
        noWifiCallBack = callBack;
    }

    public void setCurrentModel(MCSectionModel model) {
        // Needs onCreateView to have run, since setTitle writes to the inflated title view.
        setTitle(model.getTitle());
    }

    /** 准备好后从此处（秒）开始播放 */
    public void setSeekTime_(String time) {
        seekTime = time;
    }

    public void setVideoPath(String path) {
        try {
            player.setDataSource(path);
        } catch (IOException e) {
            LogUtil.e("AliFragmentChild", e.toString());
        }
    }

    public void seekTo_(int position) {
        player.seekTo(position);
    }

    public void pause_() {
        player.pause();
    }

    public boolean isPlaying_() {
        return player.isPlaying();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public void setSaveRecordInterface(SaveRecordInterface recordInterface) {
        saveRecordInterface = recordInterface;
    }

    public void updateFullScreen_() {
        // Only updates the label, so the caller toggles full screen first and then calls this.
        full.setText(fullScreenHandler.isFullScreen_() ? R.string.ali_exit_full : R.string.ali_full);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void hideMediaController_() {
        controller.setVisibility(View.GONE);
    }
}
