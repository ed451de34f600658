/*
 * Checks the lifecycle hooks of the MediaFrameDelegate that the example Host registers.
 * Application create must fill the shared context fields. Activity resume must start
 * AudioPlayService with its play action and listen for storage broadcasts that write a "memory"
 * flag. Activity finish must send one key-back to the module listener and empty the download
 * queue. Static state on BaseConstants and the Tools singleton is cleared before use or after the
 * test, so it does not carry into other tests.
 */
package com.jalnorio.wtyvideoplayerkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.jalnorio.example.Host;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadQueue;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadTask;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadVideoNode;
import com.jalnorio.webkit.wtymainframekit.utils.SharedPreferencesUtil;
import com.jalnorio.wtyvideoplayerkit.audioplayer.AudioPlayService;
import com.jalnorio.wtyvideoplayerkit.quantity.UZModuleListener;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.utils.Tools;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaFrameDelegateTest {
    @After
    public void tearDown() {
        // The listener on the Tools singleton is static state; clearing it keeps this test's
        // listener, which holds the local calls list, out of later tests.
        Tools.getInstance().listener = null;
    }

    @Test
    public void delegateReadiesTheKitStartsThePlayerAndTellsTheModuleOnFinish() {
        Host host = new Host(line -> { });
        Application app = RuntimeEnvironment.getApplication();
        // Cleared first, so the assertSame below proves that onApplicationCreate itself sets the
        // context.
        BaseConstants.mContext = null;
        MediaFrameDelegate delegate = (MediaFrameDelegate) host.delegates.get(0);
        delegate.onApplicationCreate(app, host.appInfo);
        assertSame(app, BaseConstants.mContext);
        assertSame(app, VideoConfig.mContext);
        assertEquals(app.getPackageName(), VideoConfig.packageName);

        Activity activity = host.activity;
        delegate.onActivityResume(activity, host.appInfo);
        // The Robolectric shadow records each startService call, and the first one recorded must
        // be the play request aimed at AudioPlayService.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AudioPlayService.PLAY_ACTION, started.getAction());
        assertEquals(AudioPlayService.class.getName(), started.getComponent().getClassName());
        app.sendBroadcast(new Intent(Intent.ACTION_DEVICE_STORAGE_LOW));
        // The broadcast reaches its receiver only when the main looper runs, so idle() must come
        // before the flag is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The default passed in is true, so a false result can only come from a value the
        // low-storage receiver stored.
        assertFalse(SharedPreferencesUtil.getBooleanData(app, "memory", true));
        MCDownloadVideoNode node = new MCDownloadVideoNode(app);
        node.setSectionId("s1");
        // Queues one task, so the isEmpty check after finish shows that finish cleared the queue,
        // not that it was empty all along.
        MCDownloadQueue.getInstance().addTask(new MCDownloadTask(node));

        List<String> calls = new ArrayList<>();
        Tools.getInstance().listener = new UZModuleListener() {
            @Override
            public void onController(int tag, Bundle bundle) {
                calls.add(String.valueOf(tag));
            }

            @Override
            public void onKeyback() {
                calls.add("keyback");
            }
        };
        delegate.onActivityFinish(activity, host.appInfo);
        // Each onController call would add its tag, so "[keyback]" means finish makes exactly one
        // onKeyback call and no onController call.
        assertEquals("[keyback]", calls.toString());
        assertTrue(MCDownloadQueue.mDownloadTasks.isEmpty());
        app.sendBroadcast(new Intent(Intent.ACTION_DEVICE_STORAGE_OK));
        shadowOf(Looper.getMainLooper()).idle();
        // This pins only that nothing after finish sets the flag back to true.
        assertFalse(SharedPreferencesUtil.getBooleanData(app, "memory", true));
    }
}
