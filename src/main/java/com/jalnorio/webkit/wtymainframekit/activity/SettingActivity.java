/*
 * Builds the settings screen in code: a colored title, a switch for mobile-network downloads and a
 * free-space line. The switch writes its state to shared preferences on every toggle. Each
 * onCreate measures usable space in the app's external files directory and records whether it
 * reaches the threshold.
 */
package com.jalnorio.webkit.wtymainframekit.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.wtymainframekit.config.ConstantConfig;
import com.jalnorio.webkit.wtymainframekit.controller.ActivityCollector;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.quantity.VideoConfig;
import com.jalnorio.webkit.wtymainframekit.utils.SharedPreferencesUtil;

/**
 * 设置：是否允许用移动网络下载（wifiswitch，允许时 continue_switch 为 2），
 * 并记下下载目录的空间是否够用（memory）
 */
public class SettingActivity extends Activity {
    /** 可用空间低于它时 memory 记为 false */
    private static final long MIN_FREE_SPACE = 100L * 1024 * 1024;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        // Density converts dp to pixels: a 48 dp title at density 3 is 144 px, and 16 dp padding
        // is 48 px.
        float density = getResources().getDisplayMetrics().density;
        // Setting_color wins; otherwise ConstantConfig.THEMECOLOR_STRING is used, and if both are
        // empty the "#3F7EF5" default from BaseConstants.
        String color = TextUtils.isEmpty(ConstantConfig.Setting_color) ? ConstantConfig.THEMECOLOR_STRING : ConstantConfig.Setting_color;
        TextView title = new TextView(this);
        title.setText("设置");
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.WHITE);
        title.setBackgroundColor(Color.parseColor(TextUtils.isEmpty(color) ? BaseConstants.THEMECOLOR_STRING_Default : color));

        Switch mobile = new Switch(this);
        mobile.setText("允许使用移动网络下载");
        // Starts unchecked when nothing has been saved yet.
        mobile.setChecked(SharedPreferencesUtil.getBooleanData(this, VideoConfig.WIFISWITCH, false));
        mobile.setOnCheckedChangeListener((view, allowed) -> {
            SharedPreferencesUtil.saveBooleanData(this, VideoConfig.WIFISWITCH, allowed);
            // Both keys are written together so they stay consistent: on gives true and 2, off
            // gives false and 0.
            SharedPreferencesUtil.saveIntData(this, VideoConfig.CONTINUE_SWITCH, allowed ? 2 : 0);
        });

        long free = getExternalFilesDir(null).getUsableSpace();
        // The threshold is 104,857,600 bytes, so 80 MiB free records false; the value is written
        // only here, on create.
        SharedPreferencesUtil.saveBooleanData(this, VideoConfig.MEMORY, free >= MIN_FREE_SPACE);
        TextView space = new TextView(this);
        space.setText("可用空间 " + Formatter.formatFileSize(this, free));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // -1 is MATCH_PARENT for the width.
        root.addView(title, -1, (int) (48 * density));
        int padding = (int) (16 * density);
        mobile.setPadding(padding, padding, padding, padding);
        space.setPadding(padding, padding, padding, padding);
        root.addView(mobile);
        root.addView(space);
        setContentView(root);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate.
        ActivityCollector.removeActivity(this);
    }
}
