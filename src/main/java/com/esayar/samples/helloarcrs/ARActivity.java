package com.esayar.samples.helloarcrs;

import android.app.Activity;

import com.google.zxing.Result;

/**
 * AR 与扫码界面
 */
public class ARActivity extends Activity {
    public interface ObtainDataTohtml {
        void result_data(Result result);
    }

    private static ObtainDataTohtml obtainDataTohtml;

    public void setObtainDataTohtml(ObtainDataTohtml callback) {
        obtainDataTohtml = callback;
    }
}
