/*
 * Works like MyReactActivity, but it always runs the progress timer and reattaches a Unity player
 * when resumed. onCreate starts a Timer that advances the bar by 5 each second and reveals the
 * fragment container once count passes 90. It then reads the "data" extra and adds a MyFragment
 * through initUnity. onResume, when UnityUtils returns a player, moves the Unity view to the
 * background, gives the player focus, resumes it, sends the data to React Native through
 * VesalEventEmitter and takes the window out of fullscreen. setVisable reveals the container early
 * and stops the timer, and onDestroy stops it too.
 */
package com.example.wtyvuforiaarkit;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.reactnative.unity.view.UnityUtils;
import com.unity3d.player.UnityPlayer;
import com.jalnorio.webkit.baselib.constant.BaseConstants;

import java.util.Timer;
import java.util.TimerTask;

import javax.annotation.Nullable;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

public class MyReactActivity1 extends Activity {

    /**
     * Set by initView in each onCreate.
     */
    private FrameLayout frameLayout;
    private RelativeLayout rl_background;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;

    /**
     * Holds the latest instance; onDestroy clears it only if it still points at this one.
     */
    public static MyReactActivity1 activity;

    MyFragment my_Fragment;

    private ZzHorizontalProgressBar progressBar;

    static String data_json;
    Timer timer;

    TimerTask timerTask;
    public int count = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fr);
        activity = this;
        initView();
        // 定义计时器
        if (timer == null) {
            timer = new Timer();
        }
        // Same schedule as in MyReactActivity: 0 to 90 over the first 19 ticks, then a reveal
        // about every second from near 19 s on, until the timer is cancelled.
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
        timer.schedule(timerTask, 0, 1000);
        // Must run before initUnity, which copies data_json into SdkCallRn.params.
        data_json = getIntent().getStringExtra("data");
        initUnity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UnityPlayer player = UnityUtils.getPlayer();
        // While is_RN_first is true the container stays hidden behind the loading bar. The flag is
        // cleared right after, so every later resume shows the container at once.
        if (frameLayout != null && !BaseConstants.is_RN_first) {
            frameLayout.setVisibility(View.VISIBLE);
        }
        BaseConstants.is_RN_first = false;
        // Without a Unity player, nothing is resumed or sent.
        if (player != null) {
            UnityUtils.addUnityViewToBackground();
            player.windowFocusChanged(true);
            player.requestFocus();
            player.resume();
            // Resends the same data_json on every resume that finds a player.
            VesalEventEmitter.sendMsgToRn(data_json);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void initUnity() {
        SdkCallRn.params = data_json;
        fragmentManager = getFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        my_Fragment = new MyFragment();
        fragmentTransaction.add(R.id.fragment_container, my_Fragment);
        fragmentTransaction.show(my_Fragment).commit();
    }

    /**
     * Callable from any thread: the view change is posted to the UI thread, while the timer stops
     * at once.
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
    protected void onDestroy() {
        super.onDestroy();
        if (activity == this) {
            activity = null;
        }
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
        frameLayout.setVisibility(View.INVISIBLE);

        rl_background = findViewById(R.id.rl_background);
        progressBar = findViewById(R.id.pb);
        progressBar.setPadding(0);
        progressBar.setMax(100);
    }


}
