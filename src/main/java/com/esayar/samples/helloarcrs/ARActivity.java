/*
 * Shows a camera Preview full-screen; when a code is decoded, it passes the Result to the callback
 * last given to setObtainDataTohtml, then finishes.
 */
package com.esayar.samples.helloarcrs;

import android.app.Activity;
import android.os.Bundle;

import com.example.wtyvuforiaarkit.zxing.android.CaptureActivity;
import com.google.zxing.Result;

/**
 * AR 与扫码界面；回调存为静态，因为模块把它设在另一个实例上
 */
public class ARActivity extends Activity {
    public interface ObtainDataTohtml {
        void result_data(Result result);
    }

    /**
     * Shared by all instances: the latest setter call wins, and the field stays null until one is
     * made.
     */
    private static ObtainDataTohtml obtainDataTohtml;

    public void setObtainDataTohtml(ObtainDataTohtml callback) {
        obtainDataTohtml = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new CaptureActivity.Preview(this, new ObtainDataTohtml() {
            @Override
            public void result_data(Result result) {
                obtainDataTohtml.result_data(result);
                finish();
            }
        }));
    }
}
