/*
 * Runs the project's modules inside a Robolectric sandbox, doing the engine's part around them and
 * printing each event as a line through out. The constructor must run first. It resets the
 * FileProvider roots, puts the device on Wi-Fi, runs every delegate's onApplicationCreate,
 * overrides three static endpoint fields, creates three services and registers their binders, then
 * sets up HostActivity and runs onActivityResume. After that, call and start feed work in, and
 * settle pumps it: it advances the main looper, echoes what the web view received, runs started
 * services, builds started activities and hands back results from finished ones. The modules,
 * services, launched and results collections carry this state from one call to the next.
 */
package com.jalnorio.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.wtyfacedetectionkit.ApiFaceDelagete;
import com.example.wtyfacedetectionkit.ApiFaceModule;
import com.example.wtylogin.ApiLoginUZModule;
import com.example.wtylogin.LoginFrameDelegate;
import com.example.wtylogin.WXLoginConfig;
import com.example.wtyvuforiaarkit.ApiVuforiaDelegate;
import com.example.wtyvuforiaarkit.ApiVuforiaModule;
import com.example.wtyvuforiaarkit.BindService;
import com.example.wtyvuforiaarkit.NFDownloadService;
import com.jalnorio.download.DownloadService;
import com.jalnorio.download.DownloadTaskRunner;
import com.jalnorio.webkit.wtymainframekit.ApiMainModule;
import com.jalnorio.webkit.wtymainframekit.config.ConstantConfig;
import com.jalnorio.webkit.wtythreevideokit.ApiThreeVideoUZModule;
import com.jalnorio.wtyvideoplayerkit.MediaFrameDelegate;
import com.qq.weixin.api.WXApiServer;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The example host: does the APICloud engine's part, and no more, inside Robolectric. It runs the
 * kits' ApplicationDelegates, creates the modules by name, calls their jsmethod_*, runs the looper,
 * launches the activities they start (handing results back) and reports what happened.
 */
public class Host {
    /**
     * Maps the name a caller passes to module() to the class to instantiate; a name missing here
     * makes module() throw IllegalArgumentException.
     */
    public static final Map<String, Class<? extends UZModule>> MODULES = new LinkedHashMap<>();

    static {
        MODULES.put("WTYMainFrameKit", ApiMainModule.class);
        MODULES.put("WTYThreeVideoKit", ApiThreeVideoUZModule.class);
        MODULES.put("WTYVuforiaARKit", ApiVuforiaModule.class);
        MODULES.put("WTYLogin", ApiLoginUZModule.class);
        MODULES.put("WTYFaceDetectionKit", ApiFaceModule.class);
    }

    /**
     * The delegates run in this list order, first for onApplicationCreate and later for
     * onActivityResume; Arrays.asList gives a fixed-size list.
     */
    public final List<ApplicationDelegate> delegates = Arrays.asList(new MediaFrameDelegate(),
            new ApiVuforiaDelegate(), new LoginFrameDelegate(), new ApiFaceDelagete());
    /**
     * One AppInfo instance is passed to every delegate call.
     */
    public final AppInfo appInfo = new AppInfo();
    public final HostActivity activity;
    public final UZWebView webView;
    /**
     * One module instance per name, created on first use and reused, so whatever a module keeps
     * between calls lasts for the life of this Host.
     */
    private final Map<String, UZModule> modules = new LinkedHashMap<>();
    /** Android's part: each service is created once, then bound or started. */
    public final Map<Class<?>, Service> services = new LinkedHashMap<>();
    /**
     * Activities built by launchStarted, in the order they started; top() scans this list from the
     * end.
     */
    private final List<Activity> launched = new ArrayList<>();
    /**
     * Receives every reported line: web view messages, "started:" lines and "error:" lines.
     */
    private final Consumer<String> out;

    public Host(Consumer<String> out) {
        this.out = out;
        try {
            // a new process: the support FileProvider keeps the roots of the last app in a static map
            Field roots = FileProvider.class.getDeclaredField("sCache");
            // setAccessible lets the reflective read succeed whatever the field's access level;
            // get(null) then reads it as a static field.
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // If the field cannot be found or read, construction stops instead of going on with
            // the old roots.
            throw new IllegalStateException(e);
        }
        // Every later step in the constructor uses this sandbox Application.
        Application app = RuntimeEnvironment.getApplication();
        // the device: on a connected Wi-Fi network (Robolectric's default is mobile data)
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Android names an existing native library folder; SoLoader.init (setAppAttr) needs one.
        app.getApplicationInfo().nativeLibraryDir = app.getFilesDir().getPath();
        // These calls come before the static endpoint assignments below, so those assignments are
        // the values in effect afterwards.
        for (ApplicationDelegate delegate : delegates) {
            delegate.onApplicationCreate(app, appInfo);
        }
        // outside addresses on this machine, never the fixed ones; WeChat's API is the stand-in's
        ApiVuforiaDelegate.dbUrl = "http://127.0.0.1/vesali.db";
        ConstantConfig.downloadUrl = "http://127.0.0.1/cms/%sAndroid/index.htm";
        try {
            // start() returns the base URL that the login kit then uses; the constructor declares
            // no checked exceptions, so an IOException is rethrown unchecked.
            WXLoginConfig.API_URL = WXApiServer.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Each of the three services is created once and stored in services, and its onBind binder
        // is registered so that a later bindService with an equal intent connects to this same
        // instance; startServices reuses these instances too.
        for (Class<? extends Service> type : Arrays.asList(NFDownloadService.class, BindService.class, DownloadService.class)) {
            Intent intent = new Intent(app, type);
            Service service = Robolectric.buildService(type, intent).create().get();
            services.put(type, service);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                    new ComponentName(app, type), service.onBind(intent));
        }
        // setup() drives the activity through create, start and resume, so webView exists on the
        // next line.
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        webView = activity.webView;
        // Runs only after the window exists, so delegates can see HostActivity.
        for (ApplicationDelegate delegate : delegates) {
            delegate.onActivityResume(activity, appInfo);
        }
        // Drains whatever the delegates and services queued during construction.
        settle();
    }

    /**
     * Instantiates the module through its public constructor that takes a UZWebView, so every
     * module shares this host's webView; reflection failures such as a missing constructor
     * propagate to the caller.
     */
    public UZModule module(String name) throws Exception {
        UZModule module = modules.get(name);
        if (module == null) {
            Class<? extends UZModule> type = MODULES.get(name);
            if (type == null) {
                throw new IllegalArgumentException("no module " + name);
            }
            module = type.getConstructor(UZWebView.class).newInstance(webView);
            modules.put(name, module);
        }
        return module;
    }

    /** Calls jsmethod_METHOD of the module with the JSON params, then settles; returns the call's context. */
    public UZModuleContext call(String name, String method, String json) {
        // The context is built before the module lookup so that it can be returned even if the
        // lookup fails; malformed JSON throws IllegalArgumentException from parse, outside the
        // try.
        UZModuleContext context = new UZModuleContext(webView, new JSONObject(parse(json)));
        try {
            UZModule module = module(name);
            // Only a public method named "jsmethod_" plus method, taking exactly one
            // UZModuleContext, is found; for example, method "open" invokes jsmethod_open.
            module.getClass().getMethod("jsmethod_" + method, UZModuleContext.class).invoke(module, context);
        } catch (InvocationTargetException e) {
            // The exception is unwrapped so the printed line shows the one the module threw.
            out.accept("error: " + e.getCause());
        } catch (Exception e) {
            // An unknown module or a missing method is printed here as well, and the call still
            // goes on to settle.
            out.accept("error: " + e);
        }
        settle();
        return context;
    }

    /** Starts an activity of the project by class name, with extras from a JSON object. */
    public Activity start(String className, String extrasJson) throws Exception {
        // The class must be on this classpath; ClassNotFoundException propagates.
        Intent intent = new Intent(activity, Class.forName(className));
        JSONObject extras = new JSONObject(parse(extrasJson));
        // Only Boolean and Integer keep their types. Anything else becomes a String, including a
        // Long, a Double or a nested object. For example, {"id":5,"big":5000000000,"on":true}
        // gives int 5, the String "5000000000" and boolean true.
        for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = extras.get(key);
            if (value instanceof Boolean) {
                intent.putExtra(key, (Boolean) value);
            } else if (value instanceof Integer) {
                intent.putExtra(key, (Integer) value);
            } else {
                intent.putExtra(key, String.valueOf(value));
            }
        }
        // Robolectric only records this start; launchStarted, run inside settle, builds the
        // activity.
        activity.startActivity(intent);
        settle();
        // This is the newly built activity unless it has already finished.
        return top();
    }

    /**
     * Null or empty text counts as {}; nested objects and arrays stay as JSONObject or JSONArray
     * values in the map.
     */
    private static Map<String, Object> parse(String json) {
        Map<String, Object> map = new LinkedHashMap<>();
        try {
            JSONObject object = new JSONObject(json == null || json.isEmpty() ? "{}" : json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.get(key));
            }
        } catch (Exception e) {
            // Any parse failure is reported with the raw input text; the original cause is
            // dropped.
            throw new IllegalArgumentException("bad JSON: " + json);
        }
        return map;
    }

    /** Runs the main looper (and real background threads) until nothing more happens. */
    public void settle() {
        // At most 20 rounds, each advancing the looper clock 500 ms, so one settle moves the clock
        // 10 s at most.
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // The order within a round matters: messages are printed first, then services started
            // in that window run, then started activities are built, then results of finished ones
            // go back.
            report();
            startServices();
            boolean started = launchStarted();
            deliverResults();
            // A round that launched something repeats at once; a quiet round sleeps 25 ms so real
            // background threads can post work.
            if (!started) {
                try {
                    Thread.sleep(25);
                } catch (InterruptedException e) {
                    // An interrupt ends settle immediately.
                    return;
                }
                // From the sixth round on, a quiet round ends settle after one more idle, unless
                // that idle starts an activity. With nothing ever launched, rounds 0 to 5 run: 3 s
                // of looper clock and about 150 ms of sleep.
                if (round > 4) {
                    shadowOf(Looper.getMainLooper()).idle();
                    report();
                    if (!launchStarted()) {
                        return;
                    }
                }
            }
        }
    }

    /** The start command's wait: settles again while a real thread fetches over HTTP (a minute at most). */
    public void settleFetches() throws InterruptedException {
        // Waits only while some thread is fetching, with a 60 s real-time limit, and returns at
        // once if none is fetching on entry. When a fetch ends, settle runs. The loop condition is
        // then checked again, so any new fetch that settle starts is also waited for.
        for (long end = System.currentTimeMillis() + 60_000; fetching() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            // Runs callbacks that a finished fetch posted before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            if (!fetching()) {
                settle();
            }
        }
    }

    /** The device's part for media: Robolectric's MediaPlayer plays a source once told its length (ms). */
    public static void mediaLength(String source, int ms) {
        // The length is keyed by a DataSource built from the same string, so it must be registered
        // before a player is given that source; the preparation delay is 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(ms, 0));
    }

    /**
     * Runs what is due, lets the device's clock run ms (media plays) a second at a time, giving the
     * players' timers that second of real time to sample the position, then a second more to settle.
     */
    public void pass(long ms) throws InterruptedException {
        // Runs tasks already due before the clock moves.
        shadowOf(Looper.getMainLooper()).idle();
        // The wait is taken in steps of at most 1000 ms, each followed by 1050 ms of real sleep.
        // For example, 2500 gives steps of 1000, 1000 and 500. If ms is zero or negative, no step
        // runs, and only the idle, sleep and idle below happen.
        for (long left = ms; left > 0; left -= 1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(left, 1000)));
            Thread.sleep(1050);
        }
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a thread is inside an okhttp call or a download's transfer. */
    private static boolean fetching() {
        // Scans a snapshot of every live thread's stack. A prefix match also catches nested
        // classes such as RealCall$AsyncCall.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith("okhttp3.RealCall") || frame.getClassName().equals(DownloadTaskRunner.class.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void report() {
        // Empties received in arrival order, so each message is printed exactly once.
        while (!webView.received.isEmpty()) {
            out.accept(webView.received.remove(0));
        }
    }

    private void startServices() {
        Intent intent;
        // Each call pops the next recorded startService intent, until none remain.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                // An intent with no component, or with a class that is not a Service, ends in the
                // catch below; it is printed and skipped.
                Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                Service service = services.get(type);
                if (service == null) {
                    // A service not created in the constructor is created on its first start and
                    // kept for later starts.
                    service = Robolectric.buildService(type, intent).create().get();
                    services.put(type, service);
                }
                // Every start passes flags 0 and startId 1.
                service.onStartCommand(intent, 0, 1);
            } catch (Exception e) {
                out.accept("error: " + e);
            }
        }
    }

    private boolean launchStarted() {
        boolean any = false;
        ShadowActivity.IntentForResult next;
        // Plain startActivity calls appear here too, with a negative request code.
        while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            any = true;
            Intent intent = next.intent;
            // Implicit intents are only reported, by action, data and type.
            if (intent.getComponent() == null) {
                out.accept("started: " + intent.getAction() + " " + intent.getDataString() + " " + intent.getType());
                continue;
            }
            out.accept("started: " + intent.getComponent().getClassName() + " " + extras(intent.getExtras()));
            Class<? extends Activity> type;
            try {
                type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                // The class is not on this classpath, so the start is reported but not built.
                continue; // another app's activity (e.g. WeChat's)
            }
            try {
                // If the activity fails during setup, it is reported and not tracked.
                Activity started = Robolectric.buildActivity(type, intent).setup().get();
                // Only a non-negative request code expects a result, so only those activities go
                // into results.
                if (next.requestCode >= 0) {
                    results.put(started, next.requestCode);
                }
                launched.add(started);
            } catch (Exception e) {
                out.accept("error: " + e);
            }
        }
        return any;
    }

    /**
     * Launched activities still owed a result, mapped to their request code.
     */
    private final Map<Activity, Integer> results = new LinkedHashMap<>();

    private void deliverResults() {
        for (Iterator<Map.Entry<Activity, Integer>> it = results.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Activity, Integer> entry = it.next();
            // Still-open activities stay in the map and are checked again in later rounds; each
            // finished one is delivered once and then removed.
            if (entry.getKey().isFinishing()) {
                it.remove();
                ShadowActivity shadow = shadowOf(entry.getKey());
                // Passes the finished activity's result code and data to the host activity as the
                // result for that activity's class; HostActivity forwards it to the web view.
                shadowOf(activity).receiveResult(new Intent(activity, entry.getKey().getClass()),
                        shadow.getResultCode(), shadow.getResultIntent());
                // Printed right away, so lines caused by handling the result come before anything
                // later.
                report();
            }
        }
    }

    /** The activity in front: the last launched one that is still open, else the app's window. */
    public Activity top() {
        // Newest first; finished activities are skipped.
        for (int i = launched.size() - 1; i >= 0; i--) {
            if (!launched.get(i).isFinishing()) {
                return launched.get(i);
            }
        }
        return activity;
    }

    /**
     * Collects visible texts depth-first from the front activity's window, then from the latest
     * dialog if it is still showing.
     */
    public List<String> screenTexts() {
        List<String> texts = new ArrayList<>();
        collect(top().getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Every value is turned into a String, so int 3 appears as "3" and a null value as "null". A
     * null bundle gives {}, and a key that cannot be put is skipped.
     */
    static String extras(Bundle bundle) {
        JSONObject json = new JSONObject();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                try {
                    json.put(key, String.valueOf(bundle.get(key)));
                } catch (Exception ignored) {
                }
            }
        }
        return json.toString();
    }
}
