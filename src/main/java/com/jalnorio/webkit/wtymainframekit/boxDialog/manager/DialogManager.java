/*
 * Shows one web-page dialog at a time through a shared singleton. showCustomDialog dismisses any
 * open dialog, then builds a title-less dialog holding a WebView and places and sizes its window
 * from the bean's rectangle, converted from dp to pixels. hideCustomDialog dismisses it.
 */
package com.jalnorio.webkit.wtymainframekit.boxDialog.manager;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnorio.webkit.wtymainframekit.boxDialog.bean.CustomDialogBean;

/**
 * 网页弹窗：webURL 显示在 rect（dp）所在的位置
 */
public class DialogManager {
    private static DialogManager instance;
    private Context context;
    private Dialog dialog;

    public static DialogManager getInstance(Context context) {
        if (instance == null) {
            instance = new DialogManager();
        }
        // Replaced on every call, so the latest context builds the next dialog; it must be a
        // context that can show a dialog, such as an Activity.
        instance.context = context;
        return instance;
    }

    public void showCustomDialog(CustomDialogBean bean) {
        // Closes the previous dialog so that only one stays open.
        hideCustomDialog();
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(bean.getWebURL());
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(webView);
        Window window = dialog.getWindow();
        // Top-left gravity makes params.x and params.y offsets from the top-left corner.
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        float density = context.getResources().getDisplayMetrics().density;
        CustomDialogBean.RectBean rect = bean.getRectBean();
        WindowManager.LayoutParams params = window.getAttributes();
        // Casts truncate: at density 2.5, a 300 x 201 dp rect gives 750 x 502 px.
        params.x = (int) (rect.getX() * density);
        params.y = (int) (rect.getY() * density);
        params.width = (int) (rect.getW() * density);
        params.height = (int) (rect.getH() * density);
        window.setAttributes(params);
        dialog.show();
    }

    public void hideCustomDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // Cleared so that a second hide does nothing.
            dialog = null;
        }
    }
}
