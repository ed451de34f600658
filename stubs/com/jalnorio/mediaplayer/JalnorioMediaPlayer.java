/*
 * Stand-in for the maker's media engine (com.jalnorio.mediaplayer.JalnorioMediaPlayer, not to be
 * had): the player for "json" (segmented) sources.
 */
package com.jalnorio.mediaplayer;

import android.content.Context;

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
    private PlayerState state = PlayerState.Idle;

    public PlayerState getPlaybackState() {
        return state;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void setDataSource(String url) {
    }

    public void setDataSource(JalnorioSegDownloadTaskRunner runner) {
    }

    public void prepareAsync() {
    }

    public void start() {
    }

    public void pause() {
    }

    public void stop() {
    }

    public void release() {
    }

    public boolean isPlaying() {
        return state == PlayerState.PLAYING;
    }

    public long getDuration() {
        return 0;
    }

    public long getCurrentPosition() {
        return 0;
    }

    public void seekTo(long position) {
    }

    public void setPlayBackRate(double rate) {
    }
}
