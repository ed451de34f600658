/*
 * Checks that openFaceDetection on WTYFaceDetectionKit writes the detection page under the given
 * filePath, answers its path as webURL, and leaves an existing copy alone when called again. The
 * Host records each answer as a line, so the whole list is compared as one string.
 */
package com.example.wtyfacedetectionkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnorio.example.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApiFaceModuleTest {
    @Test
    public void openFaceDetectionCopiesThePageWhenMissing() throws Exception {
        List<String> lines = new ArrayList<>();
        Host host = new Host(lines::add);
        File dir = new File(host.activity.getFilesDir(), "face");
        host.call("WTYFaceDetectionKit", "openFaceDetection", "{\"filePath\":\"" + dir + "\"}");
        File page = new File(dir, "html/mobile_face_detection.html");
        // The expected JSON escapes every slash, so the path is compared with each '/' written as
        // '\/'.
        assertEquals("[success: {\"webURL\":\"" + page.getPath().replace("/", "\\/") + "\"}]", lines.toString());
        assertTrue(new String(Files.readAllBytes(page.toPath()), "UTF-8").contains("getUserMedia"));
        // The page is overwritten with a marker, so finding the marker after the second call shows
        // the page was not copied again.
        Files.write(page.toPath(), "kept".getBytes());
        host.call("WTYFaceDetectionKit", "openFaceDetection", "{\"filePath\":\"" + dir + "\"}");
        assertEquals("kept", new String(Files.readAllBytes(page.toPath())));
    }
}
