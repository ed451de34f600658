/*
 * Drives three WTYVuforiaARKit calls through a Host. openVFScan opens an ARActivity whose camera
 * preview is fed QR frames. loadAR with type web-ar opens its link in CommonModuleAc.
 * userAgreement stores the isFirstUserAgreement flag.
 */
package com.example.wtyvuforiaarkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.esayar.samples.helloarcrs.ARActivity;
import com.example.wtyvuforiaarkit.zxing.android.CaptureActivity;
import com.example.wtyvuforiaarkit.zxing.android.QrFrames;
import com.jalnorio.example.Host;
import com.jalnorio.webkit.baselib.utils.SharedPreferencesUtil;
import com.jalnorio.webkit.wtymainframekit.activity.CommonModuleAc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApiVuforiaModuleTest {
    private final List<String> lines = new ArrayList<>();
    private final Host host = new Host(lines::add);

    @Test
    public void openVFScanAnswersTheQrCodeTheCameraSees() throws Exception {
        host.call("WTYVuforiaARKit", "openVFScan", "{\"loginID\":\"u1\"}");
        Activity scan = host.top();
        assertTrue(scan instanceof ARActivity);
        // The preview is the first child of the content view, and QrFrames needs it to emit the
        // surface and the frames.
        CaptureActivity.Preview preview = (CaptureActivity.Preview) ((ViewGroup) scan.findViewById(android.R.id.content)).getChildAt(0);
        // A blank frame (null text) decodes nothing, so the screen must stay open.
        QrFrames.show(preview, null);
        assertFalse(scan.isFinishing());
        QrFrames.show(preview, "AR-001");
        // Settling lets the decoded result reach the Host. The answer, typed QR, is the last
        // recorded line.
        host.settle();
        assertTrue(scan.isFinishing());
        assertEquals("success: {\"info\":\"AR-001\",\"type\":\"QR\"}", lines.get(lines.size() - 1));
    }

    @Test
    public void loadARWebArOpensTheLink() {
        host.call("WTYVuforiaARKit", "loadAR", "{\"type\":\"web-ar\",\"androidURL\":\"https://ar.example/w\"}");
        assertTrue(host.top() instanceof CommonModuleAc);
        assertEquals("https://ar.example/w", host.top().getIntent().getStringExtra("link"));
    }

    @Test
    public void userAgreementIsSaved() {
        host.call("WTYVuforiaARKit", "userAgreement", "{}");
        assertTrue(SharedPreferencesUtil.getBooleanData(host.activity, "isFirstUserAgreement", false));
    }
}
