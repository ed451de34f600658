/*
 * Plays the camera for a CaptureActivity.Preview. It emits a 640x480 surface change, reads the
 * preview size the camera settled on, builds one NV21 frame, and hands that frame to the camera's
 * preview callback.
 */
package com.example.wtyvuforiaarkit.zxing.android;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

/** Plays the camera: the surface appears, then one NV21 frame showing the QR code of text (none when null). */
public class QrFrames {
    public static void show(CaptureActivity.Preview preview, String text) throws Exception {
        shadowOf(preview).getFakeSurfaceHolder().emitSurfaceChanged(0, 640, 480);
        Camera.Size size = preview.camera.getParameters().getPreviewSize();
        // NV21 is a full-size luma plane plus a half-size chroma plane, so a w by h preview needs
        // w*h*3/2 bytes. For example, 640x480 needs 460800.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // 128 is neutral chroma and mid-grey luma, so a null text leaves a blank grey frame with
        // nothing to decode.
        Arrays.fill(nv21, (byte) 128);
        if (text != null) {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
            for (int y = 0; y < size.height; y++) {
                for (int x = 0; x < size.width; x++) {
                    // Only the luma plane is written: set modules become 0 (black) and all others
                    // 255 (white).
                    nv21[y * size.width + x] = (byte) (matrix.get(x, y) ? 0 : 255);
                }
            }
        }
        shadowOf(preview.camera).invokePreviewCallback(nv21);
    }
}
