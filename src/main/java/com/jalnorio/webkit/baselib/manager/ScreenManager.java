/*
 * Opens and closes fragment screens on the main activity's fragment manager. pushScreen builds the
 * fragment through create and adds it on top, using the class name as both tag and back-stack
 * name, then runs the transaction at once. pullScreen and pullScreenLast pop that same back stack.
 * BaseConstants.mainActivity must be set before the first push.
 */
package com.jalnorio.webkit.baselib.manager;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.wtymainframekit.R;

import java.lang.reflect.Method;

/**
 * 页面栈：在 BaseConstants.fragmentManager 上把页面压入替换层（fl_replace），
 * 没有替换层时压入内容区。
 */
public class ScreenManager {

    public static void pushScreen(Class<?> screen, Bundle args) {
        FragmentManager fm = BaseConstants.fragmentManager;
        // The manager found here is cached in BaseConstants, so later pops use the same one.
        if (fm == null) {
            fm = BaseConstants.fragmentManager = BaseConstants.mainActivity.getFragmentManager();
        }
        Fragment fragment = create(screen, args);
        int container = BaseConstants.mainActivity.findViewById(R.id.fl_replace) != null
                ? R.id.fl_replace : android.R.id.content;
        // add keeps the previous screen underneath instead of replacing it;
        // commitAllowingStateLoss permits a push even after the activity state is saved.
        fm.beginTransaction()
                .add(container, fragment, screen.getName())
                .addToBackStack(screen.getName())
                .commitAllowingStateLoss();
        // Runs the commit synchronously, so the fragment is attached when pushScreen returns.
        fm.executePendingTransactions();
    }

    /** 有 getInstance(Bundle) 的页面用它取得实例，其余直接创建 */
    private static Fragment create(Class<?> screen, Bundle args) {
        try {
            // getMethod finds only public methods, and invoke with a null target needs getInstance
            // to be static. Any failure other than a missing method, including a non-Fragment
            // return, is rethrown as IllegalArgumentException.
            Method factory = screen.getMethod("getInstance", Bundle.class);
            return (Fragment) factory.invoke(null, args);
        } catch (NoSuchMethodException e) {
            try {
                // Needs a public no-argument constructor; reflection errors and a non-Fragment
                // class both end as IllegalArgumentException.
                Fragment fragment = (Fragment) screen.newInstance();
                fragment.setArguments(args);
                return fragment;
            } catch (Exception ex) {
                throw new IllegalArgumentException(ex);
            }
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** 关闭当前页面 */
    public static void pullScreen() {
        FragmentManager fm = BaseConstants.fragmentManager;
        if (fm != null && fm.getBackStackEntryCount() > 0) {
            // Pops only the top entry: stack A, B, C becomes A, B.
            fm.popBackStackImmediate();
        }
    }

    /** 关闭最先压入的页面及其上的所有页面 */
    public static void pullScreenLast() {
        FragmentManager fm = BaseConstants.fragmentManager;
        if (fm != null && fm.getBackStackEntryCount() > 0) {
            // Popping inclusively from the first entry's id clears the whole stack: A, B, C
            // becomes empty.
            fm.popBackStackImmediate(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
}
