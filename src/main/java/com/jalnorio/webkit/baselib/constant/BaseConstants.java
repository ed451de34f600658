/*
 * Process-wide mutable fields shared across modules; the context, activity and fragment manager
 * fields stay null until code elsewhere sets them.
 */
package com.jalnorio.webkit.baselib.constant;

import android.app.Activity;
import android.app.Application;
import android.app.FragmentManager;
import android.view.LayoutInflater;

import com.jalnorio.download.DownloadTask;

/**
 * 各组件共用的全局参数
 */
public class BaseConstants {
    /**
     * ToastUtils uses this as the toast context, so it must be set before any toast is shown.
     */
    public static Application mContext;
    /**
     * ScreenManager reads this for its fragment manager and for the fl_replace lookup.
     */
    public static Activity mainActivity;
    /**
     * Filled lazily by ScreenManager.pushScreen when null; both pop methods do nothing while it is
     * null.
     */
    public static FragmentManager fragmentManager;
    public static LayoutInflater INFLATER;
    public static boolean isFirstBoot;
    public static String learnspaceAddress;
    public static String LoginId = "";

    public static String THEMECOLOR_STRING = "";
    public static final String THEMECOLOR_STRING_Default = "#3F7EF5";
    /** "0" = 浅色状态栏 */
    public static String STATUSBAR_STYLE_STRING = "";
    public static String NAVBARTINTCOLOR_STRING = "";
    /** 标题栏文字和返回图标的颜色 "#RRGGBB" */
    public static String NAVATTRIBUTE_COLOR_STRING = "#333333";

    /** 交给播放器的下载任务 */
    public static DownloadTask downloadTask;

    public static boolean ThreeVideoIsShow;
    public static int ThreeVideo_UpFragment_Number;
    public static boolean is;
    public static boolean isUserClick;
    public static boolean is_first;
    public static boolean is_RN_first;
    public static boolean duplicate_Http;
}
