/*
 * Hosts a web page in a view pinned to the bottom centre of its parent, sized in dp, and can watch
 * the window's visible frame to report soft-keyboard changes. setDataAndShow builds and adds the
 * WebView. setGlobalLayoutListener registers a listener on the activity's decor view, and
 * onDetachedFromWindow removes that same listener, so the keyboardListener field links the two.
 * keyboardShown holds the last reported state, so notifications fire only when the state changes,
 * not on every layout pass.
 */
package com.jalnorio.webkit.wtymainframekit.view;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.jalnorio.webkit.wtymainframekit.utils.Tools;

/**
 * 网页表单：w×h（dp）的网页贴在窗口底部；软键盘弹出/收起时通知主模块（10103/10104，h 为键盘高度 dp），
 * hide 为 true 时键盘收起即关闭表单（10102）
 */
public class JalnorioFormView extends RelativeLayout {
    private final Activity activity;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;
    /**
     * Last reported keyboard state; it starts false, so a first layout pass with the keyboard
     * hidden sends nothing.
     */
    private boolean keyboardShown;

    public JalnorioFormView(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setDataAndShow(double w, double h, String urlOrData) {
        float density = getResources().getDisplayMetrics().density;
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Text containing a scheme separator is loaded as a URL; anything else is rendered as
        // inline HTML with no base URL.
        if (urlOrData.contains("://")) {
            webView.loadUrl(urlOrData);
        } else {
            webView.loadDataWithBaseURL(null, urlOrData, "text/html", "utf-8", null);
        }
        // Converts dp to pixels, e.g. w 320 at density 2.0 gives 640 px; the int cast drops any
        // fraction.
        LayoutParams params = new LayoutParams((int) (w * density), (int) (h * density));
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        addView(webView, params);
    }

    public void setGlobalLayoutListener(final boolean hide) {
        final View root = activity.getWindow().getDecorView();
        keyboardListener = () -> {
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            // Keyboard height is the part of the decor view below the visible frame.
            int keyboard = root.getHeight() - visible.bottom;
            // Counts as a keyboard only above a quarter of the root height, e.g. root 2000 px with
            // visible bottom 1200 gives 800 > 500, so shown; smaller gaps such as a navigation bar
            // stay hidden.
            boolean shown = keyboard > root.getHeight() / 4;
            if (shown != keyboardShown) {
                keyboardShown = shown;
                Bundle bundle = new Bundle();
                // Converted back to dp; when hiding, this is the small remaining gap rather than
                // the keyboard height.
                bundle.putDouble("h", keyboard / getResources().getDisplayMetrics().density);
                Tools.getInstance().listener.onController(shown ? 10103 : 10104, bundle);
                // The close request follows the hide notification in the same callback and reuses
                // the same bundle.
                if (!shown && hide) {
                    Tools.getInstance().listener.onController(10102, bundle);
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The decor view outlives this view, so the listener must be removed here or it keeps this
        // view reachable and keeps firing.
        activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
    }
}
