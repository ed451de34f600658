/*
 * Checks MainActivity. Its btn opens MyReactActivity with an imageName kept in the static
 * SdkCallRn.params. downFile fetches a zip and unzips it under the fixed external folder
 * Android/data/com.vesal.androiddemo/files. A 404 closes the dialog and leaves no zip in the files
 * directory.
 */
package com.example.wtyvuforiaarkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.jalnorio.example.Host;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final List<String> lines = new ArrayList<>();
    private final Host host = new Host(lines::add);

    @Test
    public void btnOpensTheReactScreenWithTheModel() throws Exception {
        host.start(MainActivity.class.getName(), "{}").findViewById(R.id.btn).performClick();
        host.settle();
        assertTrue(host.top() instanceof MyReactActivity);
        // The model is read from the static SdkCallRn.params JSON string, not from an intent
        // extra.
        assertEquals("人体骨骼", new JSONObject(SdkCallRn.params).getString("imageName"));
    }

    @Test
    public void downFileDownloadsAndUnzipsThePackage() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("ar/scene.txt"));
            out.write("scene".getBytes());
        }
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody(new Buffer().write(zip.toByteArray())));
            ((MainActivity) host.start(MainActivity.class.getName(), "{}")).downFile(server.url("/ar.zip").toString());
            // The path names com.vesal.androiddemo literally rather than the running app's
            // package.
            File scene = new File(Environment.getExternalStorageDirectory(), "Android/data/com.vesal.androiddemo/files/ar/scene.txt");
            // Polls every 50 ms, up to 100 times (about 5 s), until the 5-byte entry "scene" is
            // fully written, idling the main looper each round.
            for (int i = 0; i < 100 && scene.length() < 5; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("scene", new String(Files.readAllBytes(scene.toPath())));
        }
    }

    @Test
    public void downFileOfAMissingPackageSavesNothingAndClosesTheDialog() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setResponseCode(404).setBody("Not Found"));
            ((MainActivity) host.start(MainActivity.class.getName(), "{}")).downFile(server.url("/ar.zip").toString());
            // The dialog closing is the sign that the failed download has finished, so the test
            // waits for that.
            LoadArDownloadTest.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
        // The zip is expected under the name ar_zhenjiuxue_ztr.zip. Its absence shows the 404 body
        // was not saved.
        assertFalse(new File(host.activity.getFilesDir(), "ar_zhenjiuxue_ztr.zip").exists());
    }
}
