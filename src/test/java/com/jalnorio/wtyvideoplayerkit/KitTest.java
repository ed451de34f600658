/*
 * Base for the video-player-kit tests: each test gets a fresh host and a local mock server that
 * stands in for the learn-record endpoints. The dispatcher answers /query with two fixed records
 * (a video span and an undo span) and every other path with commitAnswer as the error code, which
 * subclasses can change. The static VideoConfig URLs and login id are pointed at the server before
 * each test and cleared after it. Helpers set the active network, register media durations,
 * advance the main looper, wait for background work and pull decoded requests.
 */
package com.jalnorio.wtyvideoplayerkit;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.jalnorio.example.Host;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The host with the kit's learn-record URLs on a local server: /query answers records, others commitAnswer. */
@RunWith(RobolectricTestRunner.class)
public abstract class KitTest {
    protected final MockWebServer server = new MockWebServer();
    protected Host host;
    /**
     * Volatile because the server's dispatcher thread reads it while the test thread may change
     * it.
     */
    protected volatile String commitAnswer = "1";

    @Before
    public void startHost() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(request.getPath().equals("/query")
                        ? "{\"data\":[{\"type\":\"video\",\"startTime\":\"00:00:10\",\"endTime\":\"00:01:00\"},"
                        + "{\"type\":\"undo\",\"startTime\":\"00:02:00\",\"endTime\":\"00:03:00\"}]}"
                        : "{\"errorCode\":\"" + commitAnswer + "\"}");
            }
        });
        // The server has to run before url() is called, so the URLs below carry its bound port.
        server.start();
        host = new Host(line -> { });
        VideoConfig.learnRecordUrl = server.url("/commit").toString();
        VideoConfig.queryRecordUrl = server.url("/query").toString();
        VideoConfig.loginId = "u1";
    }

    @After
    public void stopServer() throws Exception {
        // These are static, so they are cleared to keep later tests from posting to a stopped
        // server.
        VideoConfig.learnRecordUrl = VideoConfig.queryRecordUrl = null;
        server.shutdown();
    }

    /**
     * Marks a connected network of the given ConnectivityManager type as active.
     */
    protected void network(int type) {
        shadowOf(host.activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Registers a duration for the URL so the media player shadow can prepare it; ms is the
     * length.
     */
    protected static void media(String url, int ms) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(ms, 0));
    }

    /**
     * Advances the main looper's clock by ms and runs the tasks that fall due.
     */
    protected static void play(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper while real threads (timers, HTTP) work, until done or 5 s. */
    protected static boolean await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 50 times with 100 ms sleeps, about 5 seconds; play(0) runs posted
        // main-thread callbacks without moving the clock.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            play(0);
        }
        return done.getAsBoolean();
    }

    /** The next request to the server whose form contains the text, decoded. */
    protected String request(String text) throws Exception {
        String body;
        // Requests whose decoded form lacks the text are taken and dropped; each wait lasts up to
        // 5 seconds.
        do {
            body = URLDecoder.decode(server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8(), "UTF-8");
        } while (!body.contains(text));
        return body;
    }
}
