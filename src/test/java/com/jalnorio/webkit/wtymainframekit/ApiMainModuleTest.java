/*
 * Exercises the WTYMainFrameKit module (ApiMainModule) through a Host. It covers configuration and
 * version checks, setting switches, the tab bar, native pages, windows and forms, base64 images,
 * session calls, fingerprint checks, the back key, recording, controller codes and downloads.
 * setUp puts shared statics back to known values (ConstantConfig flags,
 * BaseConstants.fragmentManager, the Tools listener) and points ConstantConfig.downloadUrl at a
 * MockWebServer. Answers are read from the Host's recorded lines or from the answers list of the
 * returned UZModuleContext.
 */
package com.jalnorio.webkit.wtymainframekit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.jalnorio.webkit.wtymainframekit.utils.SharedPreferencesUtil.getBooleanData;
import static com.jalnorio.webkit.wtymainframekit.utils.SharedPreferencesUtil.getIntData;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Switch;

import com.example.wtyvuforiaarkit.TabMain;
import com.facebook.soloader.SoLoader;
import com.jalnorio.example.Host;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.wtymainframekit.config.ConstantConfig;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.db.DBCommon;
import com.jalnorio.webkit.wtymainframekit.fragment.SecondBrowserFragment;
import com.jalnorio.webkit.wtymainframekit.fragment.TabBar;
import com.jalnorio.webkit.wtymainframekit.record.ui.AudioRecordActivity;
import com.jalnorio.webkit.wtymainframekit.utils.SharedPreferencesUtil;
import com.jalnorio.webkit.wtymainframekit.utils.Tools;
import com.jalnorio.webkit.wtymainframekit.view.JalnorioFormView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class ApiMainModuleTest {
    private static final String KIT = "WTYMainFrameKit";
    private final List<String> lines = new ArrayList<>();
    private final MockWebServer server = new MockWebServer();
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host(lines::add);
        // Set to known values so every test starts from the same static state, whatever an earlier
        // test left behind.
        ConstantConfig.UPDATA_V = false;
        ConstantConfig.THEMECOLOR_STRING = "";
        ConstantConfig.Setting_color = "";
        BaseConstants.fragmentManager = null;
        Tools.getInstance().listener = null;
        server.start();
        // downloadUrl is a format string: %s takes the appCode, so appCode demo requests
        // /cms/demoAndroid/index.htm.
        ConstantConfig.downloadUrl = server.url("/cms/").toString() + "%sAndroid/index.htm";
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * The module instance the Host registered under WTYMainFrameKit, used for calls that are not
     * JS methods, such as onController and makeRealPath.
     */
    private ApiMainModule module() throws Exception {
        return (ApiMainModule) host.module(KIT);
    }

    /**
     * Pixels per dp, used to turn rect values from the calls into expected pixel sizes.
     */
    private float density() {
        return app().getResources().getDisplayMetrics().density;
    }

    private Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Polls up to 50 times, 100 ms apart (about 5 s), for any alert dialog, settling each round.
     * Returns null on timeout.
     */
    private AlertDialog awaitDialog() throws Exception {
        for (int i = 0; i < 50 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(100);
            host.settle();
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Empty default, so a missing key compares as "".
     */
    private String pref(String key) {
        return SharedPreferencesUtil.getStringData(app(), key, "");
    }

    /**
     * The first child of android.R.id.content is the view the activity set as its content.
     */
    private static View content(android.app.Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Texts visible on screen, as gathered by the Host, counted by the tab tests.
     */
    private List<String> texts() {
        return host.screenTexts();
    }

    @Test
    public void initializeConfigurationStoresSettingsAndOffersANewerVersionOnce() throws Exception {
        // Only one response is queued, because the second initializeConfiguration must not fetch
        // again.
        server.enqueue(new MockResponse().setBody("{\"versionCode\":2,\"versionName\":\"2.0\",\"url\":\"http://x/a.apk\"}"));
        // org.json accepts single-quoted strings, which keeps these call arguments readable.
        String call = "{'themeColor':'#FF0000','appCode':'demo','loginId':'u1','UC00OOIIll11':'c=1','data':'[{\"tabName\":\"a\"}]'}";
        host.call(KIT, "initializeConfiguration", call);
        AlertDialog dialog = awaitDialog();
        // The second call comes after the dialog is up. The single request counted below shows the
        // newer version is offered only once.
        host.call(KIT, "initializeConfiguration", call);

        assertEquals("/cms/demoAndroid/index.htm", server.takeRequest().getPath());
        assertEquals(1, server.getRequestCount());
        // versionCode 2 brings this dialog, titled with versionName, while versionCode 0 in the
        // next test brings none.
        assertEquals("发现新版本 2.0", shadowOf(dialog).getTitle().toString());
        assertEquals("#FF0000", pref("THEMECOLOR"));
        assertEquals("c=1", pref("cookie"));
        assertEquals("[{\"tabName\":\"a\"}]", pref("CONFIG"));
        assertEquals("u1", BaseConstants.LoginId);
        assertNotNull(host.activity.findViewById(R.id.fl_replace));
    }

    @Test
    public void versionCheckOffersNothingWhenTheAppIsCurrent() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"versionCode\":0,\"versionName\":\"1.0\",\"url\":\"http://x/a.apk\"}"));
        host.call(KIT, "openDetectingVersionUpdatesKit", "{'appCode':'demo'}");
        server.takeRequest();
        // No dialog is expected, so there is nothing to wait for. A fixed 300 ms pause and a
        // settle give a wrong answer time to appear.
        Thread.sleep(300);
        host.settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void setAppAttrAndOpenSettingWriteTheDownloadPrefs() throws Exception {
        host.call(KIT, "setAppAttr", "{'settingColor':'#00AA00'}");
        // setAppAttr also initialises SoLoader and makes no version request.
        assertTrue(SoLoader.isInitialized());
        assertEquals(0, server.getRequestCount());

        host.call(KIT, "openSetting", "{}");
        ViewGroup root = (ViewGroup) content(host.top());
        // settingColor colours the first child's background. 0xFF00AA00 is #00AA00 at full alpha.
        assertEquals(0xFF00AA00, ((android.graphics.drawable.ColorDrawable) root.getChildAt(0).getBackground()).getColor());
        ((Switch) root.getChildAt(1)).setChecked(true);
        // Checking the second child's switch stores wifiswitch true and continue_switch 2.
        assertTrue(getBooleanData(app(), "wifiswitch", false));
        assertEquals(2, getIntData(app(), "continue_switch", 0));
        ((Switch) root.getChildAt(1)).setChecked(false);
        // Unchecking stores false and 0, and also memory true. Each default passed here is the
        // opposite value, so a missing key would fail the check.
        assertFalse(getBooleanData(app(), "wifiswitch", true));
        assertEquals(0, getIntData(app(), "continue_switch", 2));
        assertTrue(getBooleanData(app(), "memory", false));
    }

    @Test
    public void openMainFrameKitShowsTabMainAndItsTabsSwitchPages() throws Exception {
        host.call(KIT, "openMainFrameKit", "{}");
        // At first the first tab's label appears twice and the second's once. After clicking the
        // second tab button the counts swap.
        assertEquals(2, Collections.frequency(texts(), "二维码扫描"));
        assertEquals(1, Collections.frequency(texts(), "Vuforia"));

        ((ViewGroup) BaseConstants.fragmentManager.findFragmentByTag(TabMain.class.getName()).getView().findViewById(R.id.ll_rbtn_contain)).getChildAt(1).performClick();
        // Fragment transactions commit asynchronously, so settling lets the click's page switch
        // finish before the texts are read.
        host.settle();
        assertEquals(1, Collections.frequency(texts(), "二维码扫描"));
        assertEquals(2, Collections.frequency(texts(), "Vuforia"));

        lines.clear(); // storage denied for good: not asked again
        ((TabMain) BaseConstants.fragmentManager.findFragmentByTag(TabMain.class.getName())).onRequestPermissionsResult(1,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        host.settle();
        // An empty list means the denial led to no answer, start, event or script.
        assertEquals("[]", lines.toString());
    }

    @Test
    public void tabbarReportsChangesAndActsOnTheConfiguredInstance() throws Exception {
        File icon = new File(module().makeRealPath("widget://image/home_s") + ".png");
        icon.getParentFile().mkdirs();
        Files.write(icon.toPath(), new byte[]{1});
        UZModuleContext open = host.call(KIT, "openTabbar", "{'defaultSelect':'0','data':["
                + "{'tabName':'首页','tabIcon':'home','tabSelectIcon':'home_s'},"
                + "{'tabName':'我的','tabIcon':'me','tabSelectIcon':'me_s'}]}");
        // openTabbar answers at once with the default index 0 and the group name group1.
        assertEquals("[{\"index\":0,\"name\":\"group1\"}]", open.answers.toString());
        assertTrue(texts().containsAll(List.of("首页", "我的")));
        ViewGroup bar = (ViewGroup) BaseConstants.fragmentManager.findFragmentByTag(TabBar.class.getName()).getView();
        ImageView first = bar.getChildAt(0).findViewById(R.id.iv_tab);
        ImageView second = bar.getChildAt(1).findViewById(R.id.iv_tab);
        // -1 means the first tab's selected icon was built from the home_s.png file, not a
        // resource. The second tab, whose files are missing, shows the tab_normal mipmap.
        assertEquals(-1, shadowOf(first.getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.mo_wtymainframekit_tab_normal, shadowOf(second.getDrawable()).getCreatedFromResId());

        host.call(KIT, "hideTabbar", "{}");
        assertFalse(texts().contains("首页"));
        host.call(KIT, "showTabbar", "{}");
        assertTrue(texts().contains("首页"));
        host.call(KIT, "selectTabbarMenu", "{'index':'1'}");
        // Selecting index 1 gives it the tab_select mipmap, since me_s.png does not exist either.
        assertEquals(R.mipmap.mo_wtymainframekit_tab_select, shadowOf(second.getDrawable()).getCreatedFromResId());
        host.call(KIT, "startTimer", "{'id':'t'}");
        bar.getChildAt(1).performClick();
        bar.getChildAt(0).performClick();
        // Only the two clicks add answers. selectTabbarMenu and startTimer do not answer through
        // the openTabbar context.
        assertEquals("[{\"index\":0,\"name\":\"group1\"}, {\"index\":1,\"name\":\"group1\"}, {\"index\":0,\"name\":\"group1\"}]",
                open.answers.toString());

        host.call(KIT, "closeTabbar", "{}");
        // closeTabbar removes the bar, so the reopened bar below shows 首页 once rather than twice.
        assertFalse(texts().contains("首页"));
        host.call(KIT, "openTabbar", "{'defaultSelect':'0','data':[{'tabName':'首页','tabIcon':'home','tabSelectIcon':'home_s'}]}");
        assertEquals(1, Collections.frequency(texts(), "首页"));
    }

    @Test
    public void nativeWebPageShowsTheUrlAndClosesOnCloseCurrentPage() throws Exception {
        host.call(KIT, "openNativeWebPageKit", "{'webURL':'http://localhost/page','isSystemNavBar':'true'}");
        // Opening the page also broadcasts MODULE_METHOD hidePlayerKit.
        assertEquals("http://localhost/page", loadedUrl(SecondBrowserFragment.class));
        assertEquals("hidePlayerKit", shadowOf(host.activity.getApplication()).getBroadcastIntents().get(0).getStringExtra("MODULE_METHOD"));
        WebView page = (WebView) BaseConstants.fragmentManager.findFragmentByTag(SecondBrowserFragment.class.getName()).getView();
        host.call(KIT, "refreshWebKit", "{'key':'http://localhost/other'}");
        host.call(KIT, "refreshWebKit", "{'key':'http://localhost/page'}");
        // refreshWebKit reloads only when key equals the open page's URL: the other URL caused no
        // reload.
        assertEquals(1, shadowOf(page).getReloadInvocations());
        host.call(KIT, "closeCurrentPage", "{}");
        host.call(KIT, "refreshWebKit", "{'key':'http://localhost/page'}");
        // After closeCurrentPage a matching key reloads nothing more, and the
        // SecondBrowserFragment is gone.
        assertEquals(1, shadowOf(page).getReloadInvocations());
        assertNull(BaseConstants.fragmentManager.findFragmentByTag(SecondBrowserFragment.class.getName()));

        // With no webURL, the URL comes from param inside the JSON string held in value. The
        // escaped quotes make value a string, not an object.
        host.call(KIT, "openNativeWebPageKit", "{'value':'{\\'param\\':\\'http://localhost/raw\\'}'}");
        assertEquals("http://localhost/raw", loadedUrl(SecondBrowserFragment.class));
    }

    /**
     * Reads the last URL loaded by the WebView that is the root view of the fragment tagged with
     * the given class name.
     */
    private String loadedUrl(Class<?> screen) {
        return shadowOf((WebView) BaseConstants.fragmentManager.findFragmentByTag(screen.getName()).getView()).getLastLoadedUrl();
    }

    @Test
    public void winShowsTheUrlAtRectAndCloseWinSendsTheResult() throws Exception {
        host.call(KIT, "openWin", "{'webURL':'http://localhost/win','rect':{'x':10,'y':20,'w':200,'h':100}}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // rect values are in dp and are multiplied by density, then truncated to int. For example,
        // w 200 at density 1.5 gives a width of 300 px.
        assertEquals((int) (200 * density()), dialog.getWindow().getAttributes().width);
        assertEquals((int) (20 * density()), dialog.getWindow().getAttributes().y);
        WebView page = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://localhost/win", shadowOf(page).getLastLoadedUrl());

        // setWinResultData stores info. closeWin then sends it with status true as the
        // addEventCloseWin event and dismisses the dialog.
        host.call(KIT, "setWinResultData", "{'info':'done'}");
        host.call(KIT, "closeWin", "{}");
        assertEquals("event: addEventCloseWin {\"status\":true,\"info\":\"done\"}", lines.get(lines.size() - 1));
        assertFalse(dialog.isShowing());
    }

    /**
     * Looks for the form among the siblings of the Host's webView. It returns null once the form
     * has been removed.
     */
    private JalnorioFormView form() {
        ViewGroup window = (ViewGroup) host.webView.getParent();
        for (int i = 0; i < window.getChildCount(); i++) {
            if (window.getChildAt(i) instanceof JalnorioFormView) return (JalnorioFormView) window.getChildAt(i);
        }
        return null;
    }

    @Test
    public void formShowsOverTheWindowAndCode10102RemovesIt() throws Exception {
        host.call(KIT, "openForm", "{'webURL':'http://localhost/form','rect':{'w':300,'h':200}}");
        WebView page = (WebView) form().getChildAt(0);
        assertEquals("http://localhost/form", shadowOf(page).getLastLoadedUrl());
        // h 200 dp becomes a layout height of 200 times density.
        assertEquals((int) (200 * density()), page.getLayoutParams().height);
        host.call(KIT, "hideForm", "{}");
        assertEquals(View.GONE, form().getVisibility());
        host.call(KIT, "openForm", "{'webURL':'http://localhost/form','rect':{'w':300,'h':200}}");
        // openForm records no line, whether it is the first call or a repeat while the form is
        // hidden.
        assertTrue(lines.toString(), lines.isEmpty());
        host.call(KIT, "showForm", "{}");
        assertEquals(View.VISIBLE, form().getVisibility());
        // Controller code 10102 removes the form from the window altogether, whereas hideForm only
        // sets it to GONE.
        module().onController(10102, new Bundle());
        assertNull(form());

        host.call(KIT, "closeForm", "{}");
        // With data instead of webURL, the form loads that HTML string through
        // loadDataWithBaseURL.
        host.call(KIT, "openForm", "{'data':'<p>hi</p>','rect':{'w':300,'h':200}}");
        assertEquals("<p>hi</p>", shadowOf((WebView) form().getChildAt(0)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void conversionImageAnswersBase64OfAFileOrAnAssetAndNothingForAMissingOne() throws Exception {
        // The relative path a.png is looked up in the app's external files directory.
        Files.write(new File(host.activity.getExternalFilesDir(null), "a.png").toPath(), new byte[]{1, 2, 3});
        host.call(KIT, "conversionImage", "{'filePath':'a.png'}");
        host.call(KIT, "conversionImage", "{'filePath':'widget://image/none.png'}");
        host.call(KIT, "conversionImage", "{'filePath':''}");
        // Bytes 1, 2, 3 encode to AQID, and the trailing \n is the line break the encoder appends.
        // The missing widget image and the empty path add no line at all.
        assertEquals("[success: {\"base64Data\":\"AQID\\n\"}]", lines.toString());
        host.call(KIT, "conversionImage", "{'filePath':'widget://html/mobile_face_detection.html'}");
        // The face-detection page is found through its widget path, and its encoding must start
        // with the expected prefix.
        assertTrue(lines.get(1), lines.get(1).startsWith("success: {\"base64Data\":\"PCFET0NUWVBFIGh0bWw+"));
        File own = new File(app().getCacheDir(), "b.png");
        Files.write(own.toPath(), new byte[]{1, 2, 3});
        // An absolute path outside the external files directory is read as it stands.
        host.call(KIT, "conversionImage", "{'filePath':'" + own.getAbsolutePath() + "'}");
        assertEquals("success: {\"base64Data\":\"AQID\\n\"}", lines.get(2));
    }
    @Test
    public void sessionCalls() throws Exception {
        // The cookie is set before saveUserInfo, which copies it into the cookie preference.
        CookieManager.getInstance().setCookie("http://localhost/", "k=v");
        host.webView.loadUrl("http://localhost/");
        host.call(KIT, "setStatusBarStyle", "{'style':'dark'}");
        // Style dark sets the light-status-bar flag, which draws dark status-bar icons.
        assertTrue((host.activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        host.call(KIT, "loginSuccessfulKit", "{'loginID':'u9'}");
        assertEquals("u9", pref("login_id"));
        host.call(KIT, "saveUserInfo", "{'loginID':'u9'}");
        assertEquals("k=v", pref("cookie"));
        assertEquals("u9", BaseConstants.LoginId);
        host.call(KIT, "clearUserInfo", "{}");
        assertEquals("", ConstantConfig.LoginId);
        // This refresh shows up only as a broadcast, checked at the end.
        host.call(KIT, "refreshWebKit", "{'key':'http://localhost/x'}");
        host.call(KIT, "startTimer", "{'id':'a'}");
        UZModuleContext end = host.call(KIT, "endTimer", "{'id':'a'}");
        assertEquals("a", end.answers.get(0).getString("id"));
        // endTimer answers with the id and both stamps, and the end stamp is never earlier than
        // the start stamp.
        assertTrue(end.answers.get(0).getLong("endTimerStamp") >= end.answers.get(0).getLong("startTimerStamp"));

        host.call(KIT, "openNativeWebPageKit", "{'webURL':'http://localhost/page'}");
        // Logout with type 1 clears the cookies and empties the fragment back stack, which removes
        // the page opened above.
        host.call(KIT, "logoutSuccessfulKit", "{'type':'1'}");
        assertNull(CookieManager.getInstance().getCookie("http://localhost/"));
        assertEquals(0, BaseConstants.fragmentManager.getBackStackEntryCount());
        host.call(KIT, "logoutSuccessfulKit", "{}");
        List<String> broadcasts = new ArrayList<>();
        for (android.content.Intent intent : shadowOf(host.activity.getApplication()).getBroadcastIntents()) {
            broadcasts.add(intent.getAction() + " " + intent.getStringExtra("web_url"));
        }
        // Four broadcasts in order: a login broadcast from the session calls before the refresh,
        // the refresh carrying its URL, the module-method broadcast from opening the page, and one
        // login broadcast after the logouts.
        assertEquals("[login_broadcast null, refresh_web_broadcast http://localhost/x, module_method_broadcast null, login_broadcast null]",
                broadcasts.toString());
    }

    /**
     * Supported means hardware present with one enrolled fingerprint; unsupported means neither.
     */
    private ShadowFingerprintManager finger(boolean supported) {
        ShadowFingerprintManager sensor = Shadow.extract(app().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(supported);
        sensor.setDefaultFingerprints(supported ? 1 : 0);
        return sensor;
    }

    @Test
    public void isSupportTouchIDAnswersTheSensorState() {
        finger(false);
        host.call(KIT, "isSupportTouchID", "{}");
        finger(true);
        host.call(KIT, "isSupportTouchID", "{}");
        assertEquals("[success: {\"status\":false}, success: {\"status\":true}]", lines.toString());
        // A supported sensor also stores openFinger true.
        assertTrue(getBooleanData(app(), "openFinger", false));
    }

    @Test
    public void verifyTouchIDAnswersSuccessFailuresButtonAndCancel() throws Exception {
        ShadowFingerprintManager sensor = finger(true);
        SharedPreferencesUtil.saveBooleanData(app(), "openFinger", true);
        UZModuleContext ok = host.call(KIT, "verifyTouchID", "{}");
        sensor.authenticationSucceeds();
        // A success answers status true with code 1.
        assertEquals("[{\"status\":true,\"code\":1}]", ok.answers.toString());

        UZModuleContext failed = host.call(KIT, "verifyTouchID", "{}");
        sensor.authenticationFails();
        sensor.authenticationFails();
        // Two failures give no answer; the third answers status false with code 2.
        assertTrue(failed.answers.isEmpty());
        sensor.authenticationFails();
        assertEquals("[{\"status\":false,\"code\":2}]", failed.answers.toString());
        UZModuleContext again = host.call(KIT, "verifyTouchID", "{}");
        sensor.authenticationFails();
        // A new verifyTouchID starts the failure count again, so a single failure stays silent.
        assertTrue(again.answers.isEmpty());

        UZModuleContext button = host.call(KIT, "verifyTouchID", "{}");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle();
        // The dialog's positive button answers status false with code 1 and ends the
        // authentication. With nothing pending, the shadow throws on a later success.
        assertEquals("[{\"status\":false,\"code\":1}]", button.answers.toString());
        assertThrows(IllegalStateException.class, sensor::authenticationSucceeds);

        host.call(KIT, "verifyTouchID", "{}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        host.call(KIT, "cancelTouchID", "{}");
        // cancelTouchID dismisses the dialog of the latest verification.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void keyBackFinishesEveryActivityAndTheApp() throws Exception {
        host.call(KIT, "openSetting", "{}");
        android.app.Activity setting = host.top();
        host.call(KIT, "keyBack", "{}");
        assertTrue(setting.isFinishing());
        // keyBack finishes the setting screen on top and the Host's own activity.
        assertTrue(host.activity.isFinishing());
    }

    @Test
    public void showRecordViewRecordsUpToMaxRecordTimeAndAnswersThePath() throws Exception {
        // maxRecordTime is '2'. After the click the screen stays open and finishes only once
        // settled, answering a path ending in .m4a.
        UZModuleContext record = host.call(KIT, "showRecordView", "{'maxRecordTime':'2'}");
        AudioRecordActivity screen = (AudioRecordActivity) host.top();
        android.widget.Button button = (android.widget.Button) ((ViewGroup) content(screen)).getChildAt(0);
        assertEquals("开始录音", button.getText().toString());
        button.performClick();
        assertFalse(screen.isFinishing());
        host.settle();
        assertTrue(screen.isFinishing());
        assertTrue(record.answers.get(0).getString("path").endsWith(".m4a"));
    }

    @Test
    public void onControllerRoutesCodesToEventsAndScripts() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("play_url", "v");
        bundle.putString("param", "p");
        bundle.putString("TAG", "t");
        bundle.putString("teamId", "9");
        bundle.putDouble("h", 12);
        // Seven codes give six lines, so one of them records nothing. play_url feeds
        // openVideoPlayerKit, TAG and teamId feed go_gp, and param feeds both openThreeVideoKit
        // and a raw script. h is sent as the number 12.
        for (int code : new int[]{10001, 101, 10015, 10100, 10101, 10103, 10002}) {
            module().onController(code, bundle);
        }
        host.settle();
        assertEquals("[event: openVideoPlayerKit {\"param\":\"v\"}, event: go_gp {\"param\":\"t\",\"teamId\":\"9\"}, "
                + "event: openThreeVideoKit {\"param\":\"p\"}, script: p, "
                + "script: javascript: api.sendEvent({name: 'addEventSignOut'});, event: addEventKeyboardshow {\"h\":12}]", lines.toString());
    }

    @Test
    public void commonModuleAcShowsTheLink() throws Exception {
        android.app.Activity page = host.start("com.jalnorio.webkit.wtymainframekit.activity.CommonModuleAc", "{'link':'http://localhost/ar'}");
        // The link extra is loaded into the WebView set as the activity's content.
        assertEquals("http://localhost/ar", shadowOf((WebView) content(page)).getLastLoadedUrl());
    }
    @Test
    public void downloadFileFetchesAnUnknownUrlThenOpensTheFinishedFile() throws Exception {
        server.enqueue(new MockResponse().setBody("pdf"));
        String url = server.url("/f/a.pdf").toString();
        String file = "{'title':'讲义','type':'doc','id':'d7','courseID':'c','resourceURL':'" + url + "'}";
        // The URL is unknown at first, so getLocalFileInfo answers downloadStatus 0 with empty
        // fields, and downloadFile starts DownloadDetailActivity.
        host.call(KIT, "getLocalFileInfo", "{'downloadPath':'" + url + "'}");
        host.call(KIT, "downloadFile", file);
        android.app.Activity detail = host.top();
        // Polls up to 100 times, 50 ms apart (about 5 s), until the detail screen finishes.
        for (int i = 0; i < 100 && !detail.isFinishing(); i++) {
            Thread.sleep(50);
            host.settle();
        }
        assertEquals("success: {\"downloadStatus\":0,\"fileSize\":\"\",\"fileName\":\"\",\"filePath\":\"\"}", lines.get(0));
        assertTrue(lines.get(1).startsWith("started: com.jalnorio.webkit.wtymainframekit.downloadresourse.activity.DownloadDetailActivity"));
        lines.clear();
        host.call(KIT, "downloadFile", file);
        host.call(KIT, "getLocalFileInfo", "{'downloadPath':'" + url + "'}");
        // Once downloaded, downloadFile opens the file through a content URI with the pdf MIME
        // type.
        assertTrue(lines.get(0), lines.get(0).matches("started: android.intent.action.VIEW content://\\S+/a.pdf application/pdf"));
        // getLocalFileInfo then reports downloadStatus 4, the 3-byte size, and the title as
        // fileName.
        assertTrue(lines.get(1), lines.get(1).matches("success: \\{\"downloadStatus\":4,\"fileSize\":\"3\",\"fileName\":\"讲义\",\"filePath\":\"\\S+a.pdf\"}"));
    }

    @Test
    public void finishedVideoAndArItemsRunTheirKitsAndTheOfflineCentreOpens() throws Exception {
        // Two finished rows (download_status 4) go straight into the download provider: an AR zip
        // of type 9 and a video of type 1. The ContentValues is reused, so the second row keeps
        // download_status and downloadUrl.
        ContentValues row = new ContentValues();
        row.put("download_status", 4);
        row.put("sectionId", "a0");
        row.put("type", 9);
        row.put("downloadUrl", "http://x/a.zip");
        app().getContentResolver().insert(DBCommon.DownloadColumns.CONTENT_URI_DOWNLOADINFO, row);
        row.put("sectionId", "v7");
        row.put("type", 1);
        row.put("TASK_ID", "t7");
        row.put("courseId", "c");
        row.put("courseName", "课");
        app().getContentResolver().insert(DBCommon.DownloadColumns.CONTENT_URI_DOWNLOADINFO, row);
        // A finished video section makes downloadResourcesKit run the video kit's script with the
        // row's task, course, section and course name.
        host.call(KIT, "downloadResourcesKit", "{'sectionId_info':'v7','type':'video','resourceURL':'http://x/v.mp4'}");
        // A finished my-ar item turns downloadFile into a loadAR script for WTYVuforiaARKit, with
        // androidURL taken from resourceURL.
        host.call(KIT, "downloadFile", "{'type':'my-ar','id':'a7','courseID':'c','title':'模型','resourceURL':'http://x/a.zip'}");
        host.call(KIT, "openLocalFileLib", "{}");
        host.call(KIT, "openOfflineCenterKit", "{}");
        // The script returns without calling anything when api.require finds no such kit.
        assertEquals("script: (function (p){var o=api.require(\"WTYVideoPlayerKit\");if(!o){return}o.downloadResourcesKit(p)}).call(this, "
                + "{\"task_info\":\"t7\",\"courseId_info\":\"c\",\"sectionId_info\":\"v7\",\"title_info\":\"课\"});", lines.get(0));
        assertEquals("script: (function (p){var o=api.require(\"WTYVuforiaARKit\");if(!o){return}o.loadAR(p)}).call(this, "
                + "{\"itemID\":\"a7\",\"courseID\":\"c\",\"itemName\":\"模型\",\"androidURL\":\"http:\\/\\/x\\/a.zip\"});", lines.get(1));
        // Two starts of DownLoadCenterActivity are expected, one each from openLocalFileLib and
        // openOfflineCenterKit.
        assertEquals(2, Collections.frequency(lines, "started: com.jalnorio.webkit.wtymainframekit.downloadresourse.activity.DownLoadCenterActivity {}"));
    }
}
