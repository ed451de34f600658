package com.jalnorio.webkit.wtymainframekit.widget.zxinglibrary.android;

import android.app.Activity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 二维码扫描；decode 也供 AR 组件的扫码界面使用
 */
public class CaptureActivity extends Activity {

    /** 从相机的一帧（NV21，取亮度平面）解出二维码，没有时返回 null */
    public static Result decode(byte[] frame, int width, int height) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception e) {
            return null;
        }
    }
}
