/*
 * Hosts two scanner fragments in one container and switches between them from a bottom RadioGroup.
 * onCreate builds both fragments, checks the first button and adds slot 0 before the change
 * listener is attached. Later checks call changeFragment, which adds the target on first use,
 * shows it and hides the other. Back must be pressed twice within two seconds to finish.
 */
package com.example.wtyvuforiaarkit;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.wtyvuforiaarkit.zxing.android.CaptureActivity;

/**
 * A two-tab host in which slot 0 holds the QR scan fragment and slot 1 the Vuforia tab's scanner.
 */
public class ProjectActivity extends MyBaseFragmentActivity implements RadioGroup.OnCheckedChangeListener {

    private Fragment[] fragments = new Fragment[2];
    public RadioGroup rg_bottomTag;
    private RadioButton rb_zxing, rb_vuforia;

    /**
     * Set to the latest instance in onCreate and not cleared in this class.
     */
    public static ProjectActivity mainActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.project_activity);
        initView();
        setCheckFragment();

        mainActivity = this;
    }

    private void initView() {
        fragments[0] = new CaptureActivity();
        fragments[1] = new CaptureActivity();
        rg_bottomTag = findViewById(R.id.rg_bottomTag);
        rb_zxing = findViewById(R.id.rb_zxing);
        rb_vuforia = findViewById(R.id.rb_vuforia);
    }

    private void setCheckFragment() {
        // Checking before the listener is set fires no callback, so slot 0 is added directly
        // below.
        rg_bottomTag.check(R.id.rb_zxing);

        Fragment zxing = fragments[0];
        getSupportFragmentManager().beginTransaction().add(R.id.fl_main_content, zxing).commitAllowingStateLoss();
        rg_bottomTag.setOnCheckedChangeListener(this);
    }

    /**
     * index must be 0 or 1 and its slot non-null, since isAdded is called on it; other null slots
     * are skipped when hiding.
     */
    public void changeFragment(int index) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        if (!fragments[index].isAdded()) {
            fragmentTransaction.add(R.id.fl_main_content, fragments[index]);
        }

        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                fragmentTransaction.show(fragments[i]);
            } else if (fragments[i] != null) {
                fragmentTransaction.hide(fragments[i]);
            }

        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    private long backTime = 0;

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // Example: a press at 5000 ms only records the time. A press at 6500 ms, 1500 ms later,
        // finishes. A press at 7000 ms, 2000 ms later, records the time again instead.
        if (currentTime - backTime >= 2000) {
            backTime = currentTime;
        } else {
            finish();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        if (id == R.id.rb_zxing) {
            if (fragments[0] == null)
                fragments[0] = new CaptureActivity();
            changeFragment(0);
        } else if (id == R.id.rb_vuforia) {
            changeFragment(1);
        }
    }

    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
