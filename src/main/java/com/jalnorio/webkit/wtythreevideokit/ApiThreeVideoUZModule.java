/*
 * Bridges a web page to native course-video players: each public jsmethod_ method is a call the
 * page can make, and its UZModuleContext carries the parameters and returns results.
 * jsmethod_openPlayer and jsmethod_openPlayerKit parse those parameters into an SFPItemModel and
 * then either push ThreeVideoPlayFragment for full screen or place an inline view at the requested
 * rect. The control, query and listener methods act on whichever inline views are currently
 * non-null. Besides the page, the player also obeys integer codes delivered to onController and
 * string commands sent by broadcast to InfoReceiver. Both the listener and the receiver are
 * registered by the open methods, and onClean tears everything down. The views share state through
 * static flags in BaseConstants, VideoConfig and ThreeVideoConfig, above all
 * BaseConstants.ThreeVideoIsShow, which gates the receiver.
 */
package com.jalnorio.webkit.wtythreevideokit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.manager.ScreenManager;
import com.jalnorio.webkit.baselib.utils.DataFactory;
import com.jalnorio.webkit.baselib.utils.HiddenAnimUtils;
import com.jalnorio.webkit.wtythreevideokit.contants.ThreeVideoConfig;
import com.jalnorio.webkit.wtythreevideokit.model.SFPItemModel;
import com.jalnorio.webkit.wtythreevideokit.play.SmThreeImagePlayerView;
import com.jalnorio.webkit.wtythreevideokit.play.SmThreeVideoAliPlayView;
import com.jalnorio.webkit.wtythreevideokit.play.SmThreeVideoPlayView;
import com.jalnorio.webkit.wtythreevideokit.play.ThreeVideoPlayFragment;
import com.jalnorio.webkit.wtythreevideokit.play.ThreeVideoPlayView;
import com.jalnorio.webkit.wtythreevideokit.play.common.ThreeAliVideoBaseView;
import com.jalnorio.webkit.wtythreevideokit.play.common.ThreeVideoBaseView;
import com.jalnorio.webkit.wtythreevideokit.play.common.ThreeVideoImageBaseView;
import com.jalnorio.wtyvideoplayerkit.utils.Tools;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VideoItemModel;
import com.jalnorio.wtyvideoplayerkit.quantity.UZModuleListener;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.utils.SharedPreferencesUtil;
import com.whatyplugin.base.model.MCXmlSectionModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements UZModuleListener so that Tools can pass integer control codes to onController. The
 * open methods register this instance as that listener.
 */
public class ApiThreeVideoUZModule extends UZModule implements UZModuleListener {
    /**
     * Inline video view. It is created by insertThreeVideoView_small and nulled by
     * removeThreeVideoView_smll. A null value means no such view is on screen, and every control
     * method checks for that before acting.
     */
    private SmThreeVideoPlayView smThreeVideoPlayView;

    /**
     * Full-window view. setPathKit only updates it if it already exists, and
     * removeThreeVideoView_big removes it and sets it back to null.
     */
    private ThreeVideoPlayView threeVideoPlayView;

    /**
     * Inline view created by insertAliThreeVideoView_small. Only removeAliThreeVideoView_smll
     * clears it, which runs on code 30000, on the closePlayerKit broadcast or on onClean.
     */
    private SmThreeVideoAliPlayView smThreeVideoAliPlayView;

    /**
     * Inline image-and-video view, created by insertThreeImageView_small. It shares its removal
     * path with the inline video view.
     */
    private SmThreeImagePlayerView smThreeImagePlayerView;


    public ApiThreeVideoUZModule(UZWebView webView) {
        super(webView);
    }

    /**
     * The model from the last successful parse in jsmethod_openPlayer; openPlayerKit and
     * setPathKit never set it. show and hide read its rect height as the animation distance. As a
     * result, after a PlayerKit open they animate with the height from the last openPlayer call,
     * or they skip the animation when no such call has succeeded.
     */
    private SFPItemModel mCurrentModel;

    /**
     * Opens a player. It registers the callbacks, sets the shared visibility flags and builds the
     * model, then dispatches on the "type" and "screenMode" parameters. Only "video_video" and
     * "video_image" are handled, each in "fullScreen" or "non-fullScreen" mode. Any other
     * combination still builds the model and updates mCurrentModel but shows nothing.
     */
    public void jsmethod_openPlayer(UZModuleContext moduleContext) {
        //注册广播
        if (Tools.getInstance().listener != this) {
            // Each open makes this instance the listener, so onController codes reach the module
            // that opened the current views, not one left behind by a page that was cleaned.
            Tools.getInstance().setUZModuleListener(this);
        }
        // Registers the receiver at most once per instance, because a second registration of a new
        // receiver would run every command twice. onClean unregisters it and sets it back to null,
        // so the next open registers again.
        if (infoReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BROADCAST_MODULE_METHOD);
            infoReceiver = new InfoReceiver();
            mContext.registerReceiver(infoReceiver, intentFilter);
        }
        // Setting ThreeVideoIsShow lets InfoReceiver act on broadcasts again. The receiver drops
        // every command while this flag is false.
        BaseConstants.ThreeVideoIsShow = true;
        VideoConfig.videoShow = true;
        // The fragment manager is taken from the current activity on every open, so the stored
        // value follows the activity that hosts this page.
        BaseConstants.fragmentManager = mContext.getFragmentManager();
        // Theme colour comes from shared preferences under the key "THEMECOLOR". It is null when
        // nothing was saved.
        VideoConfig.THEMECOLOR_STRING = SharedPreferencesUtil.getStringData(mContext, "THEMECOLOR", null);
        SFPItemModel sfpItemModel = new SFPItemModel();
        // Any exception during parsing, such as malformed JSON in a parameter, is printed and
        // skipped. The method then goes on with a model that is only partly filled. mCurrentModel
        // keeps its previous value, because it is assigned only after every setter has run.
        try{
            VideoItemModel.ResourceAddressBean resource = (VideoItemModel.ResourceAddressBean)DataFactory.getInstanceByJson(VideoItemModel.ResourceAddressBean.class,moduleContext.optString("resourceAddress"));
            sfpItemModel.setRect((SFPItemModel.RectBean)DataFactory.getInstanceByJson(SFPItemModel.RectBean.class,moduleContext.optString("rect")));
            // Without a cloud address, the three cloud fields become empty strings. dirId and
            // metaId stay unset, so the containType check below yields false.
            if(resource.getCouldAddress() != null){
                sfpItemModel.setCloudPath(resource.getCouldAddress().getCloudPath());
                sfpItemModel.setCloudSiteCode(resource.getCouldAddress().getCloudSiteCode());
                sfpItemModel.setCloudUserName(resource.getCouldAddress().getCloudUserName());
                sfpItemModel.setDirId(resource.getCouldAddress().getDirId());
                sfpItemModel.setMetaId(resource.getCouldAddress().getMetaId());
            }else{
                sfpItemModel.setCloudPath("");
                sfpItemModel.setCloudSiteCode("");
                sfpItemModel.setCloudUserName("");
            }
            // containType is true only when metaId and dirId are both non-empty. For example,
            // metaId "m1" with dirId "" gives false, because TextUtils.isEmpty also treats null as
            // empty.
            if (TextUtils.isEmpty(sfpItemModel.getMetaId()) || TextUtils.isEmpty(sfpItemModel.getDirId())) {
                sfpItemModel.setContainType(false);
            } else {
                sfpItemModel.setContainType(true);
            }
            sfpItemModel.setSubtitle(moduleContext.optString("resourceSubtitle"));
            sfpItemModel.setCourseID(moduleContext.optString("courseID"));
            sfpItemModel.setId(moduleContext.optString("id"));
            sfpItemModel.setTitle(moduleContext.optString("title"));
            sfpItemModel.setType(moduleContext.optString("type"));
            // An explicit non-empty videoURL parameter takes priority over the URL inside
            // resourceAddress. Passing "" falls back to the resource's URL, and screenURL on the
            // next line follows the same rule.
            sfpItemModel.setVideoURL(moduleContext.optString("videoURL").equals("") ? resource.getVideoURL() : moduleContext.optString("videoURL"));
            sfpItemModel.setScreenURL(moduleContext.optString("screenURL").equals("") ? resource.getScreenURL() : moduleContext.optString("screenURL"));
            sfpItemModel.setSeekTime(moduleContext.optString("seekTime"));
            sfpItemModel.setAutoplay(moduleContext.optBoolean("autoplay"));
            // "servers" and "sections" arrive as JSON array strings and are converted to typed
            // arrays by DataFactory.
            sfpItemModel.setServers((String[]) DataFactory.getInstanceByJson(String[].class, moduleContext.optString("servers")));
            sfpItemModel.setSections((MCXmlSectionModel[]) DataFactory.getInstanceByJson(MCXmlSectionModel[].class, moduleContext.optString("sections")));
            sfpItemModel.setTranscodeType(moduleContext.optString("transcodeType"));
            // This assignment comes last, so only a fully parsed model replaces the one that show
            // and hide rely on.
            mCurrentModel = sfpItemModel;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For full screen, inline views are torn down first when ThreeVideoConfig.SmThreeVideo is
        // set. The model then travels to ThreeVideoPlayFragment in a Bundle. For non-full screen,
        // an inline view is inserted, or the existing one gets new data.
        if (TextUtils.equals("video_video", moduleContext.optString("type"))) {
            //视频视频
            if (TextUtils.equals("fullScreen", moduleContext.optString("screenMode"))) {
                //全屏
                if (ThreeVideoConfig.SmThreeVideo) {
                    // removeThreeVideoView_smll removes both the inline video view and the inline
                    // image view. The next call removes the third inline view.
                    removeThreeVideoView_smll();
                    removeAliThreeVideoView_smll();
                }
                // The model is stored under the key "sfpModel" through putSerializable, which
                // requires SFPItemModel to be Serializable.
                Bundle bundle = new Bundle();
                bundle.putSerializable("sfpModel",  sfpItemModel);
                ScreenManager.pushScreen(ThreeVideoPlayFragment.class, bundle);

            } else if (TextUtils.equals("non-fullScreen", moduleContext.optString("screenMode"))) {
                //非全屏
                insertThreeVideoView_small(sfpItemModel);
            }

        } else if (TextUtils.equals("video_image", moduleContext.optString("type"))) {
            //视频图片
            if (TextUtils.equals("fullScreen", moduleContext.optString("screenMode"))) {
                //全屏
                if (ThreeVideoConfig.SmThreeVideo) {
                    // Only removeThreeVideoView_smll runs here, so the inline view cleared by
                    // removeAliThreeVideoView_smll stays in place for this type.
                    removeThreeVideoView_smll();
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("sfpModel", sfpItemModel);
                ScreenManager.pushScreen(ThreeVideoPlayFragment.class, bundle);

            } else if (TextUtils.equals("non-fullScreen", moduleContext.optString("screenMode"))) {
                //非全屏
                insertThreeImageView_small(sfpItemModel);
            }

        }

    }


    /**
     * Start, pause and stop are forwarded to every inline view that exists. When none exists, the
     * call does nothing and sends no result back to the page.
     */
    public void jsmethod_start(UZModuleContext moduleContext) {
        if (smThreeVideoPlayView != null) {
            smThreeVideoPlayView.start();
        }
        if (smThreeVideoAliPlayView != null) {
            smThreeVideoAliPlayView.start();
        }
        if (smThreeImagePlayerView != null) {
            smThreeImagePlayerView.start();
        }
    }

    public void jsmethod_pause(UZModuleContext moduleContext) {
        if (smThreeVideoPlayView != null) {
            smThreeVideoPlayView.pause();
        }
        if (smThreeVideoAliPlayView != null) {
            smThreeVideoAliPlayView.pause();
        }
        if (smThreeImagePlayerView != null) {
            smThreeImagePlayerView.pause();
        }
    }

    public void jsmethod_stop(UZModuleContext moduleContext) {
        if (smThreeVideoPlayView != null) {
            smThreeVideoPlayView.stop();
        }
        if (smThreeVideoAliPlayView != null) {
            smThreeVideoAliPlayView.stop();
        }
        if (smThreeImagePlayerView != null) {
            smThreeImagePlayerView.stop();
        }
    }

    /**
     * Removes the inline video and image views and the full-window view. The inline view managed
     * by removeAliThreeVideoView_smll is left; only the closePlayerKit broadcast, code 30000 or
     * onClean removes it.
     */
    public void jsmethod_close(UZModuleContext moduleContext) {
        removeThreeVideoView_smll();
        removeThreeVideoView_big();
    }

    /**
     * Slides each existing inline view into sight, using the height of mCurrentModel's rect as the
     * distance. An optional "time" parameter is passed as a long to openAnim, and an empty one
     * uses the default overload. A non-numeric value makes Long.parseLong throw. The flags are set
     * even when the rect is missing and the animation is skipped.
     */
    public void jsmethod_show(UZModuleContext moduleContext) {
        String time = moduleContext.optString("time");
        if (smThreeVideoPlayView != null) {
            //视频
            if (mCurrentModel != null && mCurrentModel.getRect() != null) {
                if (TextUtils.isEmpty(time)) {
                    HiddenAnimUtils.newInstance(mContext, smThreeVideoPlayView, (int) mCurrentModel.getRect().getH()).openAnim(smThreeVideoPlayView);
                } else {
                    HiddenAnimUtils.newInstance(mContext, smThreeVideoPlayView, (int) mCurrentModel.getRect().getH()).openAnim(smThreeVideoPlayView, Long.parseLong(time));
                }
            }
            BaseConstants.ThreeVideoIsShow = true;
            VideoConfig.videoShow = true;
        }
        if (smThreeVideoAliPlayView != null) {
            //阿里云
            if (mCurrentModel != null && mCurrentModel.getRect() != null) {
                if (TextUtils.isEmpty(time)) {
                    HiddenAnimUtils.newInstance(mContext, smThreeVideoAliPlayView, (int) mCurrentModel.getRect().getH()).openAnim(smThreeVideoAliPlayView);
                } else {
                    HiddenAnimUtils.newInstance(mContext, smThreeVideoAliPlayView, (int) mCurrentModel.getRect().getH()).openAnim(smThreeVideoAliPlayView, Long.parseLong(time));
                }
            }
            BaseConstants.ThreeVideoIsShow = true;
            VideoConfig.videoShow = true;
        }
        if (smThreeImagePlayerView != null) {
            //图片
            if (mCurrentModel != null && mCurrentModel.getRect() != null) {
                if (TextUtils.isEmpty(time)) {
                    HiddenAnimUtils.newInstance(mContext, smThreeImagePlayerView, (int) mCurrentModel.getRect().getH()).openAnim(smThreeImagePlayerView);
                } else {
                    HiddenAnimUtils.newInstance(mContext, smThreeImagePlayerView, (int) mCurrentModel.getRect().getH()).openAnim(smThreeImagePlayerView, Long.parseLong(time));
                }
            }
            BaseConstants.ThreeVideoIsShow = true;
            VideoConfig.videoShow = true;
        }
    }

    /**
     * The counterpart of show, but every branch needs mCurrentModel and its rect, or it does
     * nothing at all. Only VideoConfig.videoShow is cleared here, while ThreeVideoIsShow stays
     * true, so broadcast commands are still handled for a hidden view.
     */
    public void jsmethod_hide(UZModuleContext moduleContext) {
        String time = moduleContext.optString("time");
        if (smThreeVideoPlayView != null && mCurrentModel != null && mCurrentModel.getRect() != null) {
            //视频
            if (TextUtils.isEmpty(time)) {
                HiddenAnimUtils.newInstance(mContext, smThreeVideoPlayView, (int) mCurrentModel.getRect().getH()).closeAnimate(smThreeVideoPlayView);
            } else {
                HiddenAnimUtils.newInstance(mContext, smThreeVideoPlayView, (int) mCurrentModel.getRect().getH()).closeAnimate(smThreeVideoPlayView, Long.parseLong(time));
            }
            VideoConfig.videoShow = false;
        }
        if (smThreeVideoAliPlayView != null && mCurrentModel != null && mCurrentModel.getRect() != null) {
            //阿里云
            if (TextUtils.isEmpty(time)) {
                HiddenAnimUtils.newInstance(mContext, smThreeVideoAliPlayView, (int) mCurrentModel.getRect().getH()).closeAnimate(smThreeVideoAliPlayView);
            } else {
                HiddenAnimUtils.newInstance(mContext, smThreeVideoAliPlayView, (int) mCurrentModel.getRect().getH()).closeAnimate(smThreeVideoAliPlayView, Long.parseLong(time));
            }
            VideoConfig.videoShow = false;
        }
        if (smThreeImagePlayerView != null && mCurrentModel != null && mCurrentModel.getRect() != null) {
            //图片
            if (TextUtils.isEmpty(time)) {
                HiddenAnimUtils.newInstance(mContext, smThreeImagePlayerView, (int) mCurrentModel.getRect().getH()).closeAnimate(smThreeImagePlayerView);
            } else {
                HiddenAnimUtils.newInstance(mContext, smThreeImagePlayerView, (int) mCurrentModel.getRect().getH()).closeAnimate(smThreeImagePlayerView, Long.parseLong(time));
            }
            VideoConfig.videoShow = false;
        }

    }

    /**
     * "seconds" is converted to milliseconds. For example, "12" becomes seekTo(12000). A missing
     * or non-numeric value leaves mSeconds at 0, so it seeks to the start. Values above 2147483
     * overflow the int multiplication.
     */
    public void jsmethod_seekTo(UZModuleContext moduleContext) {
        int mSeconds = 0;
        try {
            mSeconds = Integer.parseInt(moduleContext.optString("seconds"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (smThreeVideoPlayView != null) {
            smThreeVideoPlayView.seekTo(mSeconds * 1000);
        }
        if (smThreeVideoAliPlayView != null) {
            smThreeVideoAliPlayView.seekTo(mSeconds * 1000);
        }
        if (smThreeImagePlayerView != null) {
            smThreeImagePlayerView.seekTo(mSeconds * 1000);
        }
    }

    /**
     * Full screen is judged only by the activity's orientation being landscape, not by which view
     * is showing. Each existing view sends its own result through the same context, so the page
     * can receive up to three callbacks, each with that view's item id.
     */
    public void jsmethod_isFullScreen(UZModuleContext moduleContext) {
        //视频
        if (smThreeVideoPlayView != null) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("id", smThreeVideoPlayView.getItemID());
                if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ret.put("isFullScreen", true);
                } else {
                    ret.put("isFullScreen", false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(ret, false);
        }
        //图片
        if (smThreeImagePlayerView != null) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("id", smThreeImagePlayerView.getItemID());
                if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ret.put("isFullScreen", true);
                } else {
                    ret.put("isFullScreen", false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(ret, false);
        }
        //阿里云
        if (smThreeVideoAliPlayView != null) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("id", smThreeVideoAliPlayView.getItemID());
                if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ret.put("isFullScreen", true);
                } else {
                    ret.put("isFullScreen", false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(ret, false);
        }
    }


    /**
     * Flips the requested orientation based on the current one. Any orientation other than
     * landscape switches to landscape.
     */
    public void jsmethod_toggleFullScreen(UZModuleContext moduleContext) {
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //切换竖屏
            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            //切换横屏
            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Like the other queries, this answers once for each existing view, in the order video, image,
     * then the last inline view. When no view exists, no result is sent.
     */
    public void jsmethod_getTotalTime(UZModuleContext moduleContext) {
        //视频
        if (smThreeVideoPlayView != null) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("id", smThreeVideoPlayView.getItemID());
                ret.put("totalTime", smThreeVideoPlayView.getTotalTime());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(ret, false);
        }
        //图片
        if (smThreeImagePlayerView != null) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("id", smThreeImagePlayerView.getItemID());
                ret.put("totalTime", smThreeImagePlayerView.getTotalTime());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(ret, false);
        }
        //阿里云
        if (smThreeVideoAliPlayView != null) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("id", smThreeVideoAliPlayView.getItemID());
                ret.put("totalTime", smThreeVideoAliPlayView.getTotalTime());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(ret, false);
        }
    }

    /**
     * Same answer pattern as getTotalTime, reading each view's current position.
     */
    public void jsmethod_getCurrentTime(UZModuleContext moduleContext) {
        //视频
        if (smThreeVideoPlayView != null) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("id", smThreeVideoPlayView.getItemID());
                ret.put("currentTime", smThreeVideoPlayView.getCurrentTime());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(ret, false);
        }
        //图片
        if (smThreeImagePlayerView != null) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("id", smThreeImagePlayerView.getItemID());
                ret.put("currentTime", smThreeImagePlayerView.getCurrentTime());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(ret, false);
        }
        //阿里云
        if (smThreeVideoAliPlayView != null) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("id", smThreeVideoAliPlayView.getItemID());
                ret.put("currentTime", smThreeVideoAliPlayView.getCurrentTime());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(ret, false);
        }

    }

    /**
     * Stores the learning-record endpoints globally. loginId is copied from BaseConstants.LoginId
     * at the moment of this call, so a later change of login is not seen until setRecord runs
     * again.
     */
    public void jsmethod_setRecord(UZModuleContext moduleContext) {
        VideoConfig.learnRecordUrl = moduleContext.optString("learnRecordUrl");
        VideoConfig.queryRecordUrl = moduleContext.optString("queryRecordUrl");
        VideoConfig.loginId = BaseConstants.LoginId;
    }

    /**
     * Reports "play" only while isPlaying is true. Paused, stopped and not-yet-started views are
     * all reported as "pause".
     */
    public void jsmethod_getPlayState(UZModuleContext moduleContext) {
        //视频
        if (smThreeVideoPlayView != null) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("id", smThreeVideoPlayView.getItemID());
                ret.put("playState", smThreeVideoPlayView.isPlaying() ? "play" : "pause");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(ret, false);
        }
        //图片
        if (smThreeImagePlayerView != null) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("id", smThreeImagePlayerView.getItemID());
                ret.put("playState", smThreeImagePlayerView.isPlaying() ? "play" : "pause");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(ret, false);
        }
        //阿里云
        if (smThreeVideoAliPlayView != null) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("id", smThreeVideoAliPlayView.getItemID());
                ret.put("playState", smThreeVideoAliPlayView.isPlaying() ? "play" : "pause");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(ret, false);
        }
    }

    /**
     * Attaches a state callback only to the views that exist now; a view created later gets none
     * until this method is called again. Each callback reports through the same context every time
     * it fires, tagging its message with the item id it receives.
     */
    public void jsmethod_playerEventListener(final UZModuleContext mUZModuleContext) {
        //视频
        if (smThreeVideoPlayView != null) {
            smThreeVideoPlayView.setCallBackState(new ThreeVideoBaseView.CallBackState() {
                @Override
                public void call_state(String id, String state) {
                    JSONObject ret = new JSONObject();
                    try {
                        ret.put("id", id);
                        ret.put("state", state);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mUZModuleContext.success(ret, false);
                }
            });

        }
        //图片
        if (smThreeImagePlayerView != null) {
            smThreeImagePlayerView.setCallBackState(new ThreeVideoImageBaseView.CallBackState() {
                @Override
                public void call_state(String id, String state) {
                    JSONObject ret = new JSONObject();
                    try {
                        ret.put("id", id);
                        ret.put("state", state);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mUZModuleContext.success(ret, false);
                }
            });
        }
        //阿里云
        if (smThreeVideoAliPlayView != null) {
            smThreeVideoAliPlayView.setCallBackState(new ThreeAliVideoBaseView.CallBackState() {
                @Override
                public void call_state(String id, String state) {
                    JSONObject ret = new JSONObject();
                    try {
                        ret.put("id", id);
                        ret.put("state", state);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mUZModuleContext.success(ret, false);
                }
            });
        }
    }

    /**
     * Attaches position callbacks the same way as playerEventListener, and they are subject to the
     * same rule about views created later.
     */
    public void jsmethod_currentTimeEventListener(final UZModuleContext mUZModuleContext) {
        //视频
        if (smThreeVideoPlayView != null) {
            smThreeVideoPlayView.setCallBackTime(new ThreeVideoBaseView.CallBackTime() {
                @Override
                public void call_Time(String id, String currentTime) {
                    JSONObject ret = new JSONObject();
                    try {
                        ret.put("id", id);
                        ret.put("currentTime", currentTime);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mUZModuleContext.success(ret, false);
                }
            });
        }
        //图片
        if (smThreeImagePlayerView != null) {
            smThreeImagePlayerView.setCallBackTime(new ThreeVideoImageBaseView.CallBackTime() {
                @Override
                public void call_Time(String id, String currentTime) {
                    JSONObject ret = new JSONObject();
                    try {
                        ret.put("id", id);
                        ret.put("currentTime", currentTime);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mUZModuleContext.success(ret, false);
                }
            });
        }
        //阿里云
        if (smThreeVideoAliPlayView != null) {
            smThreeVideoAliPlayView.setCallBackTime(new ThreeAliVideoBaseView.CallBackTime() {
                @Override
                public void call_Time(String id, String currentTime) {
                    JSONObject ret = new JSONObject();
                    try {
                        ret.put("id", id);
                        ret.put("currentTime", currentTime);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mUZModuleContext.success(ret, false);
                }
            });
        }
    }

    /**
     * Saving this context changes how onController handles the exit-full-screen codes. Instead of
     * popping the screen, it reports the view's id to the page. Clearing both callbacks on every
     * existing view stops the state and position events set by the two listener methods.
     */
    public void jsmethod_closeEventListener(final UZModuleContext moduleContext) {
        VideoConfig.moduleContext = moduleContext;
        if (smThreeVideoPlayView != null) {
            smThreeVideoPlayView.setCallBackState(null);
            smThreeVideoPlayView.setCallBackTime(null);
        }
        if (smThreeImagePlayerView != null) {
            smThreeImagePlayerView.setCallBackState(null);
            smThreeImagePlayerView.setCallBackTime(null);
        }
        if (smThreeVideoAliPlayView != null) {
            smThreeVideoAliPlayView.setCallBackState(null);
            smThreeVideoAliPlayView.setCallBackTime(null);
        }
    }

    //WTYPlayerKit
    public void jsmethod_openPlayerKit(UZModuleContext moduleContext) {
        //注册广播
        if (Tools.getInstance().listener != this) {
            Tools.getInstance().setUZModuleListener(this);
        }
        // Same one-time receiver registration as in openPlayer. Unlike openPlayer, this path
        // leaves VideoConfig.videoShow and mCurrentModel untouched.
        if (infoReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BROADCAST_MODULE_METHOD);
            infoReceiver = new InfoReceiver();
            mContext.registerReceiver(infoReceiver, intentFilter);
        }

        BaseConstants.ThreeVideoIsShow = true;
        BaseConstants.fragmentManager = mContext.getFragmentManager();
        VideoConfig.THEMECOLOR_STRING = SharedPreferencesUtil.getStringData(mContext, "THEMECOLOR", null);

        // A narrower model than openPlayer builds. The URLs always come from resourceAddress, and
        // no subtitle, seek time, autoplay, servers, sections or containType are set.
        SFPItemModel sfpItemModel = new SFPItemModel();
        try {
            VideoItemModel.ResourceAddressBean resource = (VideoItemModel.ResourceAddressBean)DataFactory.getInstanceByJson(VideoItemModel.ResourceAddressBean.class,moduleContext.optString("resourceAddress"));
            sfpItemModel.setRect((SFPItemModel.RectBean)DataFactory.getInstanceByJson(SFPItemModel.RectBean.class,moduleContext.optString("rect")) );
            sfpItemModel.setVideoURL(resource.getVideoURL());
            sfpItemModel.setScreenURL(resource.getScreenURL());
            if (resource.getCouldAddress() != null) {
                sfpItemModel.setCloudPath(resource.getCouldAddress().getCloudPath());
                sfpItemModel.setCloudSiteCode(resource.getCouldAddress().getCloudSiteCode());
                sfpItemModel.setCloudUserName(resource.getCouldAddress().getCloudUserName());
            }

            sfpItemModel.setCourseID(moduleContext.optString("courseID"));
            sfpItemModel.setId(moduleContext.optString("id"));
            sfpItemModel.setTitle(moduleContext.optString("title"));
            sfpItemModel.setType(moduleContext.optString("type"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only "video_video" is handled. For full screen, just removeThreeVideoView_smll runs
        // before the fragment is pushed.
        if (TextUtils.equals("video_video", moduleContext.optString("type"))) {
            //视频视频
            if (TextUtils.equals("fullScreen", moduleContext.optString("screenMode"))) {
                //全屏
                if (ThreeVideoConfig.SmThreeVideo) {
                    removeThreeVideoView_smll();
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("sfpModel", sfpItemModel);
                ScreenManager.pushScreen(ThreeVideoPlayFragment.class, bundle);

            } else if (TextUtils.equals("non-fullScreen", moduleContext.optString("screenMode"))) {
                //非全屏
                insertThreeVideoView_small(sfpItemModel);
            }

        }
    }

    /**
     * Swaps the content of an existing player without creating one. If the target view is null,
     * nothing happens, and the page gets no result either way.
     */
    public void jsmethod_setPathKit(UZModuleContext moduleContext) {
        SFPItemModel sfpItemModel = new SFPItemModel();
        try {
            VideoItemModel.ResourceAddressBean resource = (VideoItemModel.ResourceAddressBean)DataFactory.getInstanceByJson(VideoItemModel.ResourceAddressBean.class,moduleContext.optString("resourceAddress"));
            sfpItemModel.setRect((SFPItemModel.RectBean)DataFactory.getInstanceByJson(SFPItemModel.RectBean.class,moduleContext.optString("rect")) );
            sfpItemModel.setVideoURL(resource.getVideoURL());
            sfpItemModel.setScreenURL(resource.getScreenURL());
            if (resource.getCouldAddress() != null) {
                sfpItemModel.setCloudPath(resource.getCouldAddress().getCloudPath());
                sfpItemModel.setCloudSiteCode(resource.getCouldAddress().getCloudSiteCode());
                sfpItemModel.setCloudUserName(resource.getCouldAddress().getCloudUserName());
            }
            sfpItemModel.setCourseID(moduleContext.optString("courseID"));
            sfpItemModel.setId(moduleContext.optString("id"));
            sfpItemModel.setTitle(moduleContext.optString("title"));
            sfpItemModel.setType(moduleContext.optString("type"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.equals("video_video", moduleContext.optString("type"))) {
            //视频视频
            if (TextUtils.equals("fullScreen", moduleContext.optString("screenMode"))) {
                //全屏
                if (null != threeVideoPlayView) {
                    threeVideoPlayView.setData(sfpItemModel);
                    // After a full-screen swap, ThreeVideoIsShow becomes false, so InfoReceiver
                    // ignores broadcast commands until something sets it true again.
                    BaseConstants.ThreeVideoIsShow = false;
                }
            } else if (TextUtils.equals("non-fullScreen", moduleContext.optString("screenMode"))) {
                //非全屏
                if (null != smThreeVideoPlayView) {
                    // Learning records for the outgoing item are committed before switching,
                    // unless the status is already "complete". The status is then reset to
                    // "default" for the new item.
                    if (!ThreeVideoConfig.CommitStatus.equals("complete")) {
                        smThreeVideoPlayView.commitLearnRecords("default");
                    }
                    ThreeVideoConfig.CommitStatus = "default";
                    smThreeVideoPlayView.setData(sfpItemModel);
                    BaseConstants.ThreeVideoIsShow = true;
                }
            }

        }
    }

    /**
     * The PlayerKit controls act only on smThreeVideoPlayView, never on the image view or the
     * third inline view.
     */
    public void jsmethod_startPlayerKit(UZModuleContext moduleContext) {
        if (smThreeVideoPlayView != null) {
            smThreeVideoPlayView.start();
        }
    }

    public void jsmethod_pausePlayerKit(UZModuleContext moduleContext) {
        if (smThreeVideoPlayView != null) {
            smThreeVideoPlayView.pause();
        }
    }

    public void jsmethod_stopPlayerKit(UZModuleContext moduleContext) {
        if (smThreeVideoPlayView != null) {
            smThreeVideoPlayView.stop();
        }
    }

    public void jsmethod_closePlayerKit(UZModuleContext moduleContext) {
        removeThreeVideoView_smll();
        removeThreeVideoView_big();
    }

    /**
     * Shows or hides the view by visibility alone, with no animation and no rect needed.
     */
    public void jsmethod_showPlayerKit(UZModuleContext moduleContext) {
        if (smThreeVideoPlayView != null) {
            smThreeVideoPlayView.setVisibility(View.VISIBLE);
            BaseConstants.ThreeVideoIsShow = true;
        }
    }

    /**
     * Uses GONE, so the view gives up its layout space, and commits learning records. Unlike the
     * hidePlayerKit broadcast, it does not pause playback.
     */
    public void jsmethod_hidePlayerKit(UZModuleContext moduleContext) {
        if (smThreeVideoPlayView != null) {
            smThreeVideoPlayView.setVisibility(View.GONE);
            smThreeVideoPlayView.commitLearnRecords("default");
        }
    }

    /**
     * Same seconds-to-milliseconds conversion as seekTo: a missing or bad value seeks to 0, and
     * the result goes only to smThreeVideoPlayView.
     */
    public void jsmethod_seekToKit(UZModuleContext moduleContext) {
        int mSeconds = 0;
        try {
            mSeconds = Integer.parseInt(moduleContext.optString("seconds"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (smThreeVideoPlayView != null) {
            smThreeVideoPlayView.seekTo(mSeconds * 1000);
        }
    }

    /**
     * Left empty, so this module takes no action on the back key.
     */
    @Override
    public void onKeyback() {

    }

    /**
     * Dispatches the codes sent through Tools. 30001, 30000 and 30002 remove views. 30033, 30069
     * and 30035 leave full screen for the video view, the image view and the third inline view
     * respectively. 30034 and 30036 raise views above their siblings. Any other code is ignored.
     */
    @Override
    public void onController(int code, Bundle bundle) {
        if (code == 30001) {
            //关闭视频
            removeThreeVideoView_smll();

        } else if (code == 30000) {
            //关闭视频
            removeAliThreeVideoView_smll();

        } else if (code == 30002) {
            //跳转界面结束
            removeThreeVideoView_big();
        } else if (code == 30033) {
            //退出全屏
            if (VideoConfig.moduleContext != null) {
                // Reports the matching view's item id, or "" when that view is already gone,
                // through the context saved by closeEventListener, and leaves the screen in place.
                try {
                    JSONObject ret = new JSONObject();
                    ret.put("id", null != smThreeVideoPlayView ? smThreeVideoPlayView.getItemID() : "");
                    VideoConfig.moduleContext.success(ret, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Without a saved context, the full-screen screen is popped directly.
                ScreenManager.pullScreen();
            }
        } else if (code == 30069) {
            //退出全屏
            if (VideoConfig.moduleContext != null) {
                try {
                    JSONObject ret = new JSONObject();
                    ret.put("id", null != smThreeImagePlayerView ? smThreeImagePlayerView.getItemID() : "");
                    VideoConfig.moduleContext.success(ret, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ScreenManager.pullScreen();
            }
        } else if (code == 30035) {
            //退出全屏
            if (VideoConfig.moduleContext != null) {
                try {
                    JSONObject ret = new JSONObject();
                    ret.put("id", null != smThreeVideoAliPlayView ? smThreeVideoAliPlayView.getItemID() : "");
                    VideoConfig.moduleContext.success(ret, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ScreenManager.pullScreen();
            }
        } else if (code == 30034) {
            //置顶视图
            if (null != smThreeVideoPlayView) {
                // Both the video view and the image view are raised when present. The third inline
                // view has its own code, 30036.
                smThreeVideoPlayView.bringToFront();
            }
            if (null != smThreeImagePlayerView) {
                smThreeImagePlayerView.bringToFront();
            }
        } else if (code == 30036) {
            //置顶视图
            if (null != smThreeVideoAliPlayView) {
                smThreeVideoAliPlayView.bringToFront();
            }
        }
    }

    /**
     * Places the view below and to the right of the page's rect, at full width. Height defaults to
     * 210 when the rect is missing or its h casts to zero or less; for example, h=0.7 truncates to
     * 0, giving 210. When the view already exists, only its data changes and the new rect is not
     * applied.
     */
    private void insertThreeVideoView_small(SFPItemModel model) {
        int height = (model.getRect() != null && (int) model.getRect().getH() > 0) ? (int) model.getRect().getH() : 210;
        int top = (model.getRect() != null) ? model.getRect().getY() : 0;
        int left = (model.getRect() != null) ? model.getRect().getX() : 0;
        if (smThreeVideoPlayView == null) {
            smThreeVideoPlayView = new SmThreeVideoPlayView(mContext);
            smThreeVideoPlayView.setData(model);
            RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            rootParams.setMargins(left, top, 0, 0);
            insertViewToCurWindow(smThreeVideoPlayView, rootParams);

        } else {
            smThreeVideoPlayView.setData(model);
        }
        BaseConstants.ThreeVideoIsShow = true;
        // Resets the shared fragment counter on every insert, whether the view was new or reused.
        BaseConstants.ThreeVideo_UpFragment_Number = 0;
    }

    /**
     * Same layout rules as insertThreeVideoView_small, including the default height of 210 and
     * reuse without re-layout.
     */
    private void insertThreeImageView_small(SFPItemModel model) {
        int height = (model.getRect() != null && (int) model.getRect().getH() > 0) ? (int) model.getRect().getH() : 210;
        int top = (model.getRect() != null) ? model.getRect().getY() : 0;
        int left = (model.getRect() != null) ? model.getRect().getX() : 0;
        if (smThreeImagePlayerView == null) {
            smThreeImagePlayerView = new SmThreeImagePlayerView(mContext);
            smThreeImagePlayerView.setData(model);
            RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            rootParams.setMargins(left, top, 0, 0);
            insertViewToCurWindow(smThreeImagePlayerView, rootParams);
        } else {
            smThreeImagePlayerView.setData(model);
        }
        BaseConstants.ThreeVideoIsShow = true;
        BaseConstants.ThreeVideo_UpFragment_Number = 0;
    }

    /**
     * Same layout rules again, for the view that removeAliThreeVideoView_smll later removes.
     */
    private void insertAliThreeVideoView_small(SFPItemModel model) {
        int height = (model.getRect() != null && (int) model.getRect().getH() > 0) ? (int) model.getRect().getH() : 210;
        int top = (model.getRect() != null) ? model.getRect().getY() : 0;
        int left = (model.getRect() != null) ? model.getRect().getX() : 0;
        if (smThreeVideoAliPlayView == null) {
            smThreeVideoAliPlayView = new SmThreeVideoAliPlayView(mContext);
            smThreeVideoAliPlayView.setData(model);
            RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            rootParams.setMargins(left, top, 0, 0);
            insertViewToCurWindow(smThreeVideoAliPlayView, rootParams);
        } else {
            smThreeVideoAliPlayView.setData(model);
        }
        BaseConstants.ThreeVideoIsShow = true;
        BaseConstants.ThreeVideo_UpFragment_Number = 0;
    }

    /**
     * Fills the whole window with MATCH_PARENT in both directions. A reused view gets new data
     * only.
     */
    private void insertThreeVideoView_big(SFPItemModel model) {
        if (threeVideoPlayView == null) {
            threeVideoPlayView = new ThreeVideoPlayView(mContext);
            threeVideoPlayView.setData(model);
            RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            insertViewToCurWindow(threeVideoPlayView, rootParams);

        } else {
            threeVideoPlayView.setData(model);
        }

    }

    /**
     * Resets two shared BaseConstants flags on every call, even when nothing is removed. Each
     * existing view is detached, destroyed and nulled, and ThreeVideoIsShow goes false only if at
     * least one view was removed.
     */
    public void removeThreeVideoView_smll() {
        BaseConstants.is = false;
        BaseConstants.isUserClick = false;
        if (smThreeVideoPlayView != null) {
            removeViewFromCurWindow(smThreeVideoPlayView);
            smThreeVideoPlayView.onDestroy();
            smThreeVideoPlayView = null;
            BaseConstants.ThreeVideoIsShow = false;
        }
        if (smThreeImagePlayerView != null) {
            removeViewFromCurWindow(smThreeImagePlayerView);
            smThreeImagePlayerView.onDestroy();
            smThreeImagePlayerView = null;
            BaseConstants.ThreeVideoIsShow = false;
        }
    }

    /**
     * Unlike removeThreeVideoView_smll, this leaves the shared BaseConstants click flags as they
     * are.
     */
    public void removeAliThreeVideoView_smll() {
        if (smThreeVideoAliPlayView != null) {
            removeViewFromCurWindow(smThreeVideoAliPlayView);
            smThreeVideoAliPlayView.onDestroy();
            smThreeVideoAliPlayView = null;
            BaseConstants.ThreeVideoIsShow = false;
        }
    }

    /**
     * Detaches the full-window view and nulls the field, so the next insert creates a new one.
     */
    public void removeThreeVideoView_big() {
        if (threeVideoPlayView != null) {
            removeViewFromCurWindow(threeVideoPlayView);
            threeVideoPlayView = null;
        }
    }

    /**
     * A null value means no receiver is registered. The open methods test this field and onClean
     * resets it.
     */
    private InfoReceiver infoReceiver;

    /**
     * Senders must broadcast with exactly this action, and put the command under the extra
     * "MODULE_METHOD".
     */
    private static final String BROADCAST_MODULE_METHOD = "module_method_broadcast";

    /**
     * A non-static inner class, so it reads and changes this module's view fields directly.
     */
    class InfoReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Commands are honoured only while ThreeVideoIsShow is true, and an unknown
            // MODULE_METHOD value is ignored. Only closePlayerKit also reaches the image view;
            // show, hide, pause and start touch just the two inline video views.
            if (intent.getAction().equals(BROADCAST_MODULE_METHOD)) {
                //说明是当前类识别的广播
                if (BaseConstants.ThreeVideoIsShow) {
                    String TAG_MODULE_METHOD = intent.getStringExtra("MODULE_METHOD");
                    if (TextUtils.equals("closePlayerKit", TAG_MODULE_METHOD)) {
                        //关闭window
                        removeThreeVideoView_smll();
                        removeThreeVideoView_big();
                        // closePlayerKit is the one path besides onClean that removes all four
                        // views together.
                        removeAliThreeVideoView_smll();
                    } else if (TextUtils.equals("showPlayerKit", TAG_MODULE_METHOD)) {
                        if (smThreeVideoPlayView != null) {
                            smThreeVideoPlayView.setVisibility(View.VISIBLE);
                        }
                        if (smThreeVideoAliPlayView != null) {
                            smThreeVideoAliPlayView.setVisibility(View.VISIBLE);
                        }
                    } else if (TextUtils.equals("hidePlayerKit", TAG_MODULE_METHOD)) {
                        if (smThreeVideoPlayView != null) {
                            // INVISIBLE keeps the view's layout space, unlike the GONE used by
                            // jsmethod_hidePlayerKit, and playback is paused as well.
                            smThreeVideoPlayView.setVisibility(View.INVISIBLE);
                            smThreeVideoPlayView.pause();
                        }

                        if (smThreeVideoAliPlayView != null) {
                            smThreeVideoAliPlayView.setVisibility(View.INVISIBLE);
                            smThreeVideoAliPlayView.pause();
                        }
                    } else if (TextUtils.equals("pause", TAG_MODULE_METHOD)) {
                        if (smThreeVideoPlayView != null) {
                            smThreeVideoPlayView.pause();
                        }

                        if (smThreeVideoAliPlayView != null) {
                            smThreeVideoAliPlayView.pause();
                        }
                    } else if (TextUtils.equals("start", TAG_MODULE_METHOD)) {
                        if (smThreeVideoPlayView != null) {
                            smThreeVideoPlayView.start();
                        }

                        if (smThreeVideoAliPlayView != null) {
                            smThreeVideoAliPlayView.start();
                        }
                    }
                }

            }
        }
    }



    /**
     * Runs when the page's module is released. It restores portrait, unregisters the receiver,
     * removes every view and clears the saved close context, so that a later exit-full-screen code
     * falls back to pullScreen.
     */
    @Override
    protected void onClean() {
        super.onClean();
        // Reads the orientation from BaseConstants.mainActivity rather than mContext, and only
        // switches when that activity is currently landscape.
        if (BaseConstants.mainActivity != null && BaseConstants.mainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            BaseConstants.mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (null != infoReceiver) {
            // Unregistering only when infoReceiver is set matches the one-time registration in the
            // open methods. Nulling it lets the next open register again.
            mContext.unregisterReceiver(infoReceiver);
            infoReceiver = null;
        }
        removeThreeVideoView_smll();
        removeAliThreeVideoView_smll();
        removeThreeVideoView_big();
        VideoConfig.moduleContext = null;
    }
}
