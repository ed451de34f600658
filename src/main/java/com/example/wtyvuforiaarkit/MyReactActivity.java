/*
 * Shows a loading background with a progress bar over a hidden fragment container, then reveals
 * the container, which holds a MyFragment. onCreate reads the "data" and "type" intent extras,
 * publishes the data through SdkCallRn.params in initUnity, and adds the fragment. With a
 * non-empty type the container is shown at once. Otherwise a Timer fills the bar and reveals the
 * container once count passes 90, unless setVisable reveals it first and stops the timer. The back
 * key is handed to VesalEventEmitter.clickRNBack instead of closing the screen.
 */
package com.example.wtyvuforiaarkit;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.wtymainframekit.utils.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

public class MyReactActivity extends Activity {

    /**
     * Set by initView in each onCreate.
     */
    private FrameLayout frameLayout;
    private RelativeLayout rl_background;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;

    /**
     * onCreate sets this to the latest instance; onDestroy clears it if it is still this one.
     */
    public static MyReactActivity activity;

    MyFragment my_Fragment;

    private ZzHorizontalProgressBar progressBar;

    /**
     * Static, so each new instance's onCreate overwrites the values left by an earlier one;
     * data_json must be set before initUnity copies it.
     */
    static String data_json, data_type;
    Timer timer;

    TimerTask timerTask;
    /**
     * Progress value: the UI thread raises it by 5 after each tick shows it, and the timer thread
     * reads it to decide when to reveal.
     */
    public int count = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activity == this) {
            activity = null;
        }
        // Stops the ticks so no more UI runnables are posted after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    private void initView() {
        frameLayout = findViewById(R.id.fragment_container);
        // Starts hidden, so only the loading background shows until a reveal.
        frameLayout.setVisibility(View.INVISIBLE);
        rl_background = findViewById(R.id.rl_background);
        progressBar = findViewById(R.id.pb);
        progressBar.setPadding(0);
        progressBar.setMax(100);
    }

    public void initUnity() {
        SdkCallRn.params = data_json;
        LogUtil.e("RNParams", "---->" + data_json);
        fragmentManager = getFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        my_Fragment = new MyFragment();
        fragmentTransaction.add(R.id.fragment_container, my_Fragment);
        fragmentTransaction.show(my_Fragment).commit();
    }

    /**
     * Can be called from any thread: the view changes are posted to the UI thread, while the timer
     * is cancelled at once, so the bar stops where it is.
     */
    public void setVisable() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (frameLayout != null && rl_background != null) {
                    rl_background.setVisibility(View.GONE);
                    frameLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears a shared flag in BaseConstants every time this screen returns to the foreground.
        BaseConstants.duplicate_Http = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fr);
        activity = this;
        initView();

        data_json = getIntent().getStringExtra("data");
        data_type = getIntent().getStringExtra("type");

        // A non-empty "type" extra skips the loading bar and starts no timer.
        if (!TextUtils.isEmpty(data_type)) {
            rl_background.setVisibility(View.GONE);
            frameLayout.setVisibility(View.VISIBLE);
        } else {
            if (timer == null) {
                timer = new Timer();
            }
            // Worked run: the ticks at 0 s, 1 s, ... 18 s show 0, 5, ... 90 and leave count at 95.
            // The tick near 19 s sees 95 > 90 and reveals, and it repeats that every second until
            // the timer is cancelled.
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (count > 90) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                rl_background.setVisibility(View.GONE);
                                frameLayout.setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setProgress(count);
                                count += 5;
                            }
                        });
                    }
                }
            };
            // The first tick runs at once, then once per second on the Timer's own thread, hence
            // the runOnUiThread calls.
            timer.schedule(timerTask, 0, 1000);
        }
        // Runs on both paths, so the fragment is added whether or not the loading bar is shown.
        initUnity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 forwards only the first event while the key is held.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            VesalEventEmitter.clickRNBack();
        }

        // Returns true for the back key, so it never finishes the activity here; other keys, such as
        // volume, get the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
