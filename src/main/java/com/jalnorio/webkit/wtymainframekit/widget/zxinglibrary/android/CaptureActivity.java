/*
 * Scans QR codes from the camera preview and returns text to the caller in the "codedContent"
 * extra with RESULT_OK; the same extra carries failure messages. onCreate builds the layout and
 * asks for camera permission, and onResume opens the camera. Preview needs both the camera and the
 * surface holder, so startPreview is called from both onResume and surfaceCreated and only the
 * second of the two calls starts it. Each preview frame goes to decode, and the first non-null
 * result finishes the activity. onPause releases the camera, and the activity stays registered
 * with ActivityCollector until onDestroy.
 */
package com.jalnorio.webkit.wtymainframekit.widget.zxinglibrary.android;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalnorio.webkit.wtymainframekit.controller.ActivityCollector;

import java.io.IOException;

/**
 * 二维码扫描：相机的预览帧交给 decode，解出后返回 "codedContent"；相机不可用时返回含“失败”的说明。
 * decode 也供 AR 组件的扫码界面使用
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * Non-null only between a successful open in onResume and the release in onPause.
     */
    Camera camera;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; startPreview does nothing while it is
     * null.
     */
    private SurfaceHolder holder;

    /** 从相机的一帧（NV21，取亮度平面）解出二维码，没有时返回 null */
    public static Result decode(byte[] frame, int width, int height) {
        // Crops nothing: the whole frame is used, and the first width×height bytes of an NV21
        // frame are the luminance plane, so no colour conversion is needed.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false);
        try {
            // The reader throws when no code is found; every exception becomes null, so callers
            // only test for null.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        SurfaceView preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);
        TextView hint = new TextView(this);
        hint.setText("将二维码放入框内，即可自动扫描");
        hint.setTextColor(Color.WHITE);
        FrameLayout root = new FrameLayout(this);
        root.addView(preview);
        root.addView(hint, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        setContentView(root);
        // Opening the camera is left to onResume, which checks the permission again.
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            try {
                // Throws RuntimeException when the camera is in use or unavailable; that is caught
                // below and ends the activity with a failure message.
                camera = Camera.open();
                // Rotates only the on-screen preview for portrait; the frames handed to
                // onPreviewFrame keep the sensor orientation.
                camera.setDisplayOrientation(90);
                Camera.Parameters parameters = camera.getParameters();
                // Continuous focus is set only when the camera lists it, because setParameters
                // rejects unsupported values.
                if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    camera.setParameters(parameters);
                }
                camera.setPreviewCallback(this);
                startPreview();
            } catch (RuntimeException e) {
                result("打开相机失败");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults array arises when the request is cancelled, and it is treated like
        // a denial.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            result("获取相机权限失败");
        }
    }

    private void startPreview() {
        if (camera != null && holder != null) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (IOException e) {
                result("打开相机失败");
            }
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The preview size is read for each frame so decode gets dimensions that match data.
        Camera.Size size = camera.getParameters().getPreviewSize();
        Result code = decode(data, size.width, size.height);
        if (code != null) {
            result(code.getText());
        }
    }

    /**
     * Decoded text and failure messages share one extra and result code; callers can tell them
     * apart only by the text.
     */
    private void result(String codedContent) {
        setResult(RESULT_OK, new Intent().putExtra("codedContent", codedContent));
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.holder = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is cleared before release so that no frame is delivered for a released
            // camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }
}
