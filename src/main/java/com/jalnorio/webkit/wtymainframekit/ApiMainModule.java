/*
 * Bridges JavaScript calls from the UZWebView page to native Android features: each public
 * jsmethod_ method reads its arguments from a UZModuleContext and either stores settings, shows
 * native views, dialogs and screens, starts download handling, or runs fingerprint, QR-scan and
 * audio-record flows. Configuration lands in static fields of ConstantConfig, BaseConstants and
 * VideoConfig and in shared preferences, where other screens pick it up. Native components call
 * back through onController, which this module receives once it is registered as the Tools
 * listener; those calls become HTML5 events or scripts run in the web view. Asynchronous results
 * from activities and the fingerprint reader reply through the last stored moduleContext, so the
 * starting jsmethod must have set it first.
 */
package com.jalnorio.webkit.wtymainframekit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.soloader.SoLoader;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.jalnorio.JalnorioIsHeader;
import com.jalnorio.download.DownloadTask;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.manager.ScreenManager;
import com.jalnorio.webkit.baselib.manager.ThreadManager;
import com.jalnorio.webkit.baselib.utils.BarUtils;
import com.jalnorio.webkit.baselib.widget.CommonBaseDialog;
import com.jalnorio.webkit.wtymainframekit.R;
import com.jalnorio.webkit.wtymainframekit.activity.SettingActivity;
import com.jalnorio.webkit.wtymainframekit.bean.BasicConfigBean;
import com.jalnorio.webkit.wtymainframekit.bean.LoginInfoMainodel;
import com.jalnorio.webkit.wtymainframekit.bean.NativeWebPageBean;
import com.jalnorio.webkit.wtymainframekit.boxDialog.bean.CustomDialogBean;
import com.jalnorio.webkit.wtymainframekit.boxDialog.manager.DialogManager;
import com.jalnorio.webkit.wtymainframekit.config.ConstantConfig;
import com.jalnorio.webkit.wtymainframekit.controller.ActivityCollector;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.activity.DownLoadCenterActivity;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.activity.DownloadDetailActivity;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadHelper;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadVideoNode;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.db.DBCommon;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.define.MCBaseDefine;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.model.ResDownloadBean;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.service_.ResDownloadManager;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.quantity.VideoConfig;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.util.FileUtil;
import com.jalnorio.webkit.wtymainframekit.finger.FingerListener;
import com.jalnorio.webkit.wtymainframekit.finger.JsFingerUtils;
import com.jalnorio.webkit.wtymainframekit.fragment.SecondBrowserFragment;
import com.jalnorio.webkit.wtymainframekit.fragment.TabBar;
import com.example.wtyvuforiaarkit.TabMain;
import com.jalnorio.webkit.wtymainframekit.i.UZModuleListener;
import com.jalnorio.webkit.wtymainframekit.record.ui.AudioRecordActivity;
import com.jalnorio.webkit.wtymainframekit.record.util.StringUtil;
import com.jalnorio.webkit.wtymainframekit.sdk.sonic.SonicEngine;
import com.jalnorio.webkit.wtymainframekit.utils.AssertCopyer;
import com.jalnorio.webkit.wtymainframekit.utils.CheckedUpgrade;
import com.jalnorio.webkit.wtymainframekit.utils.CookieUtil;
import com.jalnorio.webkit.wtymainframekit.utils.DataFactory;
import com.jalnorio.webkit.wtymainframekit.utils.LogUtil;
import com.jalnorio.webkit.wtymainframekit.utils.SharedPreferencesUtil;
import com.jalnorio.webkit.wtymainframekit.utils.Tools;
import com.jalnorio.webkit.wtymainframekit.view.JalnorioFormView;
import com.jalnorio.webkit.wtymainframekit.view.JalnorioTabBarView;
import com.jalnorio.webkit.wtymainframekit.widget.zxinglibrary.android.CaptureActivity;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Module exposed to the web page; it is both the native-to-web callback target (UZModuleListener)
 * and the fingerprint callback target (FingerListener), and most of its fields hold state shared
 * between a jsmethod call and a later callback.
 */
public class ApiMainModule extends UZModule implements UZModuleListener, FingerListener {
    /**
     * Tab configuration parsed from the "data" JSON passed to jsmethod_initializeConfiguration.
     */
    private ArrayList<BasicConfigBean> basicConfigBeans;
    /**
     * Tab items rebuilt from scratch on every jsmethod_openTabbar call and handed to TabBar inside
     * a Bundle under the key "info".
     */
    private ArrayList<BasicConfigBean> baseConfigBeans = new ArrayList<>();
    /**
     * Static, so the web view of the most recently constructed instance replaces the one stored by
     * any earlier instance.
     */
    private static UZWebView wwebView;
    /**
     * Static, so hide, show, select and close calls on any module instance reach the tab bar
     * opened by jsmethod_openTabbar.
     */
    private static TabBar tabBar;
    /**
     * Reply target for results that arrive later (scan, recording, fingerprint, tab selection);
     * many jsmethods overwrite it, so a newer call redirects where a pending result is delivered.
     */
    private UZModuleContext moduleContext;
    private JalnorioTabBarView jalnorioTabBarView;
    private TabMain fragment;
    /**
     * Fingerprint helper; created by jsmethod_isSupportTouchID or lazily by
     * jsmethod_verifyTouchID, and needed by the cancel paths.
     */
    private JsFingerUtils jsFingerUtils;
    /**
     * Fingerprint prompt; the FingerListener callbacks rewrite its message, so it must exist
     * before listening starts.
     */
    private AlertDialog dialog;
    private JalnorioFormView jalnorioFormView;
    private View replaceView;
    /**
     * Request code for the audio-record activity; must differ from REQUEST_CODE_SCAN so
     * onActivityResult can tell the two results apart.
     */
    private int AUDIO_RECORD = 222;
    /**
     * Count of limited fingerprint failures in the current verification; reset to 0 by each
     * jsmethod_verifyTouchID.
     */
    private int error_num = 0;
    private int REQUEST_CODE_SCAN = 111;
    /**
     * Payload set by jsmethod_setWinResultData and sent with the close event by jsmethod_closeWin;
     * it is never cleared, so it carries over to later windows.
     */
    private String winResultData;
    /**
     * Wall-clock start in milliseconds; stays 0 until jsmethod_startTimer runs, and one value is
     * shared by all timer ids.
     */
    private long sys_startTime;
    private long sys_endTime;
    /**
     * Ids supplied to the last startTimer and endTimer calls; only end_id is echoed back in the
     * endTimer reply.
     */
    private String start_id;
    private String end_id;


    /**
     * Registers this instance as the Tools listener only when none exists yet, so the first module
     * constructed keeps receiving onController calls until a jsmethod re-registers another
     * instance.
     */
    public ApiMainModule(UZWebView webView) {
        super(webView);
        if (Tools.getInstance().listener == null) {
            Tools.getInstance().setUZModuleListener(this);
        }
        wwebView = webView;
    }

    /**
     * 返回一个字符串参数
     *
     * @param uzModuleContext
     * @return
     */
    public String initParams(UZModuleContext uzModuleContext) {
        // Remembers the context, then copies the fragment manager and layout inflater of
        // BaseConstants.mainActivity into both config holders, so that activity must already be
        // set. Called by jsmethod_openTabbar and jsmethod_openMainFrameKit.
        moduleContext = uzModuleContext;
        if (Tools.getInstance().listener == null) {
            Tools.getInstance().setUZModuleListener(this);
        }
        ConstantConfig.isFirstBoot = true;
        ConstantConfig.fragmentManager = BaseConstants.mainActivity.getFragmentManager();
        ConstantConfig.INFLATER = BaseConstants.mainActivity.getLayoutInflater();
        BaseConstants.isFirstBoot = true;
        BaseConstants.fragmentManager = BaseConstants.mainActivity.getFragmentManager();
        BaseConstants.INFLATER = BaseConstants.mainActivity.getLayoutInflater();
        // The package name is taken from the application context only while it is still empty, so
        // a value set elsewhere is kept.
        if (TextUtils.isEmpty(ConstantConfig.packageName)) {
            ConstantConfig.packageName = uzModuleContext.getContext().getApplicationContext().getPackageName();
            LogUtil.i("========appId====2===", uzModuleContext.getContext().getApplicationContext().getPackageName());
        }
        // The saved "login_id" preference is parsed as JSON; when parsing yields null, both
        // LoginId fields keep their previous values.
        LoginInfoMainodel loginInfoMainodel = (LoginInfoMainodel) DataFactory.getInstanceByJson(LoginInfoMainodel.class, SharedPreferencesUtil.getStringData(mContext, "login_id", ""));
        if (loginInfoMainodel != null) {
            ConstantConfig.LoginId = loginInfoMainodel.getLoginID();
            BaseConstants.LoginId = ConstantConfig.LoginId;
        }
        // Falls back to BaseConstants.THEMECOLOR_STRING_Default when no theme color has been saved
        // yet.
        ConstantConfig.THEMECOLOR_STRING = SharedPreferencesUtil.getStringData(mContext, "THEMECOLOR", BaseConstants.THEMECOLOR_STRING_Default);
        return uzModuleContext.optString("value");
    }

    //初始化配置参数
    public void jsmethod_initializeConfiguration(final UZModuleContext uzModuleContext) {
        // Registers unconditionally, so this instance takes over onController callbacks from
        // whichever module was registered before.
        Tools.getInstance().setUZModuleListener(this);
        // Declared outside the try so the upgrade check at the end sees whatever app code was read
        // before any exception.
        String appCode = "";
        // One try covers all reads and writes, so an exception stops at that step and leaves the
        // later fields unchanged, yet initReplace and the upgrade check still run.
        try {
            String themeColor = uzModuleContext.optString("themeColor");
            String data = uzModuleContext.optString("data");
            appCode = uzModuleContext.optString("appCode");
            BaseConstants.STATUSBAR_STYLE_STRING = uzModuleContext.optString("statusBarStyle");
            BaseConstants.NAVBARTINTCOLOR_STRING = uzModuleContext.optString("navBarTintColor");
            BaseConstants.NAVATTRIBUTE_COLOR_STRING = uzModuleContext.optString("navAttributeClolor");

            ConstantConfig.THEMECOLOR_STRING = themeColor;
            ConstantConfig.PROJECT_NAME = appCode;
            // The download URL is the downloadUrl format string filled with the app code.
            ConstantConfig.DOWNURL = String.format(ConstantConfig.downloadUrl, appCode);

            BaseConstants.LoginId = uzModuleContext.optString("loginId");
            BaseConstants.learnspaceAddress = uzModuleContext.optString("learnspaceAddress");
            // The raw config JSON, theme color and cookie value are persisted so later launches
            // can read them through SharedPreferencesUtil.
            SharedPreferencesUtil.saveStringData(mContext, "CONFIG", data);
            SharedPreferencesUtil.saveStringData(mContext, "THEMECOLOR", themeColor);
            // The cookie is read from the argument with the key exactly as written and stored
            // under "cookie", the same key jsmethod_saveUserInfo writes.
            SharedPreferencesUtil.saveStringData(mContext, "cookie", uzModuleContext.optString("UC00OOIIll11"));
            basicConfigBeans = DataFactory.jsonToArrayList(data, BasicConfigBean.class);

            ConstantConfig.isSystemNavBar = uzModuleContext.optString("isSystemNavBar");
            ConstantConfig.isSystemRefresh = uzModuleContext.optString("isSystemRefresh");
            ConstantConfig.isWebElasticity = uzModuleContext.optString("isWebElasticity");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Applies status bar mode, keyboard resize mode and the placeholder view now that the
        // status bar style has been read.
        initReplace();

        // The upgrade check runs at most once per process: UPDATA_V blocks repeats, and an empty
        // app code skips it without setting the flag, so a later call with a code can still
        // trigger it.
        if (!ConstantConfig.UPDATA_V && !TextUtils.isEmpty(appCode)) {
            CheckedUpgrade.getInstance(mContext);
            ConstantConfig.UPDATA_V = true;
        }
    }

    /**
     * 检测版本更新组件
     *
     * @param uzModuleContext
     */
    public void jsmethod_openDetectingVersionUpdatesKit(UZModuleContext uzModuleContext) {
        // Same one-time guard as in jsmethod_initializeConfiguration, but here an empty app code
        // does not skip the check.
        if (!ConstantConfig.UPDATA_V) {
            String appCode = uzModuleContext.optString("appCode");
            ConstantConfig.PROJECT_NAME = appCode;
            ConstantConfig.DOWNURL = String.format(ConstantConfig.downloadUrl, appCode);
            CheckedUpgrade.getInstance(mContext);
            ConstantConfig.UPDATA_V = true;
        }
    }

    // 查看是否支持指纹识别
    public void jsmethod_isSupportTouchID(UZModuleContext uzModuleContext) {
        // Replaces any previous helper; isFinger returns a message that is read as "unsupported"
        // when it contains 没有, and as supported otherwise, including when it is null.
        jsFingerUtils = new JsFingerUtils(mContext);
        String finger = jsFingerUtils.isFinger();
        boolean result = true;
        JSONObject obj = new JSONObject();
        try {
            if (finger != null && finger.contains("没有")) {
                result = false;
            } else {
                // Only the supported path writes "openFinger"; jsmethod_verifyTouchID does nothing
                // until this flag is true, and nothing here ever sets it back to false.
                SharedPreferencesUtil.saveBooleanData(mContext, "openFinger", true);
            }
            obj.put("status", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        uzModuleContext.success(obj, false);
    }

    /**
     * 指纹验证
     *
     * @param uzModuleContext
     */
    public void jsmethod_verifyTouchID(final UZModuleContext uzModuleContext) {
        // Stored so the fingerprint callbacks reply to this call.
        moduleContext = uzModuleContext;
        boolean isFinger = SharedPreferencesUtil.getBooleanData(mContext, "openFinger", false);
        // When the "openFinger" flag is false the method returns without any reply to the page.
        if (isFinger) {
            error_num = 0;
            // The non-cancelable dialog offers one button that aborts verification; callbacks keep
            // updating its message while it is open.
            dialog = new AlertDialog.Builder(mContext)
                    .setTitle("指纹识别")
                    .setMessage("\n" + "   开始识别指纹")
                    .setIcon(R.mipmap.finger_blue)
                    .setCancelable(false)
                    .setPositiveButton("暂不识别", new DialogInterface.OnClickListener() {
                        // The parameter named dialog shadows the field, so this dismisses the
                        // dialog that was clicked.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            jsFingerUtils.cancelListening();
                            JSONObject obj = new JSONObject();
                            try {
                                obj.put("status", false);
                                obj.put("code", 1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Cancelling replies with status false and code 1, the same code a
                            // success reply uses, so the page distinguishes them by status.
                            uzModuleContext.success(obj, false);
                        }
                    })
                    .create();
            // Shown before listening starts because onStartListening writes into the dialog.
            dialog.show();
            if (jsFingerUtils == null) jsFingerUtils = new JsFingerUtils(mContext);
            jsFingerUtils.startListening(this);
        }
    }

    /**
     * 取消指纹验证
     *
     * @param uzModuleContext
     */
    public void jsmethod_cancelTouchID(final UZModuleContext uzModuleContext) {
        // Stops the reader and closes the prompt without replying to the page.
        if (jsFingerUtils != null) jsFingerUtils.cancelListening();
        if (dialog != null) dialog.dismiss();
    }

    public void jsmethod_keyBack(final UZModuleContext uzModuleContext) {
        // Finishes every collected activity and then the application.
        onKeyback();
    }

    /**
     * 录音功能
     *
     * @param uzModuleContext
     */
    public void jsmethod_showRecordView(final UZModuleContext uzModuleContext) {
        // Stored so onActivityResult can reply with the recorded file path.
        moduleContext = uzModuleContext;
        String maxRecordTime = uzModuleContext.optString("maxRecordTime");
        Intent intent = new Intent(mContext, AudioRecordActivity.class);
        // The maximum time is forwarded as the raw string argument, not parsed here.
        intent.putExtra("maxRecordTime", maxRecordTime);
        startActivityForResult(intent, AUDIO_RECORD);
    }

    /**
     * 打开自定义标签栏
     *
     * @param uzModuleContext
     */
    public void jsmethod_openTabbar(final UZModuleContext uzModuleContext) {
        // Applies the status bar and placeholder setup and takes over onController callbacks
        // before building the tab bar.
        initReplace();
        Tools.getInstance().setUZModuleListener(this);
        moduleContext = uzModuleContext;
        // The first reply is sent immediately with the default index, e.g. "2" gives
        // {"index":2,"name":"group1"}; a non-numeric value throws before either key is put, so the
        // page gets an empty object.
        final String defaultSelect = uzModuleContext.optString("defaultSelect");
        JSONObject obj = new JSONObject();
        try {
            obj.put("index", Integer.parseInt(defaultSelect));
            obj.put("name", "group1");
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        moduleContext.success(obj, false);
        // Starts a new list so items from an earlier call are not repeated.
        baseConfigBeans = new ArrayList<>();
        JSONArray jsonArray = uzModuleContext.optJSONArray("data");
        // A missing "data" array leaves the list empty; an item that is not a JSON object is
        // skipped and the others are kept.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            try {
                BasicConfigBean basicConfigBean = new BasicConfigBean();
                JSONObject item = jsonArray.getJSONObject(i);
                basicConfigBean.setTabName(item.optString("tabName"));
                basicConfigBean.setTabIcon(item.optString("tabIcon"));
                basicConfigBean.setSelectIcon(item.optString("tabSelectIcon"));
                basicConfigBean.setImageUrl(makeRealPath("widget://image/" + item.optString("tabIcon")) + ".png");
                basicConfigBean.setSelectIamgeUrl(makeRealPath("widget://image/" + item.optString("tabSelectIcon")) + ".png");
                baseConfigBeans.add(basicConfigBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs after the list is built; moduleContext is the same context as uzModuleContext here.
        initParams(moduleContext);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("info", baseConfigBeans);
        tabBar = TabBar.getInstance(bundle);
        tabBar.setDefaultSelect(defaultSelect);
        // Tab changes reply through the same openTabbar context, and only when the new position
        // differs from the previous one, so tapping the selected tab stays silent.
        tabBar.setSelectInterface(new TabBar.SelectInterFace() {
            @Override
            public void select(int lastDefaultSelect, int position) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("index", position);
                    obj.put("name", "group1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (lastDefaultSelect != position) {
                    uzModuleContext.success(obj, false);
                }
            }
        });
        // The screen manager receives the TabBar class together with the same bundle used to
        // create the stored instance.
        ScreenManager.pushScreen(tabBar.getClass(), bundle);
    }

    /**
     * 隐藏自定义标签栏
     *
     * @param uzModuleContext
     */
    public void jsmethod_hideTabbar(final UZModuleContext uzModuleContext) {
        // Hides both the tab bar view and the TabBar fragment, whichever exist.
        if (jalnorioTabBarView != null) jalnorioTabBarView.setVisibility(View.GONE);
        if (tabBar != null) {
            tabBar.setVisable(false);
        }
    }

    /**
     * 显示自定义标签栏
     *
     * @param uzModuleContext
     */
    public void jsmethod_showTabbar(final UZModuleContext uzModuleContext) {
        if (jalnorioTabBarView != null) jalnorioTabBarView.setVisibility(View.VISIBLE);
        if (tabBar != null) {
            tabBar.setVisable(true);
        }
    }

    /**
     * 显示指定标签栏
     *
     * @param uzModuleContext
     */
    public void jsmethod_selectTabbarMenu(final UZModuleContext uzModuleContext) {
        // The index is passed on as the raw string; both tab bar variants parse or interpret it
        // themselves.
        String index = uzModuleContext.optString("index");
        if (jalnorioTabBarView != null) jalnorioTabBarView.setDefaultSelect(index);
        if (tabBar != null) {
            tabBar.setDefaultSelectNew(index);
        }
    }

    /**
     * 关闭自定义标签栏
     *
     * @param uzModuleContext
     */
    public void jsmethod_closeTabbar(final UZModuleContext uzModuleContext) {
        // Clears the view reference so a later open starts without it.
        if (jalnorioTabBarView != null) {
            jalnorioTabBarView.removeAllViews();
            jalnorioTabBarView = null;
        }
        // The top screen is pulled only when the tab bar has a view; the static tabBar reference
        // is kept.
        if (tabBar != null && tabBar.getView() != null) {
            ScreenManager.pullScreenLast();
        }
    }

    public void jsmethod_conversionImage(final UZModuleContext uzModuleContext) {
        // A path containing "widget" is taken as an app resource; only the text after its last "/"
        // is kept and the assets with that name are copied into the external files directory
        // before reading.
        boolean isWidgetPath;
        String filePath = uzModuleContext.optString("filePath");
        if (filePath.contains("widget")) {
            isWidgetPath = true;
        } else {
            isWidgetPath = false;
        }
        if (isWidgetPath) {
            filePath = filePath.substring(filePath.lastIndexOf("/")).replace("/", "");
            AssertCopyer.copyAllAssets(BaseConstants.mainActivity, filePath, BaseConstants.mainActivity.getExternalFilesDir(null).getAbsolutePath());
        }
        String base64Data = "";
        if (!TextUtils.isEmpty(filePath)) {
            // Absolute paths starting with "/" are read as given; other paths are resolved against
            // the external files directory.
            base64Data = imageToBase64(filePath.startsWith("/") ? filePath : BaseConstants.mainActivity.getExternalFilesDir(null).getAbsolutePath() + "/" + filePath);
        }

        // When the file cannot be read the result is empty or null and no reply is sent at all.
        if (!TextUtils.isEmpty(base64Data)) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("base64Data", base64Data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            uzModuleContext.success(obj, false);
        }
    }

    /**
     * 图像转为64数据
     *
     * @param path
     * @return
     */
    public static String imageToBase64(String path) {
        // Returns null for an empty path or for any read or encoding exception, so callers must
        // check for null or empty.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        InputStream is = null;
        byte[] data = null;
        String result = null;
        // The whole file is read in one call sized by available(), and the stream is always closed
        // in finally.
        try {
            is = new FileInputStream(path);
            //创建一个字符流大小的数组。
            data = new byte[is.available()];
            //写入数组
            is.read(data);
            //用默认的换行符编码
            result = Base64.encodeToString(data, Base64.NO_CLOSE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Shows the custom dialog described by the "rect" JSON and web URL; the page gets no reply,
     * and the close path is jsmethod_closeWin.
     */
    public void jsmethod_openWin(final UZModuleContext uzModuleContext) {
        CustomDialogBean customDialogBean = new CustomDialogBean();
        customDialogBean.setRectBean((CustomDialogBean.RectBean) DataFactory.getInstanceByJson(CustomDialogBean.RectBean.class, uzModuleContext.optString("rect")));
        customDialogBean.setWebURL(uzModuleContext.optString("webURL"));
        DialogManager.getInstance(mContext).showCustomDialog(customDialogBean);
    }

    /**
     * 设置关闭窗口数据回调
     *
     * @param uzModuleContext
     */
    public void jsmethod_setWinResultData(final UZModuleContext uzModuleContext) {
        // Kept until jsmethod_closeWin sends it.
        winResultData = uzModuleContext.optString("info");
    }

    /**
     * 关闭遮罩层
     *
     * @param uzModuleContext
     */
    public void jsmethod_closeWin(final UZModuleContext uzModuleContext) {
        // Replies through an HTML5 event rather than the context; if no result was set, put with a
        // null value leaves "info" out of the payload.
        JSONObject obj = new JSONObject();
        try {
            obj.put("status", true);
            obj.put("info", winResultData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The event is sent before the dialog is hidden.
        sendEventToHtml5("addEventCloseWin", obj);
        DialogManager.getInstance(mContext).hideCustomDialog();
    }

    /**
     * 下载文件
     *
     * @param uzModuleContext
     */
    public void jsmethod_downloadFile(final UZModuleContext uzModuleContext) {
        // The header lists are static and rebuilt on every call, so headers from a previous
        // download never leak into this one.
        JalnorioIsHeader.header_key_list = new ArrayList<>();
        JalnorioIsHeader.header_value_list = new ArrayList<>();
        String header_ws = uzModuleContext.optString("headerws");
        if (!TextUtils.isEmpty(header_ws)) {
            try {
                // Keys and values are appended in step so each index pairs a header; e.g.
                // {"Token":"x"} gives keys ["Token"] and values ["x"]. A parse failure leaves the
                // lists empty, or holding only the headers read before the failure.
                JSONObject headerJson = new JSONObject(header_ws);
                Iterator iterator = headerJson.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    JalnorioIsHeader.header_key_list.add(key);
                    JalnorioIsHeader.header_value_list.add(headerJson.optString(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Without headers the lists become null rather than empty.
            JalnorioIsHeader.header_key_list = null;
            JalnorioIsHeader.header_value_list = null;
        }
        ResDownloadBean bean = new ResDownloadBean();
        bean.setTitle(uzModuleContext.optString("title"));
        bean.setType(uzModuleContext.optString("type"));
        bean.setImageURL("");
        bean.setResourceURL(uzModuleContext.optString("resourceURL"));
        bean.setId(uzModuleContext.optString("id"));
        bean.setCourseID(uzModuleContext.optString("courseID"));
        try {
            // The serialized bean is the key ResDownloadManager uses to find the task, and also
            // the payload passed to the detail screen.
            String downloadInfo = com.jalnorio.webkit.baselib.utils.DataFactory.objToJson(bean);
            // A finished task opens its content; types containing "my-ar" or "wsl-ar" go to the AR
            // loader, the rest to offlineOfCheck.
            if (ResDownloadManager.getInstanceManager(mContext).isDownloaded(downloadInfo, bean.getId())) {
                //离线中心已下载状态验证
                if (bean.getType().contains("my-ar") || bean.getType().contains("wsl-ar")) {
                    ar_offlineOfCheck(bean, downloadInfo, bean.getId());
                } else {
                    offlineOfCheck(downloadInfo, bean.getId());

                }
            } else {

                if (bean.getType().contains("my-ar") || bean.getType().contains("wsl-ar")) {
                    // For AR types not yet known as downloaded, isDownload checks the resource URL
                    // directly; only when that also fails is the download detail screen opened.
                    boolean isDownloaded = ResDownloadManager.getInstanceManager(mContext).isDownload(bean.getResourceURL(), bean, context());
                    if (isDownloaded) {
                        ar_offlineOfCheck(bean, downloadInfo, bean.getId());
                    } else {
                        actionStatus(downloadInfo);
                    }
                } else {
                    actionStatus(downloadInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    * 获取本地文件信息
    * */
    public void jsmethod_getLocalFileInfo(final UZModuleContext uzModuleContext) {
        String downloadPath = "";
        moduleContext = uzModuleContext;
        downloadPath = uzModuleContext.optString("downloadPath");
        // The path is URL-decoded before the query, because downloadUrl is matched against the
        // decoded form.
        downloadPath = DataFactory.toURLDecoded(downloadPath);
        String filePath = "";
        int downloadStatus = 0;
        String fileSize = "";
        String fileName = "";

        Cursor cursor = null;
        try {
            // If several rows match, the loop leaves the values of the last row; with no match the
            // reply carries status 0 and empty strings.
            cursor = mContext.getContentResolver().query(DBCommon.DownloadColumns.CONTENT_URI_DOWNLOADINFO,
                    DBCommon.DownloadColumns.projects, "downloadUrl=?", new String[]{downloadPath}, null);
            while (cursor.moveToNext()) {
                downloadStatus = cursor.getInt(cursor.getColumnIndex("download_status"));
                fileSize = cursor.getString(cursor.getColumnIndex("fileSize"));
                fileName = cursor.getString(cursor.getColumnIndex("filename"));
                filePath = cursor.getString(cursor.getColumnIndex("localPath"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        JSONObject obj = new JSONObject();
        try {
            obj.put("downloadStatus", downloadStatus);
            obj.put("fileSize", fileSize);
            obj.put("fileName", fileName);
            obj.put("filePath", filePath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is sent even if the query threw, with whatever values were read before the
        // exception.
        moduleContext.success(obj, false);
    }


    //打开离线中心
    public void jsmethod_openLocalFileLib(final UZModuleContext uzModuleContext) {
        // Same screen as jsmethod_openOfflineCenterKit, started from context() instead of
        // mContext.
        context().startActivity(new Intent(context(), DownLoadCenterActivity.class));
    }

    //打开设置界面
    public void jsmethod_openSetting(final UZModuleContext uzModuleContext) {
        context().startActivity(new Intent(context(), SettingActivity.class));
    }

    //设置项目属性
    public void jsmethod_setAppAttr(final UZModuleContext uzModuleContext) {
        // The same colors are written into ConstantConfig, BaseConstants and VideoConfig so each
        // library reads matching values, and the theme color is persisted.
        ConstantConfig.Setting_color = uzModuleContext.optString("settingColor");
        ConstantConfig.THEMECOLOR_STRING = uzModuleContext.optString("themeColor");
        ConstantConfig.NAVATTRIBUTE_COLOR_STRING = uzModuleContext.optString("textColor");
        ConstantConfig.APPCODE_STRING = uzModuleContext.optString("appCode");
        BaseConstants.THEMECOLOR_STRING = uzModuleContext.optString("themeColor");
        BaseConstants.NAVATTRIBUTE_COLOR_STRING = uzModuleContext.optString("textColor");
        VideoConfig.THEMECOLOR_STRING = uzModuleContext.optString("themeColor");
        SharedPreferencesUtil.saveStringData(mContext, "THEMECOLOR", ConstantConfig.THEMECOLOR_STRING);

        // Uses APPCODE_STRING for the one-time upgrade check; unlike
        // jsmethod_initializeConfiguration it leaves PROJECT_NAME untouched.
        if (!ConstantConfig.UPDATA_V && !TextUtils.isEmpty(ConstantConfig.APPCODE_STRING)) {
            ConstantConfig.DOWNURL = String.format(ConstantConfig.downloadUrl, ConstantConfig.APPCODE_STRING);
            CheckedUpgrade.getInstance(mContext);
            ConstantConfig.UPDATA_V = true;
        }
        // SoLoader is initialized on every call to this method.
        SoLoader.init(context(), false);
    }

    //HTML 表单
    public void jsmethod_openForm(final UZModuleContext uzModuleContext) {
        moduleContext = uzModuleContext;
        String webURL = uzModuleContext.optString("webURL");
        boolean hide = uzModuleContext.optBoolean("hide");
        String data = uzModuleContext.optString("data");
        // The rect JSON supplies width and height; it must parse when a new form is created
        // because its getters are called.
        CustomDialogBean.RectBean rectBean = (CustomDialogBean.RectBean) DataFactory.getInstanceByJson(CustomDialogBean.RectBean.class, uzModuleContext.optString("rect"));
        // The form view is built only once; later calls reuse it and ignore new data or URL until
        // jsmethod_closeForm clears it.
        if (jalnorioFormView == null) {
            jalnorioFormView = new JalnorioFormView(mContext);
            // Inline data is shown when no URL is given; otherwise the URL wins.
            if (TextUtils.isEmpty(webURL)) {
                jalnorioFormView.setDataAndShow(rectBean.getW(), rectBean.getH(), data);
            } else {
                jalnorioFormView.setDataAndShow(rectBean.getW(), rectBean.getH(), webURL);
            }
        }
        // Returns early if the view is already attached so it is never inserted twice.
        if (jalnorioFormView.getParent() != null) return;
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        insertViewToCurWindow(jalnorioFormView, layoutParam);
        // The "hide" flag is handed to the form's layout listener after insertion.
        jalnorioFormView.setGlobalLayoutListener(hide);
    }

    //关闭表单
    public void jsmethod_closeForm(final UZModuleContext uzModuleContext) {
        if (jalnorioFormView != null) {
            // Clearing the field lets the next jsmethod_openForm build a fresh form with new
            // content.
            jalnorioFormView.removeAllViews();
            removeViewFromCurWindow(jalnorioFormView);
            jalnorioFormView = null;
        }
    }

    //显示表单
    public void jsmethod_showForm(final UZModuleContext uzModuleContext) {
        // Visibility changes keep the form and its content; they do nothing before
        // jsmethod_openForm.
        if (jalnorioFormView != null) {
            jalnorioFormView.setVisibility(View.VISIBLE);
        }
    }

    //隐藏表单
    public void jsmethod_hideForm(final UZModuleContext uzModuleContext) {
        if (jalnorioFormView != null) {
            jalnorioFormView.setVisibility(View.GONE);
        }
    }

    //设置状态栏
    public void jsmethod_setStatusBarStyle(final UZModuleContext uzModuleContext) {
        String style = uzModuleContext.optString("style");

        // Only "dark" passes true; any other value, including an empty one, passes false.
        // initReplace instead maps "0" to true.
        if (TextUtils.equals(style, "dark")) {
            BarUtils.setStatusBarLightMode(BaseConstants.mainActivity, true);
        } else {
            BarUtils.setStatusBarLightMode(BaseConstants.mainActivity, false);
        }
    }

    //打开二维码扫描
    public void jsmethod_openQRCode(final UZModuleContext uzModuleContext) {
        // Stored so onActivityResult can reply with the scanned text.
        moduleContext = uzModuleContext;
        startActivityForResult(new Intent(context(), CaptureActivity.class), REQUEST_CODE_SCAN);
    }

    public void jsmethod_openMainFrameKit(final UZModuleContext uzModuleContext) {
        // Runs the shared setup before the main TabMain screen is pushed.
        initParams(uzModuleContext);
        ScreenManager.pushScreen(TabMain.class, new Bundle());

        //低于安卓5.0时提示系统版本过低并退出
        if (android.os.Build.VERSION.SDK_INT < 21) {
            final CommonBaseDialog commonBaseDialog = new CommonBaseDialog(mContext);
            commonBaseDialog.setViewLocation(Gravity.CENTER);
            View view = commonBaseDialog.addTitleView(R.layout.mo_wtybaselibkit_dialog_title);
            View viewFoot = commonBaseDialog.addBottomView(R.layout.mo_wtybaselibkit_dialog_foot);
            TextView tvTitle = view.findViewById(R.id.dialog_titile);
            TextView tvCancel = viewFoot.findViewById(R.id.cancel);
            TextView tvSubmit = viewFoot.findViewById(R.id.submit);
            commonBaseDialog.seteEcursion(0, 0);
            commonBaseDialog.setCanceledOnTouchOutside(false);
            commonBaseDialog.show();
            tvTitle.setText("当前系统版本过低，不支持运行该应用");
            tvCancel.setVisibility(View.GONE);
            tvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commonBaseDialog.dismiss();
                    mContext.finish();
                    System.exit(0);
                }
            });
        }
    }

    public void jsmethod_openNativeWebPageKit(final UZModuleContext uzModuleContext) {
        // Two input forms: a "value" JSON whose "param" string is forwarded as WEB_INFO, or
        // separate fields packed into a NativeWebPageBean.
        String param = uzModuleContext.optString("value");
        if (!TextUtils.isEmpty(param)) {
            try {
                JSONObject obj = new JSONObject(param);
                // E.g. value {"param":"{...}"} forwards "{...}"; invalid JSON or a missing "param"
                // forwards null.
                param = obj.getString("param");
            } catch (JSONException e) {
                e.printStackTrace();
                param = null;
            }
            Bundle bundle = new Bundle();
            bundle.putString("WEB_INFO", param);
            ScreenManager.pushScreen(SecondBrowserFragment.getInstance(bundle).getClass(), bundle);
            // Both branches broadcast "hidePlayerKit" after opening the browser screen.
            sendModeuleMethod("hidePlayerKit");
            return;
        }
        NativeWebPageBean nativeWebPageBean = new NativeWebPageBean();
        nativeWebPageBean.setWebURL(uzModuleContext.optString("webURL"));
        nativeWebPageBean.setIsSystemNavBar(uzModuleContext.optString("isSystemNavBar"));
        nativeWebPageBean.setIsRightSlideBack(uzModuleContext.optString("isRightSlideBack"));
        nativeWebPageBean.setIsSystemRefresh(uzModuleContext.optString("isSystemRefresh"));
        nativeWebPageBean.setIsWebElasticity(uzModuleContext.optString("isWebElasticity"));
        nativeWebPageBean.setIsHorizontalScreen(uzModuleContext.optString("isHorizontalScreen"));
        // Serialized to JSON so the browser screen receives all settings as one string.
        String data = com.jalnorio.webkit.baselib.utils.DataFactory.objToJson(nativeWebPageBean);

        Bundle bundle = new Bundle();
        bundle.putString("WEB_INFO", data);
        ScreenManager.pushScreen(SecondBrowserFragment.getInstance(bundle).getClass(), bundle);
        sendModeuleMethod("hidePlayerKit");
    }

    public void jsmethod_loginSuccessfulKit(final UZModuleContext uzModuleContext) {
        String loginId = uzModuleContext.optString("loginID");
        // Saves the raw login ID under "login_id", the key initParams later reads back.
        SharedPreferencesUtil.saveStringData(mContext, "login_id", loginId);
        // The broadcast is delayed one second on the calling thread's looper, giving listeners
        // time after the save.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction("login_broadcast");
                mContext.sendBroadcast(intent);
            }
        }, 1000);
    }

    public void jsmethod_logoutSuccessfulKit(final UZModuleContext uzModuleContext) {
        // Cookies and the Sonic cache are cleared before either logout branch runs.
        CookieUtil.removeCookie(mContext);
        SonicEngine.getInstance().cleanCache();
        // Type "1" empties the fragment back stack on the UI thread; any other type sends
        // "login_broadcast" after 500 ms.
        if (TextUtils.equals("1", uzModuleContext.optString("type"))) {
            ThreadManager.postTaskToUIHandler(new Runnable() {
                @Override
                public void run() {
                    FragmentManager fm = BaseConstants.fragmentManager;
                    // The entry count is read once and one pop is queued per entry; e.g. 3 entries
                    // give 3 pops.
                    for (int i = fm.getBackStackEntryCount(); i >= 1; i--) {
                        fm.popBackStack();
                    }
                }
            });
        } else {
            ThreadManager.postDelayedTaskToUIHandler(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setAction("login_broadcast");
                    mContext.sendBroadcast(intent);
                }
            }, 500);
        }
    }

    public void jsmethod_downloadResourcesKit(final UZModuleContext uzModuleContext) {
        // The id comes from "sectionId_info"; unlike jsmethod_downloadFile there is no AR branch,
        // course id or header handling.
        String id = uzModuleContext.optString("sectionId_info");
        String title = uzModuleContext.optString("title");
        String type = uzModuleContext.optString("type");
        String resourceURL = uzModuleContext.optString("resourceURL");
        ResDownloadBean bean = new ResDownloadBean();
        bean.setTitle(title);
        bean.setType(type);
        bean.setImageURL("");
        bean.setResourceURL(resourceURL);
        bean.setId(id);

        try {
            String downloadInfo = com.jalnorio.webkit.baselib.utils.DataFactory.objToJson(bean);
            // A finished download opens its content through offlineOfCheck; otherwise the detail
            // screen is shown.
            if (ResDownloadManager.getInstanceManager(mContext).isDownloaded(downloadInfo, id)) {
                offlineOfCheck(downloadInfo, id);
            } else {
                actionStatus(downloadInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void jsmethod_startTimer(final UZModuleContext uzModuleContext) {
        moduleContext = uzModuleContext;
        start_id = uzModuleContext.optString("id");
        // Milliseconds since the epoch; a second call overwrites the start, whatever its id.
        sys_startTime = System.currentTimeMillis();
    }

    public void jsmethod_endTimer(final UZModuleContext uzModuleContext) {
        moduleContext = uzModuleContext;
        // Replies with both stamps so the page computes the duration, e.g. start 1000 and end 4500
        // give 3500 ms; without a prior startTimer the start stamp is 0.
        end_id = uzModuleContext.optString("id");
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", end_id);
            obj.put("startTimerStamp", sys_startTime);
            obj.put("endTimerStamp", System.currentTimeMillis());
        } catch (Exception e) {

        }
        moduleContext.success(obj, false);
    }

    //处理保存用户信息
    public void jsmethod_saveUserInfo(final UZModuleContext uzModuleContext) {
        moduleContext = uzModuleContext;
        //保存
        ConstantConfig.LoginId = uzModuleContext.optString("loginID");
        BaseConstants.LoginId = ConstantConfig.LoginId;
        // The cookie for the web view's current URL is persisted under "cookie", replacing the
        // value jsmethod_initializeConfiguration stored.
        String cookie = com.jalnorio.webkit.baselib.utils.CookieUtil.getCookie(mContext, mWebView.getUrl());
        SharedPreferencesUtil.saveStringData(mContext, "cookie", cookie);
        com.jalnorio.webkit.baselib.utils.LogUtil.e("Cookie",cookie);
    }

    public void jsmethod_closeCurrentPage(final UZModuleContext uzModuleContext) {
        // Removes the current screen from the screen manager's stack.
        ScreenManager.pullScreen();
    }

    //处理清除用户信息
    public void jsmethod_clearUserInfo(final UZModuleContext uzModuleContext) {
        // Clears only ConstantConfig.LoginId; BaseConstants.LoginId and the saved "login_id"
        // preference keep their values.
        ConstantConfig.LoginId = "";
    }

    public void jsmethod_refreshWebKit(final UZModuleContext uzModuleContext) {
        // The URL comes from the "key" argument and is sent one second later as the "web_url"
        // extra of "refresh_web_broadcast".
        String url = uzModuleContext.optString("key");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtra("web_url", url);
                intent.setAction("refresh_web_broadcast");
                mContext.sendBroadcast(intent);
            }
        }, 1000);
    }
//------------------------------------------------------------------------------------------------------------------------下载使用的方法

    private void actionStatus(String json) {
        // Opens the download detail screen with the serialized ResDownloadBean as "download_info".
        Intent intent = new Intent(mContext, DownloadDetailActivity.class);
        intent.putExtra("download_info", json);
        startActivity(intent);
    }

    /**
     * Checks again whether the task is finished; if so it opens the content according to node
     * type, otherwise it only shows a toast pointing to the offline center.
     */
    private void offlineOfCheck(String info, String id) {
        if (ResDownloadManager.getInstanceManager(mContext).isDownloaded(info, id)) {
            MCDownloadVideoNode mcDownloadVideoNode = ResDownloadManager.getInstanceManager(mContext).getTaskNode(info, "");
            // Video nodes are handed to the video player page through a script; audio and other
            // nodes are previewed by their task id.
            if (mcDownloadVideoNode.getNodeType().equals(MCBaseDefine.MCDownloadNodeType.MC_VIDEO_TYPE)) {
                DownloadTask downloadTaskNew = MCDownloadHelper.getInstance().getDownloadTaskById(mcDownloadVideoNode.getTaskId());
                JSONObject args = new JSONObject();
                try {
                    args.put("task_info", String.valueOf(mcDownloadVideoNode.getTaskId()));
                    args.put("courseId_info", String.valueOf(mcDownloadVideoNode.getCourseId()));
                    args.put("sectionId_info", String.valueOf(mcDownloadVideoNode.getSectionId()));
                    args.put("title_info", String.valueOf(mcDownloadVideoNode.getCourseName()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The script loads the video player module and calls downloadResourcesKit with the
                // task, course, section and title ids, returning quietly if the module cannot be
                // loaded.
                String script = "(function (p){var o=api.require(\"WTYVideoPlayerKit\");if(!o){return}o.downloadResourcesKit(p)}).call(this, " +
                        args.toString() +
                        ");";
                Bundle bundle = new Bundle();
                bundle.putString("param", script);
                // The task is stored in BaseConstants first so the receiving side can find it when
                // the script runs.
                BaseConstants.downloadTask = downloadTaskNew;
                // Tag 10100 makes the registered listener, which may be another module instance,
                // run the script in its web view.
                Tools.getInstance().listener.onController(10100, bundle);
            } else if (mcDownloadVideoNode.getNodeType().equals(MCBaseDefine.MCDownloadNodeType.MC_AUDIO_TYPE)) {
                String url = mcDownloadVideoNode.getTaskId();
                FileUtil.resPreview(mContext, url);
            } else {
                String url = mcDownloadVideoNode.getTaskId();
                FileUtil.resPreview(mContext, url);
            }
        } else {
            Toast.makeText(mContext, "已添加下载，请在离线中心查看", Toast.LENGTH_SHORT).show();
        }
    }

    private void ar_offlineOfCheck(ResDownloadBean bean, String info, String id) {
        // Builds the AR payload from the bean's id, course id, title and resource URL.
        JSONObject args = new JSONObject();
        try {
            args.put("itemID", String.valueOf(bean.getId()));
            args.put("courseID", String.valueOf(bean.getCourseID()));
            args.put("itemName", String.valueOf(bean.getTitle()));
            args.put("androidURL", String.valueOf(bean.getResourceURL()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Like the video script, it does nothing if the AR module cannot be loaded; otherwise it
        // calls loadAR with the payload.
        String param = "(function (p){var o=api.require(\"WTYVuforiaARKit\");if(!o){return}o.loadAR(p)}).call(this, "
                + args.toString() + ");";
        Bundle bundle = new Bundle();
        bundle.putString("param", param);
        Tools.getInstance().listener.onController(10100, bundle);
    }

    //打开离线中心
    public void jsmethod_openOfflineCenterKit(final UZModuleContext uzModuleContext) {
        // Opens the same download center activity as jsmethod_openLocalFileLib.
        mContext.startActivity(new Intent(mContext, DownLoadCenterActivity.class));
    }


    /**
     * 初始化 参数
     */
    private void initReplace() {
        // Status bar style "0" passes true to setStatusBarLightMode; any other value passes false.
        if (TextUtils.equals("0", BaseConstants.STATUSBAR_STYLE_STRING)) {
            BarUtils.setStatusBarLightMode(BaseConstants.mainActivity, true);
        } else {
            BarUtils.setStatusBarLightMode(BaseConstants.mainActivity, false);
        }
        if (mContext != null) {
            // Makes the window resize for the soft keyboard and, from API 19, lays content under a
            // translucent status bar.
            this.mContext.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            //沉浸式状态栏
            if (Build.VERSION.SDK_INT >= 19) {
                mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
        /**
         * 动态创建View
         */
        if (replaceView == null) {
            replaceView = getContext().getLayoutInflater().inflate(R.layout.mo_wtybaselibkit_replace_activity_layout, null);
            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            insertViewToCurWindow(replaceView, layoutParam);
        }

    }

    /**
     * Dispatches native callbacks by numeric tag: most forward the bundle's "param" to the page as
     * a named HTML5 event, 10100 runs a script, 10101 sends sign-out, 10102 detaches the form,
     * 10103 and 10104 report keyboard height, and 10002 and 10007 do nothing.
     */
    @Override
    public void onController(int tag, Bundle bundle) {
        //发送event到html5页面
        if (tag == 10001) {
            setEventCallPlay(bundle);
        } else if (tag == 10003) {
            setEventCallOffineCenter();
        } else if (tag == 10004) {
            setEventCallDownload(bundle);
        } else if (tag == 10002) {

        } else if (tag == 10005) {
            setEventCallPlayCourse(bundle);
        } else if (tag == 10006) {
            setEventCallPlayAudio(bundle);
        } else if (tag == 101) {
            setEventCallGp(bundle);
        } else if (tag == 100011) {
            setEventCallMothed("audioPlayerListKit", bundle);

        } else if (tag == 100012) {
            setEventCallMothed("audioPlayerMinimizeKit", bundle);

        } else if (tag == 100013) {
            setEventCallMothed("audioPlayerDestroyKit", bundle);
        } else if (tag == 10007) {

        } else if (tag == 10008) {
            setEventCallAPICloud(bundle);

        } else if (tag == 10009) {
            setEventCallMothed("openLiveKit", bundle);

        } else if (tag == 10010) {
            setEventCallMothed("openLiveWebKit", bundle);

        } else if (tag == 10011) {
            setEventCallMothed("openLiveWatch", bundle);

        } else if (tag == 10015) {
            setEventCallMothed("openThreeVideoKit", bundle);

        } else if (tag == 10016) {
            setEventCallMothed("openSmThreeVideoKit", bundle);

        } else if (tag == 10019) {
            setEventCallMothed("openPlayerKit", bundle);
        } else if (tag == 10020) {
            setEventCallMothed("setPathKit", bundle);
        } else if (tag == 10021) {
            setEventCallMothed("startPlayerKit", bundle);
        } else if (tag == 10022) {
            setEventCallMothed("pausePlayerKit", bundle);
        } else if (tag == 10023) {
            setEventCallMothed("stopPlayerKit", bundle);
        } else if (tag == 10024) {
            setEventCallMothed("closePlayerKit", bundle);
        } else if (tag == 10025) {
            setEventCallMothed("showPlayerKit", bundle);
        } else if (tag == 10026) {
            setEventCallMothed("hidePlayerKit", bundle);
        } else if (tag == 10027) {
            setEventCallMothed("seekToKit", bundle);

        } else if (tag == 10017) {
            setEventCallMothed("getOrderInfo", bundle);
        } else if (tag == 111) {
            setEventCallMothed("saveUserClass", bundle);

        } else if (tag == 10018) {
            setEventCallMothed("selectPay", bundle);
        } else if (tag == 10100) {
            // Runs the bundle's "param" string as JavaScript in this module's web view.
            execScript(null, null, bundle.getString("param"));

        } else if (tag == 10101) {
            apiSendEvent();

        } else if (tag == 10102) {
            // Detaches the form but keeps the field, so the next jsmethod_openForm re-inserts the
            // same form with its old content.
            if (jalnorioFormView != null) {
                removeViewFromCurWindow(jalnorioFormView);
            }
        } else if (tag == 10103) {
            setKeyBoardEventCallMothed("addEventKeyboardshow", bundle);

        } else if (tag == 10104) {
            setKeyBoardEventCallMothed("addEventKeyboardhide", bundle);

        }
    }

    /**
     * Wraps the bundle's "param" string as {"param": value}; a missing value leaves the key out of
     * the payload.
     */
    private void setEventCallMothed(String eventName, Bundle bundle) {
        String param = bundle.getString("param");
        JSONObject obj = new JSONObject();
        try {
            obj.put("param", param);
            sendEventToHtml5(eventName, obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //发送event到html5
    public void apiSendEvent() {
        // Runs a script that sends the sign-out event through the page's own api object instead of
        // sendEventToHtml5.
        String cmd = "javascript: api.sendEvent({name: 'addEventSignOut'});";
        execScript(null, null, cmd);
    }

    private void setKeyBoardEventCallMothed(String eventName, Bundle bundle) {
        // Bundle.getDouble yields 0.0 when "h" is absent, so the event then reports a height of 0.
        double h = bundle.getDouble("h");
        JSONObject obj = new JSONObject();
        try {
            obj.put("h", h);
            sendEventToHtml5(eventName, obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setEventCallAPICloud(Bundle bundle) {
        String param = bundle.getString("param");
        JSONObject obj = new JSONObject();
        try {
            obj.put("param", param);
            sendEventToHtml5("invokeAPICloud", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setEventCallGp(Bundle bundle) {
        // The value sent as "param" is read from the bundle's "TAG" key.
        String param = bundle.getString("TAG");
        String classInfo = bundle.getString("classInfo");
        String teamId = bundle.getString("teamId");
        String courseId = bundle.getString("courseId");
        JSONObject obj = new JSONObject();
        try {
            obj.put("param", param);
            // Optional ids are added only when non-empty, so the page must treat missing keys as
            // absent.
            if (!TextUtils.isEmpty(teamId)) {
                obj.put("teamId", teamId);
            }
            if (!TextUtils.isEmpty(courseId)) {
                obj.put("courseId", courseId);
            }
            if (!TextUtils.isEmpty(classInfo)) {
                obj.put("classInfo", classInfo);
            }
            sendEventToHtml5("go_gp", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setEventCallPlay(Bundle bundle) {
        // The "play_url" value is forwarded unchanged as "param"; the three play handlers differ
        // only in event name.
        String param = bundle.getString("play_url");
        JSONObject obj = new JSONObject();
        try {
            obj.put("param", param);
            sendEventToHtml5("openVideoPlayerKit", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setEventCallPlayCourse(Bundle bundle) {
        String param = bundle.getString("play_url");
        JSONObject obj = new JSONObject();
        try {
            obj.put("param", param);
            sendEventToHtml5("openCourseSpaceKit", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setEventCallPlayAudio(Bundle bundle) {
        String param = bundle.getString("play_url");
        JSONObject obj = new JSONObject();
        try {
            obj.put("param", param);
            sendEventToHtml5("openAudioPlayerKit", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setEventCallDownload(Bundle bundle) {
        // Here "play_url" carries serialized download info, used as the manager key: finished
        // tasks open their content, others open the detail screen.
        String param = bundle.getString("play_url");
        JSONObject obj = new JSONObject();
        try {
            obj.put("param", param);
            if (ResDownloadManager.getInstanceManager(mContext).isDownloaded(param, "")) {
                offlineOfCheck(param, "");
            } else {
                actionStatus(param);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setEventCallOffineCenter() {
        // Sends the event with an empty payload.
        sendEventToHtml5("openOfflineCenterKit", new JSONObject());
    }

    private void sendModeuleMethod(String name) {
        // The method name travels as the "MODULE_METHOD" extra of "module_method_broadcast";
        // receivers decide what to run.
        Intent broadIntent = new Intent();
        broadIntent.putExtra("MODULE_METHOD", name);
        broadIntent.setAction("module_method_broadcast");
        this.mContext.sendBroadcast(broadIntent);
    }

    @Override
    public void onKeyback() {
        // Closes every collected activity before finishing the application.
        ActivityCollector.finishAll();
        finishApplication();
    }

    @Override
    protected void onClean() {
        // Removes the views this instance inserted and then destroys the module; the static tabBar
        // and wwebView are left as they are.
        super.onClean();
        if (jalnorioTabBarView != null) {
            removeViewFromCurWindow(jalnorioTabBarView);
        }
        if (replaceView != null) {
            removeViewFromCurWindow(replaceView);
            replaceView = null;
        }
        destroy();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                JSONObject obj = new JSONObject();
                String result = data.getStringExtra("codedContent");

                try {
                    // Empty text or text containing 失败 is reported with status false; the raw text
                    // is returned as "info" either way, e.g. "abc" gives
                    // {"status":true,"info":"abc"}.
                    if (TextUtils.isEmpty(result) || result.contains("失败")) {
                        obj.put("status", false);
                        obj.put("info", result);
                    } else {
                        obj.put("status", true);
                        obj.put("info", result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(obj, false);
            }
        } else if (requestCode == AUDIO_RECORD && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                JSONObject obj = new JSONObject();
                // Returns the recorded file path supplied by the record activity.
                String audioPath = data.getStringExtra(StringUtil.AUDIO_CONTENT);
                try {
                    obj.put("path", audioPath);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(obj, false);
            }
        }
    }

    //-----------------------------------指纹回调------------------------------------------------------------------------

    @Override
    public void onStartListening() {
        // Requires the dialog created by jsmethod_verifyTouchID.
        dialog.setMessage("\n" + "   识别中...");
    }

    @Override
    public void onStopListening() {

    }

    @Override
    public void onSuccess(FingerprintManager.AuthenticationResult result) {
        // The reply is sent at once while the dialog stays open one more second so the success
        // text is visible.
        dialog.setMessage("\n" + "   指纹识别成功");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 1000);
        JSONObject obj = new JSONObject();
        try {
            obj.put("status", true);
            obj.put("code", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(obj, false);
    }

    @Override
    public void onFail(boolean isCountLimit, String message) {
        // Only limited failures are counted; others just show the reader's message and keep
        // listening.
        if (isCountLimit) {
            // Starting from 0, the first limited failure sets 1 and shows 1 try left, the second
            // sets 2 and shows 0 left, and the third finds 2, stops listening and replies status
            // false, code 2.
            if (error_num == 2) {
                dialog.setMessage("\n" + "   指纹识别失败三次，请使用密码退出");
                dialog.dismiss();
                jsFingerUtils.cancelListening();
                JSONObject obj = new JSONObject();
                try {
                    obj.put("status", false);
                    obj.put("code", 2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(obj, false);
            } else {
                error_num++;
                dialog.setMessage("\n" + "   指纹识别失败," + "还有" + (2 - error_num) + "次");
            }
        } else {
            dialog.setMessage("\n" + "   " + message);
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {

    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {

    }


}
