package com.jalnorio.example;

import com.jalnorio.webkit.baselib.utils.DataFactory;
import com.jalnorio.wtypaykit.pay.wx.WXPay;
import com.jalnorio.wtypaykit.pay.wx.WxPayModel;

import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

/**
 * The caller's part of WTYPayKit: bash start.sh pay 'ORDER JSON'. Builds WXPay in the host window from
 * the order (appid, mch_id, prepay_id, nonce_str, timestamp, sign), which sends the PayReq through
 * the WeChat SDK, and prints the toast it shows.
 */
final class PayExample {
    private PayExample() {
    }

    static void run(Host host, String orderJson, Consumer<String> out) {
        WxPayModel.DataBean order = (WxPayModel.DataBean) DataFactory.getInstanceByJson(WxPayModel.DataBean.class, orderJson);
        new WXPay(order, host.activity, "", order.getPrepay_id());
        host.settle();
        if (ShadowToast.getTextOfLatestToast() != null) {
            out.accept("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
