/*
 * Holds process-wide static state and shared keys: widget config file names, storage paths built
 * from the app package name, references to the current screen, fragment manager, activity and
 * inflater, theme strings, and intent, broadcast and preference keys. The path fields run
 * `BaseConstants.mContext.getPackageName()` once, when the class first initializes, so that
 * context must already be set by then; if it is still null, initialization throws.
 */
package com.jalnorio.webkit.wtymainframekit.config;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Environment;
import android.view.LayoutInflater;

import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.fragment.BaseFragment;
import com.jalnorio.webkit.wtymainframekit.utils.FileUtil;

/**
 * 描述:存放跳转过来的值
 */
public class ConstantConfig {

    public static final String WTYMAINFRAMEKIT = "WTYMainFrameKit.json";
    public static final String WTYMAINFRAMEKIT_PATH = "widget/WTYMainFrameKit.json";
    public static final boolean WEBVIEW_DEBUG = true;
    /**
     * Starts as null, and nothing in this class assigns it; the fields from `fragmentManager` to
     * `INFLATER` are likewise plain holders that other code sets.
     */
    public static BaseFragment currentScreen = null;
    public static FragmentManager fragmentManager;
    public static Activity mainActivity;
    public static LayoutInflater INFLATER;

    /**
     * Relative folder "/Android/data/<package>"; it gets a storage root prefixed in
     * `BASE_DOWNLOAD_PATH` and `BASE_PATH`.
     */
    public static String BASE_FOLDER_PATH = "/Android/data/" + BaseConstants.mContext.getPackageName();

    /**
     * Static initializers run in text order, so this needs `BASE_FOLDER_PATH` declared above it;
     * moved earlier, it would join the literal "null" instead.
     */
    public static String BASE_DOWNLOAD_PATH = FileUtil.getDownloadSDcardPath(BaseConstants.mContext) + BASE_FOLDER_PATH + "/files";

    /**
     * Internal cache path built by hand from the package name rather than taken from the context's
     * cache directory.
     */
    public static String BASE_CACHE_PATH = "/data/data/" + BaseConstants.mContext.getPackageName() + "/cache";

    /**
     * The `File` returned by `Environment` is turned into its path string by the string
     * concatenation.
     */
    public static String BASE_PATH = Environment.getExternalStorageDirectory() + BASE_FOLDER_PATH;
    public static String PROJECT_NAME;

    /**
     * Fully qualified class name held as text, not a class reference.
     */
    public static final String currentScreen_Name = "com.jalnorio.wtyvideoplayerkit.fragment.MediaSimpleFragment";
    public static String CurrentRootScreenName = "";
    public static boolean packageName_Fliter = false;
    public static String packageName;
    /**
     * The four keys here name theme settings; the matching `*_STRING` fields below hold the loaded
     * values and start empty.
     */
    public static final String THEMECOLOR = "themeColor";
    public static final String NAVBARTINTCOLOR = "navBarTintColor";
    public static final String NAVATTRIBUTE_COLOR = "navAttributeClolor";
    public static final String STATUSBAR_STYLE = "statusBarStyle";
    public static String THEMECOLOR_STRING = "";
    public static String NAVBARTINTCOLOR_STRING = "";
    public static String NAVATTRIBUTE_COLOR_STRING = "";
    public static String STATUSBAR_STYLE_STRING = "";
    public static boolean isPause;
    public static boolean isStop;

    public static final String APPCODE = "appCode";
    public static final String APPNAME = "appName";

    public static String APPCODE_STRING = "";
    public static String DOWNURL;
    public static String AUDIO_CONTENT;
    /**
     * Format template: the `%s` is meant to be filled by `String.format`, e.g. with an app code.
     */
    public static String downloadUrl = "http://software.example/cms/%sAndroid/index.htm";
    public static final String CONFIGURATION_KEY = "data";
    public static boolean isFirstBoot;
    public static final String SFP_SUFFIX = "SFP";
    public static String isSystemNavBar;
    public static String isSystemRefresh;
    public static String isWebElasticity;
    public static String LEARNSPACEADRESS = null;
    public static final String ACTION_STATUS = "ACTION_STATUS";
    /**
     * 下载状态广播
     */
    public static final String GET_DOWNLOADSTATUS_BROADCAST = "com.jalnorio.wtyvideoplayerkit.DOWNLOADSTATUS_BroadcastReceiver";
    /**
     * 下载状态广播
     */
    public static final String UPDATA_DOWNLOADSTATUS_BROADCAST = "updata_downloadstatus_broadcast";
    /**
     * 登录信息广播
     */
    public static final String LOGIN_BROADCAST = "login_broadcast";
    /**
     * 登录信息
     */
    public static final String LOGIN_INFO = "login_id";
    public static final String URL_KEY = "url_key";
    /**
     * Not final and starts with the same text as `LOGIN_INFO`, so code can overwrite it at run
     * time.
     */
    public static String LoginId = "login_id";
    public static boolean UPDATA_V;
    public static final String LOGIN_COOKIE = "cookie";
    /**
     * 是否连续播放key
     */
    public static String CONTINUE_SWITCH = "continue_switch";
    /**
     * 设置-是否wifi可用
     */
    public static String WIFISWITCH = "wifiswitch";
    /**
     * 主题颜色
     */
    public static String Setting_color = "";
    /**
     * 刷新广播
     */
    public static final String REFRESH_WEB_BROADCAST = "refresh_web_broadcast";
    /**
     * 播放器相关广播
     */
    public static final String MY_BROADCAST = "com.jalnorio.wtyvideoplayerkit.MY_BROADCAST";
    public static String SPACENOP = "";

}
