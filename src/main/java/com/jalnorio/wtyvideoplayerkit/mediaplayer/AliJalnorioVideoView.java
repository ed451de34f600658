/*
 * A RelativeLayout that inflates its control layout and wraps an Aliyun player fragment taken from
 * the host activity. It relays that fragment's prepared, play, pause and complete events to
 * optional listeners and uploads learning records for the current section. Calls must follow this
 * order: construct the view, call initWithActivity to bind the fragment and player, call
 * setCurrentPlayingSection, then call setMediaUrlAndTime before startPlay. Each control method
 * branches on checkUrlType, which is derived from currentUrl; the Ali branch is the one that calls
 * AliPlayer. mCurrentPlaySection is shared state: seek-bar and lifecycle callbacks write its
 * start, end and total times before LearnRecordManager.addLearnRecord sends it.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.jalnorio.JalnorioIsHeader;
import com.jalnorio.mediaplayer.JalnorioSegDownloadTaskRunner;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.download.model.MCSectionModel;
import com.jalnorio.wtyvideoplayerkit.learnrecord.LearnRecordManager;
import com.jalnorio.wtyvideoplayerkit.learnrecord.LearnRecordUtils;
import com.jalnorio.wtyvideoplayerkit.learnrecord.model.QueryLearnRecordModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.MediaLineModel;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.service.SaveRecordInterface;
import com.jalnorio.wtyvideoplayerkit.utils.LogUtil;
import com.jalnorio.wtyvideoplayerkit.utils.StringUtils;
import com.jalnorio.wtyvideoplayerkit.utils.Tools;

import java.util.List;

public class AliJalnorioVideoView extends RelativeLayout implements AliFragment.FullScreenHandler {

    /**
     * Used only by the error log in setMediaUrlAndTime.
     */
    private static final String TAG = "VideoPlayFragment";
    protected Context mContext;
    protected RelativeLayout mRootView;
    protected RelativeLayout mRlNotWifiStatu;
    protected Activity parentActivity;

    //switch flag
    protected static final int MP4_TYPE = 1;
    protected static final int JSON_TYPE = 2;
    protected static final int OTHER_TYPE = 3;
    /**
     * checkUrlType returns this for any non-empty currentUrl.
     */
    protected static final int ALI_TYPE = 4;

    /**
     * Assigned by setMediaUrlAndTime. Until then checkUrlType cannot return ALI_TYPE, so getPlayer
     * returns null and the position and duration getters return 0.
     */
    protected String currentUrl;

    private FullScreenCallBack fullScreenCallBack;
    public MCTimeInterface timeInterface;         //学习进度监听
    public SaveRecordInterface recordInterface;   //记录学习记录
    /**
     * Cached when the player is prepared. getTimeTotal falls back to it when the player reports a
     * duration of 0. It uses the same unit as getDuration.
     */
    public int ali_durition;//阿里播放器视频总时长

    //阿里播放器fragment
    protected AliFragmentChild ali_fragment;
    public AliBackStateComplete ali_complete;//阿里播放器状态监听
    public RecordCallBack recordCallBack;//获取学习记录集合
    public FixBtnCallBack fixBtnCallBack;//回调固定层
    public CallBackState callBackState;//播放器状态回调

    private String time;//进度
    private ImageView fixed_back_to;
    protected AliPlayer aliyunVodPlayer = null;
    private List<QueryLearnRecordModel.DataBean> queryLearnRecord;
    /**
     * checkUrlType returns JSON_TYPE when this is non-null and currentUrl is empty.
     */
    JalnorioSegDownloadTaskRunner jalnorioSegDownloadTaskRunner;

    protected String courseName;
    protected View surfaceView;
    protected View surfaceView_ali;
    /**
     * Null turns off record uploads, record queries and the seek-bar time updates.
     */
    private MCSectionModel mCurrentPlaySection;

    public AliJalnorioVideoView(Context context) {
        super(context);
        // Each constructor funnels into initView.
        initView(context);


    }


    public AliJalnorioVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AliJalnorioVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        this.mContext = context;
        // Guards against inflating twice. Inflating with this view as root attaches the layout and
        // returns the root, so mRootView ends up being this view.
        if (mRootView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mRootView = (RelativeLayout) inflater.inflate(R.layout.ali_video_control_layout, this);
        }

        mRlNotWifiStatu = mRootView.findViewById(R.id.rl_notWifiStatu);
        fixed_back_to = mRootView.findViewById(R.id.fixed_back_to);
        fixed_back_to.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click with no callback registered does nothing.
                if(fixBtnCallBack!=null)
                {
                    fixBtnCallBack.clickBack();
                }
            }
        });


    }

    public void initWithActivity(Activity activity) {
        parentActivity = activity;
        // The activity's layout must already hold R.id.jalnorio_ali_fragment as an AliFragmentChild,
        // or the next call fails.
        ali_fragment = (AliFragmentChild) activity.getFragmentManager()
                .findFragmentById(R.id.jalnorio_ali_fragment);
        // Each event is sent to callBackState as a state string: "3" for prepared, "5" for play,
        // "6" for pause and "7" for complete.
        ali_fragment.setCompleteListener(new AliFragment.AliPlayComplete() {
            @Override
            public void complete(long duration, long currentPosition) {
                if (callBackState != null) {
                    callBackState.call_back_state("", "7");
                }
                // Completion does work only when ali_complete is set. It uploads the record at the
                // final position, then rewinds to 0 and pauses, so the next play starts from the
                // beginning.
                if (ali_complete != null) {
                    ali_complete.ali_backStateComplete(duration, currentPosition);
                    addPreviousRecord();
                    ali_fragment.seekTo_(0);
                    ali_fragment.pause_();

                }
            }

            @Override
            public void prepared(boolean state_prepare) {
                if (callBackState != null) {
                    callBackState.call_back_state("", "3");
                }
                if (ali_complete != null) {
                    // ali_backStatePrepare fires only when the fragment passes false.
                    if (!state_prepare) {
                        ali_complete.ali_backStatePrepare();
                    }
                    if (mCurrentPlaySection != null) {
                        // The duration is cached before the record query so that getTimeTotal and
                        // getDurition already have a value when the bar is drawn.
                        ali_durition = (int) aliyunVodPlayer.getDuration();

                        mCurrentPlaySection.setTotalTime(getTimeTotal());
                        RecordCallBack call_play = new RecordCallBack() {
                            @Override
                            public void getRecord(List<QueryLearnRecordModel.DataBean> learnRecordModels) {
                                //上层进度条绘制
                                showRecordLine(getDurition(), learnRecordModels);
                                if (recordCallBack != null) {
                                    recordCallBack.getRecord(learnRecordModels);
                                }
                            }
                        };
                        // The query result is drawn on the seek bar through call_play, which
                        // also hands it to recordCallBack. queryLearnRecord only keeps the
                        // returned value.
                        queryLearnRecord = LearnRecordManager.queryLearnRecordAli(mContext, mCurrentPlaySection, call_play);
                    }
                }
            }

            @Override
            public void play() {
                if (callBackState != null) {
                    callBackState.call_back_state("", "5");
                }
                if (ali_complete != null) {
                    ali_complete.ali_backStatePlay();
                }

            }

            @Override
            public void pause() {
                if (callBackState != null) {
                    callBackState.call_back_state("", "6");
                }

                if (ali_complete != null) {
                    ali_complete.ali_backStatePause();
                }

            }

        });

        aliyunVodPlayer = ali_fragment.getMediaPlayer();
        PlayerConfig config = aliyunVodPlayer.getConfig();
        // The first header value becomes the player referrer. A null or empty list leaves the
        // config as it was. setConfig must be called for the change to take effect.
        if (JalnorioIsHeader.header_value_list != null && JalnorioIsHeader.header_value_list.size() > 0) {
            config.mReferrer = JalnorioIsHeader.header_value_list.get(0);
        }
        aliyunVodPlayer.setConfig(config);

        // setMediaUrlAndTime makes this surface visible when an Ali URL is loaded.
        surfaceView_ali = ali_fragment.getView().findViewById(R.id.ali_sur);
        // Registering this view lets the fragment's own full-screen button reach isFullScreen_ and
        // toggleFullScreen_.
        ali_fragment.setFullScreenHandler_(this);
        ali_fragment.setSetStartTimeListener(new AliFragment.SetStartTime() {
            @Override
            public void setStartTime(String time_start) {
                String time = time_start;

                // An empty start time is treated as 0. Integer.parseInt throws on any text that is
                // not a plain integer, such as "12.5".
                if (TextUtils.isEmpty(time_start)) {
                    time = "0";
                }
                mCurrentPlaySection.setStartTime(Integer.parseInt(time));
            }
        });
    }

    /**
     * 上传学习记录
     */
    public void addPreviousRecord() {
        // Positions are in milliseconds and are stored in seconds. For example, 65432 ms at the
        // current position gives an end time of 65. Sections whose name contains "宣传" are never
        // uploaded.
        if (mCurrentPlaySection != null) {
            mCurrentPlaySection.setEndTime(this.getCurrentPosition() / 1000);
            mCurrentPlaySection.setTotalTime(this.getTimeTotal() / 1000);
            if(!mCurrentPlaySection.getName().contains("宣传"))
            {
                LearnRecordManager.addLearnRecord(mContext, mCurrentPlaySection);
            }
        }
    }

    /**
     * 上传学习记录
     */
    public void commitLearnRecords() {
        // The current segment is stored first, then every stored record for the course is
        // committed. Finally the start time moves to the current position, so the next segment
        // begins where this one ended; at 90500 ms the new start is 90.
        addPreviousRecord();
        if (mCurrentPlaySection != null) {
            LearnRecordUtils.getInstance(mContext).commitLearnRecords(VideoConfig.loginId, mCurrentPlaySection.getCourseId());
            mCurrentPlaySection.setStartTime(this.getCurrentPosition() / 1000);
        }
    }

    /**
     * 接收当前选中的播放小节
     *
     * @param mCurrentPlaySection 播放小节
     */
    public void setCurrentPlayingSection(MCSectionModel mCurrentPlaySection) {
        this.mCurrentPlaySection = mCurrentPlaySection;
    }

    /**
     * 在进度条上绘制已学习的记录段
     */
    public void showRecordLine(int duration, List<QueryLearnRecordModel.DataBean> learnRecordModels) {
        // Returns without touching the bar when there is no main activity, no record list, or no
        // progress view for the current type.
        if (VideoConfig.mainActivity == null) return;
        if (learnRecordModels == null) return;
        AnnProgress progress = getAnnProgressObject();
        if (progress == null) return;
        // Clearing first makes each query replace the segments drawn before it.
        progress.showInfoList.clear();
        for (QueryLearnRecordModel.DataBean learnRecordModel : learnRecordModels) {
            // Entries of type "undo" are not drawn.
            if (learnRecordModel.getType().equals("undo")) continue;
            MediaLineModel mediaLineModel = new MediaLineModel();
            // A parse failure is only printed. The model is kept with whatever indexes were set
            // before the failure, then goes through the same start-after-end check.
            try {
                mediaLineModel.startIndex = StringUtils.timeForString(learnRecordModel.getStartTime());
                mediaLineModel.endIndex = StringUtils.timeForString(learnRecordModel.getEndTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
            //修正数据错误
            if (mediaLineModel.startIndex > mediaLineModel.endIndex) continue;
            // The duration arrives in milliseconds and is stored in seconds per segment, so 125000
            // becomes 125.
            mediaLineModel.duration = duration / 1000;
            progress.showInfoList.add(mediaLineModel);
        }
        //没有数据的时候添加默认
        if (progress.showInfoList.size() == 0) {
            // With no drawable segment, a single zero-length placeholder is added so the bar still
            // updates, carrying the duration as passed in.
            progress.showInfoList.add(new MediaLineModel(0L, 0L, duration));
        }
        progress.update();
    }

    /**
     * 处理视频上传学习记录
     */
    private void setRecordListener() {
        //游标记录,进度绘制
        setRecordListener(new SaveRecordInterface() {
            @Override
            public void trackSeekBar(SeekBar seekBar, long duration) {
                LogUtil.i("==========trackSeekBar=======", String.valueOf(duration));
                if (mCurrentPlaySection == null) return;
                // Converts the bar position to seconds. With progress 500 and duration 120000, the
                // result is 500*120000/1000/1000 = 60. Because duration is a long, the product is
                // computed in long arithmetic.
                mCurrentPlaySection.setEndTime(seekBar.getProgress() * duration / 1000 / 1000);
                mCurrentPlaySection.setCourseId(mCurrentPlaySection.getCourseId());
                mCurrentPlaySection.setTotalTime(getTimeTotal() / 1000);

                //上传当前学习记录
                if(!mCurrentPlaySection.getName().contains("宣传"))
                {
                    LearnRecordManager.addLearnRecord(mContext, mCurrentPlaySection);
                }

            }

            @Override
            public void afterTrackSeekbar(SeekBar seekBar, long duration) {
                LogUtil.i("==========afterTrackSeekbar=======", String.valueOf(duration));
                if (mCurrentPlaySection == null) return;
                // After a seek, the start time moves to the seek target, so the next uploaded
                // record covers playback from there.
                mCurrentPlaySection.setStartTime(duration * seekBar.getProgress() / 1000 / 1000);
            }

            @Override
            public void progressChanged(SeekBar seekBar, long duration, boolean fromUser) {
                LogUtil.i("==========progressChanged=======", String.valueOf(duration));
                // Only changes made by playback move the end time. Changes from a user drag are
                // handled by trackSeekBar and afterTrackSeekbar.
                if (!fromUser) {
                    if (mCurrentPlaySection == null) return;
                    mCurrentPlaySection.setEndTime(seekBar.getProgress() * duration / 1000 / 1000);
                }
            }
        });
    }

    /**
     * 设置播放地址和播放类型
     *
     * @param url_what
     * @param time_
     */
    public void setMediaUrlAndTime(String url_what, String time_) {
        //验证
        if (TextUtils.isEmpty(url_what)) {
            return;
        }
        // A decimal start time is cut at the point, so "12.7" becomes "12". An empty value seeks
        // to "0" but leaves the section's start time untouched.
        String time = time_;
        if (TextUtils.isEmpty(time_)) {
            time = "0";
        } else {
            if (time_.contains(".")) {
                time = time_.substring(0, time_.indexOf("."));
            }
            if (mCurrentPlaySection != null) {
                mCurrentPlaySection.setStartTime(Integer.parseInt(time));
            }
        }
        currentUrl = url_what;
        // currentUrl is assigned just before this, so a non-empty URL always selects ALI_TYPE
        // here.
        int urlType = checkUrlType();
        switch (urlType) {
            case MP4_TYPE:
            case JSON_TYPE:
                break;
            case ALI_TYPE:
                // The section and seek time are handed over before setVideoPath, so the fragment
                // has them when it loads the video.
                ali_fragment.setCurrentModel(mCurrentPlaySection);
                ali_fragment.setSeekTime_(time);
                if (ali_fragment != null) {
                    ali_fragment.getView().setVisibility(View.VISIBLE);
                    surfaceView_ali.setVisibility(View.VISIBLE);
                    ali_fragment.setVideoPath(currentUrl);
                }
                break;
            default:
                Log.e(TAG, "播放路径不符合条件：" + url_what);
                break;
        }
        // The record listener is installed for every non-empty URL, whatever type it maps to.
        setRecordListener();
    }

    public void startPlay() {
        int urlType = checkUrlType();
        switch (urlType) {
            case MP4_TYPE:

                break;
            case JSON_TYPE:

                break;
            case ALI_TYPE:
                aliyunVodPlayer.start();
                break;
        }
    }

    public void setMediaUrl(JalnorioSegDownloadTaskRunner jalnorioSegDownloadTaskRunner) {
        setRecordListener();
    }

    /**
     * 仅设置学习记录监听
     *
     * @param url
     */
    public void setMediaUrl(String url) {
        setRecordListener();
    }

    /**
     * An empty URL gives JSON_TYPE when a segment runner is set and OTHER_TYPE otherwise. A
     * non-empty URL gives ALI_TYPE.
     */
    public int checkUrlType() {
        if (TextUtils.isEmpty(currentUrl)) {
            if (jalnorioSegDownloadTaskRunner != null) {
                return JSON_TYPE;
            } else {
                return OTHER_TYPE;
            }

        } else if (!TextUtils.isEmpty(currentUrl)) {
            return ALI_TYPE;
        } else {
            return OTHER_TYPE;
        }


    }

    /**
     * Only the player is released. Taking the fragment out of the activity is handled by
     * removeFragment.
     */
    public void release() {
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.release();
        }

    }


    public boolean isPlaying() {
        int urlType = checkUrlType();
        switch (urlType) {
            case MP4_TYPE:
                return false;
            case JSON_TYPE:
                return false;
            case ALI_TYPE:
                // Asks the fragment rather than the player for its playing state.
                return ali_fragment.isPlaying_();
            default:
                break;
        }
        return false;
    }

    /**
     * @return 获取当前播放时间
     */
    public int getCurrentPosition() {
        // getPlayer is non-null only for ALI_TYPE, so before a URL is set this returns 0. The
        // position is read through the fragment.
        if (getPlayer() == null) {
            return 0;
        }
        if (getPlayer().equals(aliyunVodPlayer)) {
            return (int) ali_fragment.getCurrentPosition();
        }
        return 0;
    }

    /**
     * @return 获取视频总时长
     */
    public int getTimeTotal() {
        if (getPlayer() == null) {
            return 0;
        }
        if (getPlayer().equals(aliyunVodPlayer)) {
            // A duration of 0, for example before preparation, falls back to the value cached at
            // the last prepare.
            if ((int) aliyunVodPlayer.getDuration() == 0) {
                return ali_durition;
            }
            return (int) aliyunVodPlayer.getDuration();
        }
        return 0;
    }

    public void pause() {
        int urlType = checkUrlType();
        switch (urlType) {
            case MP4_TYPE:
                break;
            case JSON_TYPE:
                break;
            case ALI_TYPE:
                aliyunVodPlayer.pause();
                break;
        }

    }

    public void resume() {
        int urlType = checkUrlType();

    }


    public void start(int time) {
        int urlType = checkUrlType();
        switch (urlType) {
            case MP4_TYPE:
                break;
            case JSON_TYPE:
                break;
            case ALI_TYPE:
                // Playback starts, then jumps to time, which is in the player's position unit.
                aliyunVodPlayer.start();
                aliyunVodPlayer.seekTo(time);
            default:
                break;
        }
    }

    public void stop() {
        int urlType = checkUrlType();
        switch (urlType) {
            case MP4_TYPE:
                break;
            case JSON_TYPE:
                break;
            case ALI_TYPE:
                aliyunVodPlayer.stop();
            default:
                break;
        }
    }

    /**
     * 获得当前播放器对象
     *
     * @return
     */
    public Object getPlayer() {
        int urlType = checkUrlType();
        switch (urlType) {
            case MP4_TYPE:
                break;
            case JSON_TYPE:
                break;
            case ALI_TYPE:
                return aliyunVodPlayer;
            default:
                break;
        }
        return null;
    }

    /**
     * 获得录制进度对象
     *
     * @return
     */
    public AnnProgress getAnnProgressObject() {
        // Each player type has its own progress view in the inflated layout.
        int urlType = checkUrlType();
        switch (urlType) {
            case MP4_TYPE:
                return findViewById(R.id.progress);
            case JSON_TYPE:
                return findViewById(R.id.progress1);
            case ALI_TYPE:
                return findViewById(R.id.progress2);
            default:
                break;
        }
        return null;
    }

    /**
     * @return 获取播放总时长
     */
    public int getDurition() {
        if (getPlayer() == null) {
            return 0;
        }
        if (getPlayer().equals(aliyunVodPlayer)) {
            return (int) aliyunVodPlayer.getDuration();
        }
        return 0;
    }

    /**
     * @return 当前是否全屏
     */
    public boolean isFullScreen() {
        // Full screen here means the orientation of BaseConstants.mainActivity is landscape;
        // parentActivity is not checked.
        return BaseConstants.mainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The system change is routed into the shared handler below.
        onConfigurationChanged();
    }

    /**
     * 切换全屏
     */
    public void toggleFullScreen() {
        if (isFullScreen()) {
            // Flips the requested orientation of parentActivity between portrait and landscape,
            // then asks the callback to resize the video area.
            parentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            parentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (fullScreenCallBack != null) {
            fullScreenCallBack.adjustVideoView();
        }
    }

    public void setBackGroup(Bitmap bitmap) {

    }

    /**
     * 设置全屏回调
     *
     * @param mFullScreenCallBack
     */
    public void setFullScreenCallBack(FullScreenCallBack mFullScreenCallBack) {
        this.fullScreenCallBack = mFullScreenCallBack;
    }

    /**
     * 设置时间监听
     *
     * @param mcTimeListener
     */
    public void setMCTimeListener(MCTimeInterface mcTimeListener) {
        this.timeInterface = mcTimeListener;
    }

    /**
     * 设置记录记录监听
     *
     * @param recordLisener
     */
    public void setRecordListener(SaveRecordInterface recordLisener) {
        this.recordInterface = recordLisener;
        ali_fragment.setSaveRecordInterface(recordLisener);
    }

    public void onConfigurationChanged() {
        // Nothing happens unless VideoConfig.videoShow is set. In landscape, controller code 20023
        // is sent and this view is raised above its siblings.
        if (!VideoConfig.videoShow) return;
        if (isFullScreen()) {
            Tools.getInstance().listener.onController(20023, new Bundle());
            AliJalnorioVideoView.this.bringToFront();

        }
        // The back button and resize steps run only while the Ali fragment view is visible. The
        // button is hidden in landscape and shown in portrait, then the fragment updates its own
        // full-screen state.
        if (ali_fragment.getView() != null && ali_fragment.getView().getVisibility() == VISIBLE) {

            if (isFullScreen()) {
                fixed_back_to.setVisibility(View.GONE);
            } else {
                fixed_back_to.setVisibility(View.VISIBLE);

            }
            if (fullScreenCallBack != null) {
                fullScreenCallBack.adjustVideoView();
            }

            ali_fragment.updateFullScreen_();
        }
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
        if (ali_fragment != null) {
            // The fragment title is updated only after initWithActivity has bound the fragment.
            // The name is stored either way.
            ali_fragment.setTitle(courseName);
        }
    }

    public void removeFragment() {
        if (ali_fragment != null) {
            FragmentManager fm = parentActivity.getFragmentManager();
            // FragmentManager.isDestroyed needs API 17, so older devices skip removal.
            // executePendingTransactions applies the removal at once instead of on a later pass.
            if (Build.VERSION.SDK_INT >= 17 && fm != null && !fm.isDestroyed()) {
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                if (fragmentTransaction != null) {
                    fragmentTransaction.remove(ali_fragment).commit();
                    fm.executePendingTransactions();
                }

            }
        }
    }

    //ali 视频全屏回传
    @Override
    public boolean isFullScreen_() {
        // Uses the same landscape test as isFullScreen. The fragment calls it through the
        // FullScreenHandler.
        return BaseConstants.mainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    //ali 视频全屏操作
    @Override
    public void toggleFullScreen_() {
        // Behaves like toggleFullScreen, but the fragment is the one that triggers it.
        if (isFullScreen_()) {
            parentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            parentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (fullScreenCallBack != null) {
            fullScreenCallBack.adjustVideoView();
        }
    }

    //ali 播放状态监听
    public void setAliLisener(AliBackStateComplete backState) {
        this.ali_complete = backState;
    }

    //学习记录回调
    public void setQueryLearnRecord(RecordCallBack call_back) {
        this.recordCallBack = call_back;
    }

    //视频固定层回调
    public void setFixBtnCallBack(FixBtnCallBack call_back) {
        this.fixBtnCallBack = call_back;
    }

    public void setCallBackState(CallBackState call_back) {
        this.callBackState = call_back;
    }
    public void setCallBackTime(CallBackTime call_back) {
        this.callBackTime = call_back;
    }
    /**
     * Stored by setCallBackTime.
     */
    public CallBackTime callBackTime;




    /**
     * 获取当前播放资源id
     *
     * @return
     */
    public String getItemID() {
        // Returns an empty string when there is no section or its id is empty.
        if (mCurrentPlaySection != null && !TextUtils.isEmpty(mCurrentPlaySection.getId()))
            return mCurrentPlaySection.getId();
        return "";
    }

    /**
     * 全屏回调接口
     */
    public interface FullScreenCallBack {
        void adjustVideoView();
    }


    /**
     * The callbacks run from the fragment's complete, prepared, play and pause events. The prepare
     * callback fires only when the fragment passes false.
     */
    public interface AliBackStateComplete {
        void ali_backStateComplete(long duration, long currentPosition);

        void ali_backStatePrepare();
        void ali_backStatePlay();
        void ali_backStatePause();
    }
    public interface RecordCallBack {
        void getRecord(List<QueryLearnRecordModel.DataBean> learnRecordModels);

    }

    public interface FixBtnCallBack {
        void clickBack();

    }

    /**
     * state carries the numeric strings sent from the fragment listener. Every call shown passes
     * an empty msg.
     */
    public interface CallBackState {
        void call_back_state(String msg,String state);

    }

    public interface CallBackTime {
        void call_back_time(String time_cur,String time_total);

    }
}
