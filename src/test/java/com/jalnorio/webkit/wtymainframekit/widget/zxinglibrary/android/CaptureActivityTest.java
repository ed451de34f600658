/*
 * Checks that the QR scanner screen opened through the host answers the page with the decoded text
 * or a failure. The first test grants the camera permission, shrinks the preview to 240 by 240,
 * then feeds hand-built preview frames through the Robolectric camera shadow: a blank frame must
 * leave the screen open, and a frame carrying a QR code must finish it and send one success line.
 * The second test refuses the permission and expects a failure answer. Answers arrive as text
 * lines collected in the shared list.
 */
package com.jalnorio.webkit.wtymainframekit.widget.zxinglibrary.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalnorio.example.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
    private final List<String> lines = new ArrayList<>();

    /**
     * Builds a YUV 4:2:0 preview buffer: size*size luma bytes, then size*size/2 chroma bytes
     * filled with 128; for 240 that is 57600 + 28800 = 86400 bytes. A null text gives an empty
     * matrix, so every luma byte becomes 255 and the frame holds no code.
     */
    private static byte[] frame(String text, int size) throws Exception {
        byte[] frame = new byte[size * size * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        BitMatrix code = text == null ? new BitMatrix(size) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Only the luma plane is drawn: dark modules become 0 and light ones 255.
                frame[y * size + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        return frame;
    }

    @Test
    public void openQRCodeDecodesCameraFramesUntilACodeShows() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Host host = new Host(lines::add);
        host.call("WTYMainFrameKit", "openQRCode", "{}");
        CaptureActivity scanner = (CaptureActivity) host.top();
        Camera camera = scanner.camera;
        Camera.Parameters parameters = camera.getParameters();
        // The preview size has to match the 240 frames passed below, or the buffer would be read
        // with other dimensions.
        parameters.setPreviewSize(240, 240);
        camera.setParameters(parameters);

        shadowOf(camera).invokePreviewCallback(frame(null, 240));
        assertFalse(scanner.isFinishing());
        shadowOf(camera).invokePreviewCallback(frame("https://example.org/q?id=7", 240));
        host.settle();
        assertTrue(scanner.isFinishing());
        // The JSON answer escapes each slash as \/, so the expected string carries those escapes.
        assertEquals("success: {\"status\":true,\"info\":\"https:\\/\\/example.org\\/q?id=7\"}", lines.get(lines.size() - 1));
    }

    @Test
    public void aRefusedCameraAnswersAFailure() {
        Host host = new Host(lines::add);
        host.call("WTYMainFrameKit", "openQRCode", "{}");
        // No permission is granted in this test; the refusal is delivered straight to the top
        // activity as request code 1.
        host.top().onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        host.settle();
        assertEquals("success: {\"status\":false,\"info\":\"获取相机权限失败\"}", lines.get(lines.size() - 1));
    }
}
