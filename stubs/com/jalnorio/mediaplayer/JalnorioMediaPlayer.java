/*
 * Stand-in for the maker's media engine (com.jalnorio.mediaplayer.JalnorioMediaPlayer, not to be
 * had): the player for "json" (segmented) sources. It renders nothing; it plays the source through
 * Android's MediaPlayer, which gives state, duration and position, and tells its listeners (on the
 * main thread) each state it passes.
 */
package com.jalnorio.mediaplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class JalnorioMediaPlayer {
    public enum PlayerState {
        Idle, Buffering, Preparing, Prepared, PLAYING, Paused, Stopped, PlaybackCompleted
    }

    public interface Listener {
        void onPlaybackStateChange(JalnorioMediaPlayer player);

        void onSubtitle(JalnorioMediaPlayer player, String subtitle);

        void onVideoSizeChanged(JalnorioMediaPlayer player);
    }

    public static class Factory {
        public static JalnorioMediaPlayer newInstance(Context context) {
            return new JalnorioMediaPlayer();
        }
    }

    private final List<Listener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private PlayerState state = PlayerState.Idle;
    private boolean prepared;

    private JalnorioMediaPlayer() {
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            setState(PlayerState.Prepared);
        });
        mediaPlayer.setOnCompletionListener(mp -> setState(PlayerState.PlaybackCompleted));
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                setState(PlayerState.Buffering);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                setState(mp.isPlaying() ? PlayerState.PLAYING : PlayerState.Paused);
            }
            return false;
        });
    }

    private void setState(PlayerState state) {
        this.state = state;
        handler.post(() -> {
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onPlaybackStateChange(this);
            }
        });
    }

    public PlayerState getPlaybackState() {
        return state;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void setDataSource(String url) {
        prepared = false;
        mediaPlayer.reset();
        state = PlayerState.Idle;
        try {
            mediaPlayer.setDataSource(url);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Plays the runner's task from its source url. */
    public void setDataSource(JalnorioSegDownloadTaskRunner runner) {
        setDataSource(runner.getTask().getUrl());
    }

    public void prepareAsync() {
        setState(PlayerState.Preparing);
        mediaPlayer.prepareAsync();
    }

    public void start() {
        if (prepared) {
            mediaPlayer.start();
            setState(PlayerState.PLAYING);
        }
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            setState(PlayerState.Paused);
        }
    }

    public void stop() {
        if (prepared) {
            prepared = false;
            mediaPlayer.stop();
            setState(PlayerState.Stopped);
        }
    }

    public void release() {
        prepared = false;
        listeners.clear();
        mediaPlayer.release();
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public void seekTo(long position) {
        if (prepared) {
            mediaPlayer.seekTo((int) position);
        }
    }

    public void setPlayBackRate(double rate) {
        if (prepared && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed((float) rate));
        }
    }
}
