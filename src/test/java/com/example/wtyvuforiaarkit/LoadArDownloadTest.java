/*
 * Follows loadAR for type wsl-ar. A package not yet on disk opens VslDownloadActivity, which
 * fetches the zip from androidURL, unzips it under VideoConfig.BASE_PATH_AR and then opens
 * MyReactActivity with the model data. A package already present opens MyReactActivity at once.
 * The tests also check the failure text shown for a 404 and the pause text shown on a mobile
 * connection. The static await helper is also used by other tests in this package.
 */
package com.example.wtyvuforiaarkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.jalnorio.example.Host;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.quantity.VideoConfig;
import com.vuforia.engine.CoreSamples.app.ImageTargets.VslDownloadActivity;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LoadArDownloadTest {
    private final List<String> lines = new ArrayList<>();
    /**
     * Shut down after each test by tearDown.
     */
    private final MockWebServer server = new MockWebServer();
    private Host host;

    @Before
    public void setUp() {
        host = new Host(lines::add);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Polls every 25 ms for up to 400 rounds (about 10 s), idling the main looper each round so
     * posted UI work runs. It then asserts the condition, so a timeout fails the test.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private Activity loadAR(String path) {
        lines.clear();
        // androidURL points at the local server. The caller gets whichever screen the call left on
        // top.
        host.call("WTYVuforiaARKit", "loadAR", "{\"type\":\"wsl-ar\",\"itemID\":\"AR1-model\",\"itemName\":\"骨骼\",\"courseID\":\"c1\",\"androidURL\":\""
                + server.url(path) + "\"}");
        return host.top();
    }

    @Test
    public void aNewPackageIsDownloadedUnzippedAndOpenedThenOpensAtOnce() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("AR1/scene.txt"));
            out.write("scene".getBytes());
        }
        // Only one response is queued: the second loadAR is expected to skip the download
        // entirely.
        server.enqueue(new MockResponse().setBody(new Buffer().write(zip.toByteArray())));
        loadAR("/ar/AR1.zip");
        assertTrue(lines.get(0).startsWith("started: " + VslDownloadActivity.class.getName()));
        // host.settle runs inside the condition, so every poll settles the Host before reading the
        // top screen.
        await(() -> {
            host.settle();
            return host.top() instanceof MyReactActivity;
        });
        assertEquals("scene", new String(Files.readAllBytes(new File(VideoConfig.BASE_PATH_AR, "AR1/scene.txt").toPath())));
        assertTrue(host.top() instanceof MyReactActivity);
        // The data extra is a JSON string, and its appID carries the call's courseID c1.
        JSONObject model = new JSONObject(host.top().getIntent().getStringExtra("data"));
        assertEquals("model", model.getString("noun_type"));
        assertEquals("c1", model.getString("appID"));

        Activity again = loadAR("/ar/AR1.zip");
        assertTrue(again instanceof MyReactActivity);
        // Checked through the recorded start lines: the second call must not start the download
        // screen.
        assertFalse(lines.toString().contains("VslDownloadActivity"));
    }

    @Test
    public void aFailedOrWaitingDownloadSaysSo() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));
        Activity download = loadAR("/ar/none.zip");
        TextView text = download.findViewById(R.id.tv_vsl);
        // A 404 leaves the download screen open, showing failure text.
        await(() -> text.getText().toString().contains("下载失败"));
        assertFalse(download.isFinishing());

        // Marking the active network as a connected mobile network makes the next download pause.
        // AR2 is not on disk and no response is queued for it.
        shadowOf(host.activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        TextView waiting = loadAR("/ar/AR2.zip").findViewById(R.id.tv_vsl);
        await(() -> waiting.getText().toString().equals("非WIFI环境，已自动为您暂停"));
    }
}
