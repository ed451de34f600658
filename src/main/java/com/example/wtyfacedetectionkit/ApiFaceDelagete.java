/*
 * Keeps the application context in a static field and stores each resumed activity in
 * BaseConstants.mainActivity, where ApiFaceModule's storage permission request reads it; the other
 * overrides only defer to the base class.
 */
package com.example.wtyfacedetectionkit;

import android.app.Activity;
import android.content.Context;

import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;
import com.jalnorio.webkit.baselib.constant.BaseConstants;

public class ApiFaceDelagete extends ApplicationDelegate {
    public static Context mContext;
    @Override
    public void onApplicationCreate(Context context, AppInfo appInfo) {
        super.onApplicationCreate(context, appInfo);
        mContext = context;
    }

    @Override
    public void onActivityResume(Activity activity, AppInfo appInfo) {
        super.onActivityResume(activity, appInfo);
        // Overwritten on every resume, so it always holds the most recently resumed activity.
        BaseConstants.mainActivity = activity;
    }

    @Override
    public void onActivityPause(Activity activity, AppInfo appInfo) {
        super.onActivityPause(activity, appInfo);
    }

    @Override
    public void onActivityFinish(Activity activity, AppInfo appInfo) {
        super.onActivityFinish(activity, appInfo);
    }

    @Override
    public boolean supportMulti() {
        return super.supportMulti();
    }
}
