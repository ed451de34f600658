/*
 * Plays one course section in the inherited video view. setData copies a VideoItemModel into an
 * MCSectionModel. preparePlay then either starts playback or shows the not-Wi-Fi overlay until the
 * user taps it. Player state changes go to callBackState, and once a video plays, a one-second
 * timer reports its position through callBackTime. A second timer commits learning records every
 * minute, and a connectivity receiver registered in the constructor pauses or resumes playback as
 * the network changes. onDestroy unregisters that receiver and cancels both timers.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.manager.ThreadManager;
import com.jalnorio.webkit.baselib.utils.DisplayUtils;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.download.model.MCSectionModel;
import com.jalnorio.wtyvideoplayerkit.download.network.MCNetwork;
import com.jalnorio.wtyvideoplayerkit.learntime.DBManager;
import com.jalnorio.wtyvideoplayerkit.learntime.model.LearnTimeModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VideoItemModel;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.utils.AppUtils;
import com.jalnorio.wtyvideoplayerkit.utils.DataFactory;
import com.jalnorio.wtyvideoplayerkit.utils.MCResolution;
import com.jalnorio.wtyvideoplayerkit.utils.Tools;

import java.util.Timer;
import java.util.TimerTask;

public class AliBigVideoPlayView extends AliJalnorioVideoView implements
        AliJalnorioVideoView.FullScreenCallBack, View.OnClickListener, AliJalnorioVideoView.FixBtnCallBack {
    /**
     * URL from setData; startNewVideo returns without playing while it is empty, and URL-decodes
     * it before handing it to the player.
     */
    private String play_URL;
    private MCSectionModel mCurrentPlaySection;
    /**
     * timer/task drive the position reports and timerRecord/taskRecord drive the record commits;
     * tasks are replaced rather than rescheduled because a cancelled TimerTask cannot be scheduled
     * again.
     */
    private Timer timer;
    private TimerTask task;
    private TimerTask taskRecord;
    private Timer timerRecord;
    public DBManager dbManager = new DBManager();
    /**
     * Set when the user taps the not-Wi-Fi overlay; after that preparePlay plays on mobile data
     * too, and nothing in this class sets it back to false.
     */
    private boolean userIsClick = false;
    /**
     * Saved playback position; 0 means "start over" through startNewVideo, any other value resumes
     * through start(currentPosition).
     */
    private int currentPosition;
    private NetWorkBroadCastReceiver mReceiver;

    /**
     * The receiver is registered on the context passed here and only onDestroy unregisters it, so
     * every constructed view needs an onDestroy call.
     */
    public AliBigVideoPlayView(Context mContext) {
        super(mContext);
        //头显示wifi网络监听广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("module_method_broadcast");
        mReceiver = new NetWorkBroadCastReceiver();
        mContext.registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Acts only when checkUrlType reports ALI_TYPE; start runs before seekTo so a paused player
     * resumes at the new point, and other URL types ignore the call.
     */
    public void seekTo(int seekTime) {
        int type = checkUrlType();
        if (type == ALI_TYPE) {
            aliyunVodPlayer.start();
            aliyunVodPlayer.seekTo(seekTime);
        }
    }

    public void setData(VideoItemModel videoItem) {
        //加入之前的记录
        addPreviousRecord();
        mCurrentPlaySection = new MCSectionModel();
        initWithActivity(BaseConstants.mainActivity);
        setFullScreenCallBack(this);
        setFixBtnCallBack(this);
        setOnClickListener(this);
        // With a null item the callbacks are still registered, but nothing plays and no record
        // timer starts.
        if (videoItem != null) {
            mCurrentPlaySection.setId(videoItem.getId());
            mCurrentPlaySection.setCourseId(videoItem.getCourseID());
            mCurrentPlaySection.setName(videoItem.getTitle());
            mCurrentPlaySection.setRect(videoItem.getRect());
            mCurrentPlaySection.setMediaUrl(videoItem.getResourceUrl());
            mCurrentPlaySection.setSeekTime(videoItem.getSeekTime());
            if (videoItem.getM3U8Info() != null) {
                mCurrentPlaySection.setM3U8Info(videoItem.getM3U8Info());
            }
            play_URL = videoItem.getResourceUrl();
            setCurrentPlayingSection(mCurrentPlaySection);
            preparePlay();
            startTaskRecord();
        }
    }

    /**
     * Three outcomes: no network does nothing; Wi-Fi, or mobile data after a tap on the overlay,
     * starts the video; mobile data without a tap shows the overlay and waits for onClick.
     */
    private void preparePlay() {
        if (mRlNotWifiStatu != null) {
            mRlNotWifiStatu.setOnClickListener(this);
        }
        if (MCNetwork.checkedNetwork(mContext)) {
            // The condition reduces to Wi-Fi connected or userIsClick.
            if (MCNetwork.isWifiContected(mContext) || (!MCNetwork.isWifiContected(mContext) && userIsClick)) {
                startNewVideo();
            } else if (!userIsClick) {
                mRlNotWifiStatu.setVisibility(View.VISIBLE);
            }
        }
    }

    public void startNewVideo() {
        if (TextUtils.isEmpty(play_URL)) {
            return;
        }
        // Each player state is forwarded to callBackState as a code string; complete, prepare and
        // play are posted to the UI handler, while pause calls back on whichever thread the player
        // uses.
        this.setAliLisener(new AliJalnorioVideoView.AliBackStateComplete() {

            @Override
            public void ali_backStateComplete(long duration, long currentPosition) {
                ThreadManager.postTaskToUIHandler(new Runnable() {
                    @Override
                    public void run() {
                        if (callBackState != null) {
                            callBackState.call_back_state("", "7");
                        }
                    }
                });
            }

            @Override
            public void ali_backStatePrepare() {
                ThreadManager.postTaskToUIHandler(new Runnable() {
                    @Override
                    public void run() {
                        if (callBackState != null) {
                            callBackState.call_back_state("", "3");
                        }
                    }
                });
            }

            @Override
            public void ali_backStatePlay() {
                ThreadManager.postTaskToUIHandler(new Runnable() {
                    @Override
                    public void run() {
                        if (callBackState != null) {
                            callBackState.call_back_state("", "5");
                        }
                        // Each play event restarts the position timer, so resuming after a pause
                        // keeps exactly one reporting task.
                        updateSeekbar();
                    }
                });
            }

            @Override
            public void ali_backStatePause() {
                if (callBackState != null) {
                    callBackState.call_back_state("", "6");
                }
            }
        });

        // The seek time comes from the section when it has a non-empty one, otherwise an empty
        // string is passed.
        if (mCurrentPlaySection == null) {
            setMediaUrlAndTime(DataFactory.toURLDecoded(play_URL), "");
        } else {
            setMediaUrlAndTime(DataFactory.toURLDecoded(play_URL), !TextUtils.isEmpty(mCurrentPlaySection.getSeekTime()) ? mCurrentPlaySection.getSeekTime() : "");
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the overlay permits mobile-data playback for the rest of this view's life, hides
        // the overlay and registers a fragment callback that hides it again.
        if (v.getId() == R.id.rl_notWifiStatu) {
            userIsClick = true;
            mRlNotWifiStatu.setVisibility(View.GONE);
            // Captured before branching: 0 starts the video fresh, anything else resumes at that
            // position.
            currentPosition = getCurrentPosition();
            ali_fragment.setNoWifiCallBack(new AliFragment.NoWifiCallBack() {
                @Override
                public void nowifi() {
                    mRlNotWifiStatu.setVisibility(View.GONE);
                }
            });
            if (currentPosition == 0) {
                startNewVideo();
            } else {
                start(currentPosition);
            }
        }
    }

    @Override
    public void clickBack() {
        Bundle data = new Bundle();
        // Forwards controller code 20022 with an empty Bundle to the shared Tools listener.
        Tools.getInstance().listener.onController(20022, data);
    }

    @Override
    public void adjustVideoView() {
        // Layout follows isFullScreen; both branches post their changes to the UI handler.
        if (isFullScreen()) {
            setFullScreen();
        } else {
            setVerticalScreen();
        }
    }

    private void setVerticalScreen() {
        // Without a section or rect the layout is left unchanged.
        if (mCurrentPlaySection == null || mCurrentPlaySection.getRect() == null) {
            return;
        }
        ThreadManager.postTaskToUIHandler(new Runnable() {
            @Override
            public void run() {
                //配置后台的数据
                int rect_width = mCurrentPlaySection.getRect().getW();
                int rect_height = (int) mCurrentPlaySection.getRect().getH();
                // X and Y arrive as strings, so a non-integer value makes Integer.parseInt throw
                // NumberFormatException inside the posted task.
                int rect_y = Integer.parseInt(mCurrentPlaySection.getRect().getY());
                int rect_x = Integer.parseInt(mCurrentPlaySection.getRect().getX());
                ViewGroup.LayoutParams layoutParams = mRootView.getLayoutParams();
                if (layoutParams == null) {
                    return;
                }
                // Rect sizes are in dp. Example: at density 3 a 375x211 dp rect is 1125 px wide;
                // on a 1080 px screen width becomes 1080 and height 1080*211/375 = 607 (integer
                // division). A rect narrower than the screen is used at its own dp size.
                if (MCResolution.getInstance(mContext).getDevWidth(mContext) <= AppUtils.dp2px(mContext, rect_width)) {
                    layoutParams.width = MCResolution.getInstance(mContext).getDevWidth(mContext);
                    layoutParams.height = layoutParams.width * rect_height / rect_width;
                } else {
                    layoutParams.width = AppUtils.dp2px(mContext, rect_width);
                    layoutParams.height = AppUtils.dp2px(mContext, rect_height);
                }
                mRootView.setLayoutParams(layoutParams);
                ViewGroup.MarginLayoutParams margin;
                // Margins need MarginLayoutParams; existing ones are reused, otherwise the plain
                // params are wrapped.
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    margin = (ViewGroup.MarginLayoutParams) layoutParams;
                } else {
                    margin = new ViewGroup.MarginLayoutParams(layoutParams);
                }
                margin.setMargins(AppUtils.dp2px(mContext, rect_x), AppUtils.dp2px(mContext, rect_y), 0, 0);
                mRootView.setLayoutParams(margin);
            }
        });
    }

    private void setFullScreen() {
        ThreadManager.postTaskToUIHandler(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = mRootView.getLayoutParams();
                // Fills the DisplayUtils height and width with zero margins, undoing the rect
                // offset from setVerticalScreen.
                layoutParams.height = DisplayUtils.getInstance(mContext).getDpiH(mContext);
                layoutParams.width = DisplayUtils.getInstance(mContext).getDpiW(mContext);
                mRootView.setLayoutParams(layoutParams);
                ViewGroup.MarginLayoutParams margin;
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    margin = (ViewGroup.MarginLayoutParams) layoutParams;
                } else {
                    margin = new ViewGroup.MarginLayoutParams(layoutParams);
                }
                margin.setMargins(0, 0, 0, 0);
                mRootView.setLayoutParams(margin);
            }
        });
    }

    private void startTaskRecord() {
        // The section's title is required both for the header text and to decide on recording.
        if (mCurrentPlaySection == null || mCurrentPlaySection.getTitle() == null) {
            return;
        }
        //设置顶部显示的标题名字
        setCourseName(mCurrentPlaySection.getTitle());
        // A section titled 宣传视频 shows its name but starts no record timer.
        if (mCurrentPlaySection.getTitle().equals("宣传视频")) {
            return;
        }
        //计算时间记录
        if (taskRecord != null) {
            taskRecord.cancel();
        }
        taskRecord = new TimerTask() {
            @Override
            public void run() {
                commitLearnRecords();
            }
        };
        if (timerRecord == null) {
            timerRecord = new Timer();
        }
        // Zero delay commits once right away on the timer thread, then every 60,000 ms.
        timerRecord.schedule(taskRecord, 0, 60 * 1000);
    }

    /**
     * 改变进度条
     */
    private void updateSeekbar() {
        // Only one reporting task may run; the old one is cancelled before its replacement is
        // scheduled on the same Timer.
        if (task != null) {
            task.cancel();
        }
        task = new TimerTask() {
            @Override
            public void run() {
                ThreadManager.postTaskToUIHandler(new Runnable() {
                    @Override
                    public void run() {
                        if (callBackTime != null) {
                            // Milliseconds become whole seconds by integer division, e.g. 65,400
                            // ms reports "65".
                            callBackTime.call_back_time("", String.valueOf(getCurrentPosition() / 1000));
                        }
                    }
                });
            }
        };
        if (timer == null) {
            timer = new Timer();
        }
        // First report after one second, then every second; the task runs on the Timer thread and
        // posts to the UI handler.
        timer.schedule(task, 1000, 1000);
    }

    /**
     * Inner class so it can drive this view's playback and overlay directly.
     */
    public class NetWorkBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // Takes the player's position whenever it has one, so a position saved earlier by
                // onClick or a previous broadcast is kept only while the player reports 0.
                if (getCurrentPosition() != 0) {
                    currentPosition = getCurrentPosition();
                }
                // Network state is checked against BaseConstants.mainActivity rather than the
                // receiver's context.
                if (MCNetwork.checkedNetwork(BaseConstants.mainActivity)) {
                    if (MCNetwork.isWifiContected(BaseConstants.mainActivity)) {
                        // On Wi-Fi playback resumes or restarts whether or not the user tapped the
                        // overlay.
                        if (currentPosition == 0) {
                            startNewVideo();
                        } else {
                            start(currentPosition);
                        }
                        mRlNotWifiStatu.setVisibility(View.GONE);
                    } else {
                        // On mobile data the video pauses and the overlay returns even after an
                        // earlier tap, because userIsClick is not checked here.
                        pause();
                        mRlNotWifiStatu.setVisibility(View.VISIBLE);
                        ali_fragment.hideMediaController_();
                    }
                } else {
                    // With no network at all the same pause-and-overlay path is taken.
                    pause();
                    mRlNotWifiStatu.setVisibility(View.VISIBLE);
                    ali_fragment.hideMediaController_();
                }
            }
        }
    }

    /**
     * Stores one LearnTimeModel row; the course ID is empty when no section is set.
     */
    public void setLearnTimeDataToModel() {
        LearnTimeModel timeModel = new LearnTimeModel();
        if (mCurrentPlaySection == null) {
            timeModel.setCourseId("");
        } else {
            timeModel.setCourseId(mCurrentPlaySection.getCourseId());
        }
        timeModel.setLoginId(VideoConfig.loginId);
        long time = System.currentTimeMillis();//ms
        long startTime = VideoConfig.startTime / 1000L; //s
        long endTime = time / 1000L; //s
        // Both times are truncated to seconds before subtracting, e.g. start 10,500 ms and now
        // 70,200 ms give 70 - 10 = 60.
        String learnTime = String.valueOf((endTime - startTime)); //s
        timeModel.setLearnTime(learnTime);
        dbManager.insertTimeData(timeModel);
    }

    public void commitLearnTime() {
        // Without a section nothing is committed.
        if (mCurrentPlaySection != null) {
            dbManager.commitLearnRecords(VideoConfig.loginId, mCurrentPlaySection.getCourseId());
        }
    }

    public void onDestroy() {
        // The receiver goes first so a connectivity change cannot restart playback mid-teardown; a
        // second onDestroy call would make unregisterReceiver throw IllegalArgumentException.
        mContext.unregisterReceiver(mReceiver);
        removeTask();
        // Timers are cancelled first, so this direct call is the last commit.
        commitLearnRecords();
        removeFragment();
        release();
        setCallBackState(null);
        setCallBackTime(null);
    }

    /**
     * Both Timers are cancelled and nulled, since a cancelled Timer cannot accept tasks;
     * updateSeekbar and startTaskRecord create new ones if called later.
     */
    public void removeTask() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timerRecord != null) {
            timerRecord.cancel();
            timerRecord = null;
        }
        if (taskRecord != null) {
            taskRecord.cancel();
            taskRecord = null;
        }
    }
}
