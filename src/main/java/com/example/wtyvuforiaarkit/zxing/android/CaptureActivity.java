/*
 * A fragment whose view is a camera Preview that toasts the text of each decoded code. Preview
 * registers itself for surface events and opens the camera once the surface has a size. It sends
 * each preview frame to the main frame's decoder, and on the first result it stops taking frames
 * and passes the result to the callback it was built with.
 */
package com.example.wtyvuforiaarkit.zxing.android;

import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.esayar.samples.helloarcrs.ARActivity;
import com.google.zxing.Result;

import java.io.IOException;

/**
 * 扫码页
 */
public class CaptureActivity extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getActivity is read when a code is decoded, not when the view is built.
        return new Preview(getActivity(), new ARActivity.ObtainDataTohtml() {
            @Override
            public void result_data(Result result) {
                Toast.makeText(getActivity(), result.getText(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /** 相机预览：有画面时开相机，每帧交给主框架的解码，解出二维码后不再取帧 */
    public static class Preview extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {
        private final ARActivity.ObtainDataTohtml callback;
        Camera camera;

        public Preview(Context context, ARActivity.ObtainDataTohtml callback) {
            super(context);
            this.callback = callback;
            // Without this registration no surface events arrive, so the camera would never open.
            getHolder().addCallback(this);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // surfaceChanged can fire more than once, for example on resize; this check keeps a
            // single open camera.
            if (camera != null) {
                return;
            }
            // Camera.open() with no argument opens the first back-facing camera.
            camera = Camera.open();
            try {
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                // A failed setPreviewDisplay is only printed; the preview is still started.
                e.printStackTrace();
            }
            camera.setPreviewCallback(this);
            camera.startPreview();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The callback is cleared before release, and camera is reset to null so a later
            // surfaceChanged opens it again.
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // The current preview size tells the decoder how to read the raw frame bytes.
            Camera.Size size = camera.getParameters().getPreviewSize();
            Result result = com.jalnorio.webkit.wtymainframekit.widget.zxinglibrary.android.CaptureActivity.decode(data, size.width, size.height);
            if (result != null) {
                // Detaching first stops further frames after a hit; decode returns null when the
                // frame holds no code.
                camera.setPreviewCallback(null);
                callback.result_data(result);
            }
        }
    }
}
