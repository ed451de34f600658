package com.jalnorio.wtyvideoplayerkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.jalnorio.example.HostActivity;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.wtyvideoplayerkit.audioplayer.AudioPlayService;
import com.jalnorio.wtyvideoplayerkit.quantity.UZModuleListener;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.utils.Tools;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaFrameDelegateTest {
    @After
    public void tearDown() {
        Tools.getInstance().listener = null;
    }

    @Test
    public void delegateReadiesTheKitStartsThePlayerAndTellsTheModuleOnFinish() {
        Application app = RuntimeEnvironment.getApplication();
        BaseConstants.mContext = null;
        MediaFrameDelegate delegate = new MediaFrameDelegate();
        delegate.onApplicationCreate(app, new AppInfo());
        assertSame(app, BaseConstants.mContext);
        assertSame(app, VideoConfig.mContext);
        assertEquals(app.getPackageName(), VideoConfig.packageName);

        Activity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        delegate.onActivityResume(activity, new AppInfo());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AudioPlayService.PLAY_ACTION, started.getAction());
        assertEquals(AudioPlayService.class.getName(), started.getComponent().getClassName());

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
        delegate.onActivityFinish(activity, new AppInfo());
        assertEquals("[keyback]", calls.toString());
    }
}
