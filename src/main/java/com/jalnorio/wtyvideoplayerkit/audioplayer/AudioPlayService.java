/*
 * Runs audio playback as an Android service that takes its commands from a listener installed on
 * the Tools singleton in onStartCommand. A Preparing, Next or Previous command carries the item in
 * a Bundle. preparePlay records learning time for the item that was playing, stops playback, looks
 * up a downloaded copy, and inite loads the item into the chosen player. Player events and a
 * one-second Timer send state and progress to the view and fragment callbacks on Tools and to the
 * static CallBackState and CallBackTime slots. Static fields let other components read the current
 * item, the play flag, the duration and the position without binding.
 */
package com.jalnorio.wtyvideoplayerkit.audioplayer;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.jalnorio.download.DownloadTask;
import com.jalnorio.download.DownloadTaskRunner;
import com.jalnorio.mediaplayer.JalnorioMediaPlayer;
import com.jalnorio.mediaplayer.JalnorioSegDownloadTaskRunner;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadHelper;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadVideoNode;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.service_.ResDownloadManager;
import com.jalnorio.wtyvideoplayerkit.download.model.MCSectionModel;
import com.jalnorio.wtyvideoplayerkit.learnrecord.LearnRecordManager;
import com.jalnorio.wtyvideoplayerkit.learnrecord.LearnRecordUtils;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.utils.DataFactory;
import com.jalnorio.wtyvideoplayerkit.utils.LogUtil;
import com.jalnorio.wtyvideoplayerkit.utils.Tools;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Plays one audio item at a time through one of two players. URLs containing "json" go to
 * JalnorioMediaPlayer and all others to MediaPlayer. The isJson flag set in preparePlay decides which
 * player every later command reaches.
 */
public class AudioPlayService extends Service {
    public static final String PLAY_ACTION = "com.jalnorio.audio.PLAY_ACTION";
    private JalnorioMediaPlayer player;
    private JalnorioMediaPlayer.Listener playerListener;
    private Timer timer;
    private TimerTask task;
    private MediaPlayer mediaPlayer;
    private boolean isPrepared = false;
    /**
     * Static, so the static getters and getItemID can read the current item without a service
     * reference; preparePlay overwrites it through this.info.
     */
    private static AudioPlayBean.DataBean info;
    /**
     * Starts true and is set by play, pause, stop and autoplay; preparePlay reads it to skip a
     * repeat request for the item already playing.
     */
    private static boolean isPlaying = true;
    /**
     * Both are in seconds: duration is set when an item is prepared, and currentPosition is
     * refreshed by each progress tick.
     */
    private static long currentPosition, duration;
    private boolean isJson;
    private String resourceURL;
    private String title;
    /**
     * Position of the current item in the caller's list, taken from the Bundle and sent back as a
     * string in Completed notifications.
     */
    private int index;
    /**
     * Default skip length in seconds for forward and rewind when the caller sends "undefined".
     */
    private String SPEEDTIME = "15";
    /**
     * True when ResDownloadManager reports the current item as downloaded; inite then plays from
     * downloadTask instead of the remote URL.
     */
    private boolean downloaded = false;
    private DownloadTask downloadTask;
    /**
     * Creates both players when the service starts, so inite can use whichever one isJson selects;
     * onDestroy releases both.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        if (player == null) {
            player = JalnorioMediaPlayer.Factory.newInstance(this);
        } else {
            player.release();
        }
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            mediaPlayer.reset();
        }
    }

    /**
     * setService runs on every start command, so commands reach this service only once it has been
     * started, not merely bound.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        setService();
        return super.onStartCommand(intent, flags, startId);
    }

    public void setService() {
        // The timer can be null here because onDestroyTask discards it; the progress methods also
        // recreate it on demand.
        if (timer == null) {
            timer = new Timer();
        }
        // Maps each incoming MusicPlayState to one handler. Next and Previous behave like
        // Preparing, and both Stop and PrepareError end in stopMusic.
        Tools.getInstance().setOnMusicListener(new OnMusicListener() {
            @Override
            public void changedState(MusicPlayState playstate, Bundle data) {
                switch (playstate) {
                    case Seekbar:
                        seekBarListenerAciton(data);
                        break;
                    case Preparing:
                        preparePlay(data);
                        break;
                    case Playing: {
                        // 仅在前台时响应播放
                        if (Const.isForground) {
                            playMusic();
                        }
                        break;
                    }
                    case Paused:
                        pauseMusic();
                        break;
                    case Previous: {
                        previousPlay(data);
                        break;
                    }
                    case Next: {
                        nextPlay(data);
                        break;
                    }
                    case Forward: {
                        forwardMusic(data);
                        break;
                    }
                    case Rewind: {
                        rewindMusic(data);
                        break;
                    }
                    case Speed:
                        changeplayerSpeed(data);
                        break;
                    case Stop:
                    case PrepareError:
                        stopMusic();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 播放传输过来的音乐
     */
    private void preparePlay(Bundle data) {
        // Reads the item from the "INFO" Serializable and its list position from "index". Any
        // exception is printed and swallowed, so a bad Bundle leaves the previous item's state in
        // place.
        try {
            AudioPlayBean.DataBean info = (AudioPlayBean.DataBean) data.getSerializable("INFO");
            this.info = info;
            /**
             * 防止多页面中暂停页面和首页同时响应播放/暂停 发生冲突
             */
            if (mCurrentPlaySection != null && info != null && TextUtils.equals(info.getItemID(), mCurrentPlaySection.getId())
                    && isPlaying && !Const.isDestory) {
                return;
            }
            /**
             * //单个界面内容上传刷新记录处理
             */
            Const.isDestory = false;
            // Must run before setCurrentPlayingSection, so the outgoing section is recorded with
            // the position and duration of the item that was playing.
            commitLearnRecords();
            setCurrentPlayingSection(this.info);

            this.index = data.getInt("index");
            // When info is null, resourceURL and title keep the previous item's values.
            if (this.info != null) {
                resourceURL = this.info.getResourceURL();
                title = this.info.getTitle();
            }

            isJson = resourceURL.contains("json");

            // 先停之前播放
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            if (player != null && player.isPlaying()) {
                player.stop();
            }

            // Cancels the previous item's progress task; the new item's prepared callback
            // schedules a fresh one.
            onDestroyTask();
            downloaded = ResDownloadManager.getInstanceManager(BaseConstants.mainActivity).isDownloaded("", AudioPlayService.this.info.getItemID());
            MCDownloadVideoNode taskNode = ResDownloadManager.getInstanceManager(BaseConstants.mainActivity).getTaskNode("", AudioPlayService.this.info.getItemID());
            // For a downloaded item, the task is looked up by the stored node's task id; a failed
            // lookup falls back to BaseConstants.downloadTask.
            if (downloaded) {
                downloadTask = null;
                try {
                    downloadTask = MCDownloadHelper.getInstance().getDownloadTaskById(taskNode.getTaskId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (downloadTask == null) {
                    downloadTask = BaseConstants.downloadTask;
                }
            }


            /**
             * json地址的处理。
             */
            inite(resourceURL);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Loads url, or the downloaded copy, into the player chosen by isJson and installs that
     * player's event handling. The JalnorioMediaPlayer path prepares asynchronously; the
     * MediaPlayer path prepares synchronously on the calling thread.
     */
    public void inite(String url) {
        if (isJson) {
            player.stop();
            // A downloaded item becomes the data source only when its runner is a
            // JalnorioSegDownloadTaskRunner; otherwise the remote URL is URL-decoded first.
            if (downloaded) {
                DownloadTaskRunner downloadTaskRunner = MCDownloadHelper.getInstance().getDownloadTaskRunner(downloadTask);
                if (downloadTaskRunner instanceof JalnorioSegDownloadTaskRunner) {
                    JalnorioSegDownloadTaskRunner jalnorioSegDownloadTaskRunner = (JalnorioSegDownloadTaskRunner) downloadTaskRunner;
                    player.setDataSource(jalnorioSegDownloadTaskRunner);
                }
            } else {
                player.setDataSource(DataFactory.toURLDecoded(url));
            }
            player.prepareAsync();
            // Maps player states to UI callbacks and to codes sent to mBackState: Prepared "3",
            // Buffering "4", Playing "5", Paused "6", Completed "7". Added once: it reads the
            // current item from the service's fields, so later items reuse it.
            if (playerListener == null) player.addListener(playerListener = new JalnorioMediaPlayer.Listener() {
                @Override
                public void onPlaybackStateChange(JalnorioMediaPlayer jalnorioMediaPlayer) {
                    if (jalnorioMediaPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.Buffering || jalnorioMediaPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.Preparing) {

                    } else if (jalnorioMediaPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.Prepared) {
                        // With autoplay, playback starts as soon as the item is prepared. Duration
                        // arrives in milliseconds and is sent in seconds, for example 185000 ms
                        // becomes 185.
                        if (info != null && info.isAutoplay()) {
                            isPlaying = true;
                            player.start();
                        }
                        updateSeekbar();
                        Bundle state = new Bundle();
                        state.putLong("duration", player.getDuration() / 1000);
                        duration = player.getDuration() / 1000;
                        if (Tools.getInstance().musicCallbackToView != null) {
                            Tools.getInstance().musicCallbackToView.changedState(MusicCallbackToView.MusicPlayState.Prepared, state);
                        }
                        if (Tools.getInstance().musicCallbackToFragment != null) {
                            Tools.getInstance().musicCallbackToFragment.changedState(MusicCallbackToView.MusicPlayState.Prepared, state);
                        }
                        if (mBackState != null) {
                            mBackState.call_state("", "3");
                        }
                    }
                    if (jalnorioMediaPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.PLAYING) {
                        Bundle state = new Bundle();
                        state.putLong("duration", player.getDuration() / 1000);

                        if (Tools.getInstance().musicCallbackToView != null) {
                            Tools.getInstance().musicCallbackToView.changedState(MusicCallbackToView.MusicPlayState.Playing, state);
                        }
                        if (Tools.getInstance().musicCallbackToFragment != null) {
                            Tools.getInstance().musicCallbackToFragment.changedState(MusicCallbackToView.MusicPlayState.Playing, state);
                        }

                        if (mBackState != null) {
                            mBackState.call_state("", "5");
                        }
                    }
                    // Paused is sent only to the view callback and to mBackState, not to the
                    // fragment callback.
                    if (jalnorioMediaPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.Paused) {
                        if (Tools.getInstance().musicCallbackToView != null) {
                            Tools.getInstance().musicCallbackToView.changedState(MusicCallbackToView.MusicPlayState.Paused, new Bundle());
                        }
                        if (mBackState != null) {
                            mBackState.call_state("", "6");
                        }
                    }
                    // Every state except Buffering sends Playhc with state false, so the UI's
                    // buffering flag is cleared on any other transition.
                    if (jalnorioMediaPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.Buffering) {
                        Bundle data = new Bundle();
                        data.putBoolean("state",true);
                        if (Tools.getInstance().musicCallbackToView != null) {
                            Tools.getInstance().musicCallbackToView.changedState(MusicCallbackToView.MusicPlayState.Playhc, data);
                        }
                        if (Tools.getInstance().musicCallbackToFragment != null) {
                            Tools.getInstance().musicCallbackToFragment.changedState(MusicCallbackToView.MusicPlayState.Playhc, data);
                        }
                        if (mBackState != null) {
                            mBackState.call_state("", "4");
                        }
                    }else{
                        Bundle data = new Bundle();
                        data.putBoolean("state",false);
                        if (Tools.getInstance().musicCallbackToView != null) {
                            Tools.getInstance().musicCallbackToView.changedState(MusicCallbackToView.MusicPlayState.Playhc, data);
                        }
                        if (Tools.getInstance().musicCallbackToFragment != null) {
                            Tools.getInstance().musicCallbackToFragment.changedState(MusicCallbackToView.MusicPlayState.Playhc, data);
                        }
                    }
                    // Saves the learning record before Completed goes out, so a listener that
                    // starts the next item with preparePlay finds the record already committed.
                    if (jalnorioMediaPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.PlaybackCompleted) {
                        commitLearnRecords();
                        if (Tools.getInstance().musicCallbackToView != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("index", String.valueOf(index));
                            Tools.getInstance().musicCallbackToView.changedState(MusicCallbackToView.MusicPlayState.Completed, bundle);
                        }
                        if (Tools.getInstance().musicCallbackToFragment != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("index", String.valueOf(index));
                            Tools.getInstance().musicCallbackToFragment.changedState(MusicCallbackToView.MusicPlayState.Completed, bundle);
                        }
                        if (mBackState != null) {
                            mBackState.call_state("", "7");
                        }
                    }
                }
                @Override
                public void onSubtitle(JalnorioMediaPlayer jalnorioMediaPlayer, String s) {
                }
                @Override
                public void onVideoSizeChanged(JalnorioMediaPlayer jalnorioMediaPlayer) {
                }
            });
        } else {

            try {
                // isPrepared is reset before loading, so a completion for this item is ignored
                // until its onPrepared has run.
                isPrepared = false;
                // reset returns MediaPlayer to the Idle state, which setDataSource requires even
                // if an earlier item was loaded.
                mediaPlayer.reset();
                if (downloaded) {
                    // A downloaded item is played through the local HTTP path that
                    // MCDownloadHelper returns for its task.
                    mediaPlayer.setDataSource(MCDownloadHelper.getInstance().getHttpFilePath(downloadTask));
                } else {
                    mediaPlayer.setDataSource(url);
                }
                // 使用音乐音频流
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.prepare();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Same flow as the JalnorioMediaPlayer Prepared case, but progress comes
                        // from updateSeekbarNormal, which reads MediaPlayer.
                        if (info != null && info.isAutoplay()) {
                            isPlaying = true;
                            mediaPlayer.start();
                        }
                        isPrepared = true;
                        updateSeekbarNormal();
                        Bundle state = new Bundle();
                        state.putLong("duration", mediaPlayer.getDuration() / 1000);
                        duration = mediaPlayer.getDuration() / 1000;
                        if (Tools.getInstance().musicCallbackToView != null) {
                            Tools.getInstance().musicCallbackToView.changedState(MusicCallbackToView.MusicPlayState.Prepared, state);
                        }
                        if (Tools.getInstance().musicCallbackToFragment != null) {
                            Tools.getInstance().musicCallbackToFragment.changedState(MusicCallbackToView.MusicPlayState.Prepared, state);
                        }
                        if (mBackState != null) {
                            mBackState.call_state("", "3");
                        }
                    }
                });
                mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        LogUtil.i("正在缓冲" + String.valueOf(percent));
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Only an item whose onPrepared has run adds a learning record and reports
                        // Completed.
                        if (isPrepared) {
                            commitLearnRecords();
                            if (Tools.getInstance().musicCallbackToView != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("index", String.valueOf(index));
                                Tools.getInstance().musicCallbackToView.changedState(MusicCallbackToView.MusicPlayState.Completed, bundle);
                            }
                            if (Tools.getInstance().musicCallbackToFragment != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("index", String.valueOf(index));
                                Tools.getInstance().musicCallbackToFragment.changedState(MusicCallbackToView.MusicPlayState.Completed, bundle);
                            }
                            if (mBackState != null) {
                                mBackState.call_state("", "7");
                            }
                        }
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // reset puts the player back in Idle. Returning false lets MediaPlayer
                        // also call the completion listener, as its contract specifies.
                        mp.reset();
                        return false;
                    }
                });
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 暂停音乐
     */
    public void pauseMusic() {
        // The isJson value of the last prepared item decides which player is paused; both UI
        // callbacks get Paused whether or not the player call succeeded.
        isPlaying = false;
        if (isJson) {
            if (player != null) {
                player.pause();
            }
        } else {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
        }
        if (Tools.getInstance().musicCallbackToView != null) {
            Tools.getInstance().musicCallbackToView.changedState(MusicCallbackToView.MusicPlayState.Paused, new Bundle());
        }
        if (Tools.getInstance().musicCallbackToFragment != null) {
            Tools.getInstance().musicCallbackToFragment.changedState(MusicCallbackToView.MusicPlayState.Paused, new Bundle());
        }
    }

    /**
     * 播放音乐
     */
    public void playMusic() {
        // Resumes through the player chosen by isJson. The dispatcher calls this only while
        // Const.isForground is true.
        isPlaying = true;
        if (isJson) {
            if (player != null) {
                player.start();
            }
        } else {
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        }
        if (Tools.getInstance().musicCallbackToView != null) {
            Tools.getInstance().musicCallbackToView.changedState(MusicCallbackToView.MusicPlayState.Playing, new Bundle());
        }
        if (Tools.getInstance().musicCallbackToFragment != null) {
            Tools.getInstance().musicCallbackToFragment.changedState(MusicCallbackToView.MusicPlayState.Playing, new Bundle());
        }
    }

    /**
     * 停止音乐
     */
    private void stopMusic() {
        // Also stops the progress timer, so the UI receives no more UpdateSeekbar ticks until
        // another item is prepared.
        isPlaying = false;
        if (isJson) {
            player.stop();
        } else if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        onDestroyTask();
        if (Tools.getInstance().musicCallbackToView != null) {
            Tools.getInstance().musicCallbackToView.changedState(MusicCallbackToView.MusicPlayState.Stoped, new Bundle());
        }
        if (Tools.getInstance().musicCallbackToFragment != null) {
            Tools.getInstance().musicCallbackToFragment.changedState(MusicCallbackToView.MusicPlayState.Stoped, new Bundle());
        }
    }

    /**
     * seekbar监听.
     */
    public void seekBarListenerAciton(Bundle data) {
        // A "progress" value strictly between 0 and 1 is a fraction of the duration: 0.25 of
        // 200000 ms seeks to 50000 ms. Any other value, including 0 and 1, is an absolute position
        // in milliseconds, so "30000" seeks to 30000 ms.
        try {
            boolean fromUser = data.getBoolean("fromUser", true);
            Double progress = Double.valueOf(data.getString("progress"));
            long seek = 0;
            if (progress > 0 && progress < 1) {
                if (isJson) {
                    seek = (long) (progress * player.getDuration());
                } else {
                    seek = (long) (progress * mediaPlayer.getDuration());
                }
            } else {
                seek = progress.longValue();
            }
            if (isJson) {
                if (player != null) {
                    // fromUser defaults to true; a caller that sends false gets its value parsed
                    // but no seek.
                    if (fromUser)
                        player.seekTo(seek);
                }
            } else {
                if (mediaPlayer != null) {
                    if (fromUser)
                        mediaPlayer.seekTo((int) seek);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "time" is in seconds: 15 becomes 15000 ms, so a player at 40000 ms seeks to 55000 ms. A
     * missing or non-numeric value makes Long.valueOf throw out of this method.
     */
    public void forwardMusic(Bundle data){
        String speedTime = data.getString("time");//快进秒数
        if(TextUtils.equals(speedTime,"undefined")){
            speedTime = SPEEDTIME;
        }
        long speed = 0;
        speed =Long.valueOf(speedTime)*1000;//毫秒数

        if (isJson) {
            if (player != null) {
                long currentPosition = player.getCurrentPosition();
                player.seekTo(currentPosition + speed);
            }
        } else {
            if (mediaPlayer != null) {
                long currentPosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.seekTo((int) (currentPosition + speed));
            }
        }
    }

    /**
     * Moves back by "time" seconds, clamped at the start: from 40000 ms with 15 s it seeks to
     * 25000 ms, and from 10000 ms it seeks to 0.
     */
    public void rewindMusic(Bundle data){
        String speedTime = data.getString("time");//快退秒数
        if(TextUtils.equals(speedTime,"undefined")){
            speedTime = SPEEDTIME;
        }
        long speed = 0;
        speed =Long.valueOf(speedTime)*1000;//毫秒数
        if (isJson) {
            if (player != null) {
                long currentPostion = player.getCurrentPosition();
                currentPostion = currentPostion>speed?currentPostion-speed:0;
                player.seekTo(currentPostion);
            }
        } else {
            if (mediaPlayer != null) {
                long currentPostion = mediaPlayer.getCurrentPosition();
                currentPostion = currentPostion>speed?currentPostion-speed:0;
                mediaPlayer.seekTo((int) (currentPostion));
            }
        }
    }

    /**
     * "speed" is a rate such as "1.5". On MediaPlayer it is applied only from API 23 (M), where
     * setPlaybackParams exists; on older devices the command does nothing for that player.
     */
    private void changeplayerSpeed(Bundle data){
        String speed = data.getString("speed");
        if(isJson){
            if (player != null) {
                player.setPlayBackRate(Double.parseDouble(speed));
            }
        }else{
            if (mediaPlayer != null&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if(mediaPlayer.isPlaying()){
                    mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(Float.parseFloat(speed)));
                }else{
                    mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(Float.parseFloat(speed)));
                    mediaPlayer.pause();
                }
            }
        }
    }

    /**
     * 切下一首歌曲
     */
    private void nextPlay(Bundle data) {
        // The Bundle already carries the target item, because the service keeps no playlist of its
        // own.
        preparePlay(data);
    }

    /**
     * 切上一首歌曲
     */
    private void previousPlay(Bundle data) {
       // Same as nextPlay: the caller chooses the previous item and sends it in the Bundle.
       preparePlay(data);
    }

    /**
     * 更新进度条
     */
    private void updateSeekbar() {
        // Starts a repeating task, first after 1 s and then once a second, on the Timer's own
        // thread, so the callbacks it calls run off the main thread. Positions are sent in whole
        // seconds, for example 65432 ms becomes 65.
        task = new TimerTask() {
            @Override
            public void run() {
                Bundle data = new Bundle();
                data.putLong("duration", player.getDuration() / 1000);
                data.putLong("currentPosition", player.getCurrentPosition() / 1000);
                currentPosition = player.getCurrentPosition() / 1000;
                // The "status" key is set only for PLAYING and Paused; other states send a tick
                // with no status.
                if (player.getPlaybackState() == JalnorioMediaPlayer.PlayerState.PLAYING) {
                    data.putString("status", "playing");
                } else if (player.getPlaybackState() == JalnorioMediaPlayer.PlayerState.Paused) {
                    data.putString("status", "paused");
                }
                data.putString("title", title);
                //发消息控制界面
                if (Tools.getInstance().musicCallbackToView != null) {
                    Tools.getInstance().musicCallbackToView.changedState(MusicCallbackToView.MusicPlayState.UpdateSeekbar, data);
                }
                if (Tools.getInstance().musicCallbackToFragment != null) {
                    Tools.getInstance().musicCallbackToFragment.changedState(MusicCallbackToView.MusicPlayState.UpdateSeekbar, data);
                }
                if (mBackTime != null) {
                    mBackTime.call_Time(getItemID(), String.valueOf(player.getCurrentPosition() / 1000));
                }
            }
        };
        // onDestroyTask may have cancelled and cleared the timer, and a cancelled Timer cannot
        // schedule again, so a new one is created here.
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(task, 1000, 1000);
    }

    /**
     * MediaPlayer version of updateSeekbar; "status" is always "playing" or "paused" here,
     * depending on isPlaying.
     */
    private void updateSeekbarNormal() {
        task = new TimerTask() {
            @Override
            public void run() {
                Bundle data = new Bundle();
                data.putLong("duration", mediaPlayer.getDuration() / 1000);
                data.putLong("currentPosition", mediaPlayer.getCurrentPosition() / 1000);
                currentPosition = mediaPlayer.getCurrentPosition() / 1000;
                if (mediaPlayer.isPlaying()) {
                    data.putString("status", "playing");
                } else {
                    data.putString("status", "paused");
                }
                data.putString("title", title);

                //发消息控制界面
                if (Tools.getInstance().musicCallbackToView != null) {
                    Tools.getInstance().musicCallbackToView.changedState(MusicCallbackToView.MusicPlayState.UpdateSeekbar, data);
                }
                if (Tools.getInstance().musicCallbackToFragment != null) {

                    Tools.getInstance().musicCallbackToFragment.changedState(MusicCallbackToView.MusicPlayState.UpdateSeekbar, data);
                }
                if (mBackTime != null) {
                    mBackTime.call_Time(getItemID(), String.valueOf(mediaPlayer.getCurrentPosition() / 1000));
                }
            }
        };
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(task, 1000, 1000);
    }


    /**
     * The getters below return static values, so they still hold the last item's data between
     * items and after the service is destroyed.
     */
    public static AudioPlayBean.DataBean getCurrentPlayInfo() {
        return info;
    }

    public static boolean getPlayStatus() {
        return isPlaying;
    }

    public static long getPlayDuration() {
        return duration;
    }

    public static long getPlayCurrentPostion() {
        return currentPosition;
    }

    /*******************
     * 学习记录上传
     **************************/
    private MCSectionModel mCurrentPlaySection;

    /**
     * Always replaces the section with a new model, starting at 0 s. When info is null the model
     * stays empty.
     */
    public void setCurrentPlayingSection(AudioPlayBean.DataBean info) {
        mCurrentPlaySection = new MCSectionModel();
        if(info!=null) {
            mCurrentPlaySection.setId(info.getItemID());
            mCurrentPlaySection.setCourseId(info.getCourseID());
            mCurrentPlaySection.setName(info.getTitle());
            mCurrentPlaySection.setMediaUrl(info.getResourceURL());
            mCurrentPlaySection.setStartTime(0);
        }
    }

    /**
     * Closes the current section using the last progress tick and the prepared duration, both in
     * seconds. Sections whose name contains 宣传 are not recorded.
     */
    public void addPreviousRecord() {
        if (mCurrentPlaySection != null) {
            mCurrentPlaySection.setEndTime(getPlayCurrentPostion());
            mCurrentPlaySection.setTotalTime(getPlayDuration());
            if (!mCurrentPlaySection.getName().contains("宣传")) {
                LearnRecordManager.addLearnRecord(this, mCurrentPlaySection);
            }
        }
    }

    /**
     * After committing for VideoConfig.loginId and the section's course, moves the start time to
     * the current position, so the next record for the same section begins where this one ended,
     * for example at 120 s.
     */
    public void commitLearnRecords() {
        addPreviousRecord();
        if (mCurrentPlaySection != null) {
            LearnRecordUtils.getInstance(this).commitLearnRecords(VideoConfig.loginId, mCurrentPlaySection.getCourseId());
            mCurrentPlaySection.setStartTime(getPlayCurrentPostion());
        }
    }

    /**
     * Records are committed first, while the static position and duration still describe the item
     * that was playing.
     */
    @Override
    public void onDestroy() {
        commitLearnRecords();
        onDestroyTask();
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Clearing the static callbacks stops later calls into listeners owned by other
        // components.
        mBackState = null;
        mBackTime = null;
        super.onDestroy();
    }

    /**
     * Timer.cancel drops all scheduled ticks. Both fields are cleared so the next updateSeekbar
     * builds a new timer and task.
     */
    private void onDestroyTask() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /**
     * Each bind gets a new Binder whose getService returns this instance, so bound clients can
     * call the public methods directly.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return new Binder();
    }

    public class Binder extends android.os.Binder {
        public AudioPlayService getService() {
            return AudioPlayService.this;
        }
    }

    /*********************
     * 音频在所有页面上使用音频播放状态及时间通知
     *********************/
    /*音频状态通知*/
    public static CallBackState mBackState;

    /**
     * In the calls shown, code is always "" and msg is the state code explained in the listener
     * comment.
     */
    public interface CallBackState {
        void call_state(String code, String msg);
    }

    /*音频时间通知*/
    public static CallBackTime mBackTime;

    /**
     * Receives the current item id as code and the position in whole seconds as msg, once per
     * progress tick.
     */
    public interface CallBackTime {
        void call_Time(String code, String msg);
    }

    /**
     * One static slot: a later call replaces the earlier listener, and onDestroy clears it.
     */
    public static void setCallBackState(CallBackState mCallBackState) {
        mBackState = mCallBackState;
    }

    public static void setCallBackTime(CallBackTime mCallBackTime) {
        mBackTime = mCallBackTime;
    }

    /**
     * Returns "" when no item has been prepared, so the time callback always gets a non-null id.
     */
    public static String getItemID(){
        if(info!=null){
            return info.getItemID();
        }
        return "";
    }
}
