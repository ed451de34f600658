/*
 * Follows ApiVuforiaDelegate through one lifecycle. onApplicationCreate starts NFDownloadService
 * in the foreground on CHANNEL_ONE_ID. The first onActivityResume downloads vesali.db from the
 * static dbUrl into files/db under the app's external Android/data folder. onActivityPause then
 * unbinds the service.
 */
package com.example.wtyvuforiaarkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.os.Environment;

import com.jalnorio.example.Host;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ApiVuforiaDelegateTest {
    @Test
    public void theFirstResumeDownloadsAMissingDbIntoFilesDbThenUnbinds() throws Exception {
        Host host = new Host(line -> { });
        ApiVuforiaDelegate delegate = new ApiVuforiaDelegate();
        delegate.onApplicationCreate(host.activity.getApplication(), host.appInfo);
        Notification notification = shadowOf(host.services.get(NFDownloadService.class)).getLastForegroundNotification();
        assertEquals("CHANNEL_ONE_ID", notification.getChannelId());
        File db = new File(Environment.getExternalStorageDirectory(), "Android/data/" + host.activity.getPackageName() + "/files/db/vesali.db");
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("SQLite"));
            // dbUrl is static and must be set before onActivityResume, because that call starts
            // the download from it.
            ApiVuforiaDelegate.dbUrl = server.url("/v1/vesali.db").toString();
            delegate.onActivityResume(host.activity, host.appInfo);
            // The body "SQLite" is 6 bytes, so a length of 6 means the whole file is on disk. The
            // server stays open until then.
            LoadArDownloadTest.await(() -> db.length() == 6);
        }
        assertEquals("SQLite", new String(Files.readAllBytes(db.toPath())));
        delegate.onActivityPause(host.activity, host.appInfo);
        // Any recorded unbind on the application passes the check, because the count only needs to
        // be above zero.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size() > 0);
    }
}
