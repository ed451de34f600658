/*
 * Checks the React screens MyReactActivity and MyReactActivity1. loadAR my-ar and the Test screen
 * fill in the model parameters. A timer-driven progress bar keeps the React content hidden until
 * the count passes 90. The SdkCallRn native module can reveal and close the screen. The back key
 * becomes a JS event, and destroying the screen drops its React context. The js helper reaches the
 * ReactRootView inside fragment_container to get the running React context.
 */
package com.example.wtyvuforiaarkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactApplicationContext;
import com.jalnorio.example.Host;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyReactActivityTest {
    private final List<String> lines = new ArrayList<>();
    private final Host host = new Host(lines::add);

    /**
     * Asserts that the root runs the vesaliSDK JS module, then returns its current React context,
     * which the tests use to call native modules directly.
     */
    private static ReactApplicationContext js(Activity screen) {
        ReactRootView root = (ReactRootView) ((ViewGroup) screen.findViewById(R.id.fragment_container)).getChildAt(0);
        assertEquals("vesaliSDK", root.getJSModuleName());
        return root.getReactInstanceManager().getCurrentReactContext();
    }

    @Test
    public void loadARMyArShowsTheReactScreenAtOnceWithTheModel() throws Exception {
        host.call("WTYVuforiaARKit", "loadAR", "{\"type\":\"my-ar\",\"courseID\":\"c1\",\"itemID\":\"i1\"}");
        MyReactActivity screen = (MyReactActivity) host.top();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fragment_container).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rl_background).getVisibility());
        String[] params = new String[1];
        // getParams answers through a callback whose first argument is the model JSON. It is
        // captured in a one-element array because a lambda cannot assign a local variable.
        js(screen).getNativeModule(SdkCallRn.class).getParams(args -> params[0] = (String) args[0]);
        JSONObject model = new JSONObject(params[0]);
        // my-ar sets sceneName to zhongyiyao_my, copies courseID into bookName and copies itemID
        // into imageName.
        assertEquals("zhongyiyao_my", model.getString("sceneName"));
        assertEquals("c1", model.getString("bookName"));
        assertEquals("i1", model.getString("imageName"));
    }

    @Test
    public void theLoadingBarCountsTo90ThenRevealsTheContent() throws Exception {
        // The Test screen is started by its class name, and its bt_start button leads to
        // MyReactActivity with itemID ARZYSA001-model.
        host.start("com.vuforia.engine.CoreSamples.app.ImageTargets.Test", "{}");
        host.top().findViewById(R.id.bt_start).performClick();
        host.settle();
        MyReactActivity screen = (MyReactActivity) host.top();
        assertEquals("ARZYSA001-model", new JSONObject(SdkCallRn.params).getString("itemID"));
        // Cancelling the real timer and idling the looper stop background ticks, so the loop below
        // drives timerTask by hand and the count stays exact.
        screen.timer.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        View content = screen.findViewById(R.id.fragment_container);
        // Each run advances count. While count is at most 90, the content stays INVISIBLE.
        while (screen.count <= 90) {
            assertEquals(View.INVISIBLE, content.getVisibility());
            screen.timerTask.run();
        }
        // After the loop, count is past 90 but the bar shows 90 and the content is still hidden.
        // Only the next tick reveals the content and hides rl_background.
        assertEquals(90, ((ZzHorizontalProgressBar) screen.findViewById(R.id.pb)).getProgress());
        assertEquals(View.INVISIBLE, content.getVisibility());
        screen.timerTask.run();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rl_background).getVisibility());
    }

    @Test
    public void jsRevealsAndClosesTheScreenAndHearsTheBackKey() throws Exception {
        MyReactActivity screen = (MyReactActivity) host.start(MyReactActivity.class.getName(), "{\"data\":\"{}\"}");
        ReactApplicationContext js = js(screen);
        // setVisable from JS shows the content at once and leaves timer null, so no tick can run
        // afterwards.
        js.getNativeModule(SdkCallRn.class).setVisable();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fragment_container).getVisibility());
        assertNull(screen.timer);
        // Back does not finish the screen. It sends the event clickRNBack with no payload to JS,
        // recorded in the context's events.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(screen.isFinishing());
        assertEquals("[clickRNBack null]", js.events.toString());
        // onKeyDown returns false for other keys, leaving them to the default handling.
        assertFalse(screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // close from JS is what finishes the screen.
        js.getNativeModule(SdkCallRn.class).close();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void leavingTheScreenDestroysItsReactInstance() {
        ActivityController<MyReactActivity> screen = Robolectric.buildActivity(MyReactActivity.class).setup();
        ReactInstanceManager manager = ((ReactRootView) ((ViewGroup) screen.get().findViewById(R.id.fragment_container)).getChildAt(0)).getReactInstanceManager();
        // Destroying the activity must tear down its React instance, leaving the manager with no
        // current context.
        screen.destroy();
        assertNull(manager.getCurrentReactContext());
    }

    @Test
    public void myReactActivity1ShowsTheContentOnALaterResumeOrWhenJsSaysSo() throws Exception {
        MyReactActivity1 screen = (MyReactActivity1) host.start(MyReactActivity1.class.getName(), "{\"data\":\"{}\"}");
        View content = screen.findViewById(R.id.fragment_container);
        // MyReactActivity1 starts with its content INVISIBLE and shows it on a later onResume.
        // setVisable still leaves timer null.
        assertEquals(View.INVISIBLE, content.getVisibility());
        screen.onResume();
        assertEquals(View.VISIBLE, content.getVisibility());
        js(screen).getNativeModule(SdkCallRn.class).setVisable();
        assertNull(screen.timer);
    }
}
