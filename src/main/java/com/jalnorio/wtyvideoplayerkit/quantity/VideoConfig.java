/*
 * Holds process-wide static state for the player module: the module context, main activity,
 * fragment manager and current screen, play and pause flags, learning-record URLs, preference key
 * names, broadcast and notification action strings, and storage paths. The path fields and
 * mContext are computed once when the class initializes, from BaseConstants.mContext. That context
 * must therefore be non-null before VideoConfig is first touched, or getPackageName fails during
 * static initialization. getComponent builds a ComponentName for AudioPlayService from
 * mainActivity on first use and caches it, so mainActivity has to be assigned before that first
 * call.
 */
package com.jalnorio.wtyvideoplayerkit.quantity;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ComponentName;
import android.os.Environment;
import android.view.LayoutInflater;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.wtyvideoplayerkit.audioplayer.AudioPlayService;
import com.jalnorio.wtyvideoplayerkit.utils.FileUtil;

public class VideoConfig {
    public static UZModuleContext moduleContext;
    public static boolean isStop;
    public static String LEARNSPACEADRESS = null;
    public static LayoutInflater INFLATER;
    public static long startTime;//开始时间
    public static String packageName;//包名
    public static String domainUrl;
    public static String learnRecordUrl;//上传学习记录
    public static String queryRecordUrl;//查询学习记录
    public static FragmentManager fragmentManager;
    public static boolean isPause;
    public static Activity mainActivity;
    public static boolean audioFragmentIsPush = true;
    public static boolean audioFragmentIsHidden = true;
    public static boolean videoShow = false;
    public static boolean isFirstBoot;//是否第一次进入APP
    public static String SPACENOP = "";
    public static Fragment currentScreen;
    /**
     * This copies the reference once, at class load, so a later reassignment of
     * BaseConstants.mContext does not update this field.
     */
    public static Application mContext = BaseConstants.mContext;
    public static String loginId = "";
    public static final String LOGIN_COOKIE = "cookie";
    public static final String LOGIN_INFO = "login_id";
    public static String CurrentRootScreenName = "";
    public static String WIFISWITCH = "wifiswitch";
    public static String CONTINUE_SWITCH = "continue_switch";
    public static String MEMORY = "memory";
    public static final String MY_BROADCAST =
            "com.jalnorio.wtyvideoplayerkit.MY_BROADCAST";
    public static final String GET_DOWNLOADSTATUS_BROADCAST =
            "com.jalnorio.wtyvideoplayerkit.DOWNLOADSTATUS_BroadcastReceiver";
    public static final String UPDATA_DOWNLOADSTATUS_BROADCAST =
            "updata_downloadstatus_broadcast";
    public static String THEMECOLOR_STRING = "";
    /**
     * This relative folder is appended to each storage root below.
     */
    public static String BASE_FOLDER_PATH = "/Android/data/"
            + BaseConstants.mContext.getPackageName();
    /**
     * Static fields initialize in textual order, so BASE_FOLDER_PATH must stay above this line;
     * declared later, it would still be null here and the path would contain "null".
     */
    public static String BASE_DOWNLOAD_PATH = FileUtil
            .getDownloadSDcardPath(BaseConstants.mContext) + BASE_FOLDER_PATH
            + "/files";
    /**
     * This path comes from a fixed prefix plus the package name, not from a Context directory
     * call.
     */
    public static String BASE_CACHE_PATH = "/data/data/"
            + BaseConstants.mContext.getPackageName() + "/cache";
    /**
     * The external storage File is turned into a string by concatenation and then followed by
     * BASE_FOLDER_PATH.
     */
    public static String BASE_PATH = Environment
            .getExternalStorageDirectory()
            + BASE_FOLDER_PATH;

    /*
    通知
     */
    private static ComponentName component;
    public static String DOWNURL = "http://software.example/cms//APICloudAndroid/index.htm";
    public static final String ACTION_VIEW = "notification_VIEW";
    public static final String ACTION_PAUSE = "notification_pause";
    public static final String ACTION_PLAY = "notification_play";
    public static final String ACTION_PRV = "notification_prv";
    public static final String ACTION_NEXT = "notification_next";
    public static final String ACTION_STATUS = "ACTION_STATUS";
    public static final String SFP_SUFFIX = "SFP";

    public static ComponentName getComponent() {
        // Only the first call reads mainActivity. Later calls return the cached component even if
        // mainActivity has been replaced since.
        if (component == null) {
            component = new ComponentName(mainActivity, AudioPlayService.class);
        }
        return component;
    }
}
