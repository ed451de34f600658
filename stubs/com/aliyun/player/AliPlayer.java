/*
 * Stand-in for the Aliyun player engine (com.aliyun.player.AliPlayer, a native renderer that cannot
 * be had): it renders nothing; it plays the source through Android's MediaPlayer, which gives state,
 * duration and position, sends the config's referrer as the Referer header and tells its one
 * listener each state it passes.
 */
package com.aliyun.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.aliyun.player.nativeclass.PlayerConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AliPlayer {
    public enum State {
        Prepared, Started, Paused, Stopped, Completed
    }

    public interface OnStateChangedListener {
        void onStateChanged(State state);
    }

    private final Context context;
    private final OnStateChangedListener listener;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private PlayerConfig config = new PlayerConfig();
    private boolean prepared;

    public AliPlayer(Context context, final OnStateChangedListener listener) {
        this.context = context;
        this.listener = listener;
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            listener.onStateChanged(State.Prepared);
        });
        mediaPlayer.setOnCompletionListener(mp -> listener.onStateChanged(State.Completed));
    }

    public PlayerConfig getConfig() {
        return config;
    }

    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    /**
     * Here setDataSource also starts preparing (prepareAsync); in the Aliyun SDK a source is set
     * through setDataSource and preparing is a separate prepare() call.
     */
    public void setDataSource(String url) throws IOException {
        prepared = false;
        mediaPlayer.reset();
        Map<String, String> headers = new HashMap<>();
        if (config.mReferrer != null) {
            headers.put("Referer", config.mReferrer);
        }
        mediaPlayer.setDataSource(context, Uri.parse(url), headers);
        mediaPlayer.prepareAsync();
    }

    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public void start() {
        if (prepared) {
            mediaPlayer.start();
            listener.onStateChanged(State.Started);
        }
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            listener.onStateChanged(State.Paused);
        }
    }

    public void stop() {
        if (prepared) {
            prepared = false;
            mediaPlayer.stop();
            listener.onStateChanged(State.Stopped);
        }
    }

    public void seekTo(long position) {
        if (prepared) {
            mediaPlayer.seekTo((int) position);
        }
    }

    public void release() {
        prepared = false;
        mediaPlayer.release();
    }
}
