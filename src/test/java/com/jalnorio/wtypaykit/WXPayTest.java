/*
 * Checks the WeChat pay flow with no WeChat app installed and the result screen shown for each pay
 * answer. The first test builds an order and expects a toast instead of a payment, checks the MD5
 * helper against a fixed digest, and checks that a receiver is registered for the refresh intent.
 * The second test builds result activities fed with success, failure and cancel codes.
 */
package com.jalnorio.wtypaykit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jalnorio.example.Host;
import com.jalnorio.wtypaykit.pay.wx.MD5;
import com.jalnorio.wtypaykit.pay.wx.WXPay;
import com.jalnorio.wtypaykit.pay.wx.WxPayModel;
import com.jalnorio.wtypaykit.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class WXPayTest {
    @Test
    public void payWithoutWeChatShowsTheToast() {
        Host host = new Host(line -> { });
        WxPayModel.DataBean order = new WxPayModel.DataBean();
        order.setAppid("wx-app");
        order.setMch_id("mch");
        order.setPrepay_id("prepay");
        order.setNonce_str("nonce");
        order.setTimestamp("1700000000");
        order.setSign("SIGN");
        // Creating the pay object starts the request at once; with no WeChat client present it
        // only shows the install toast.
        new WXPay(order, host.activity, "order", "prepay");
        assertEquals("您还未安装微信客户端,请安装后重试!", ShadowToast.getTextOfLatestToast());
        // "abc" is a standard MD5 test vector, so the helper must give its lowercase hex digest.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.getMessageDigest("abc".getBytes()));
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(
                new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")).isEmpty());
    }

    /**
     * Builds a fully set-up result activity and hands it a pay response carrying only the error
     * code.
     */
    private WXPayEntryActivity answer(int errCode) {
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        activity.onResp(resp);
        return activity;
    }

    private static String text(WXPayEntryActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void payResultScreenShowsWeChatsAnswer() {
        WXPayEntryActivity paid = answer(BaseResp.ErrCode.ERR_OK);
        assertEquals("支付成功", text(paid, R.id.tv_wxpay_finish_success));
        // The finish time is a formatted date and time, checked by shape because it changes on
        // each run.
        assertTrue(text(paid, R.id.tv_wxpay_finish_time).matches("\\d{4}年\\d{2}月\\d{2}日 +\\d{2}:\\d{2}:\\d{2}"));
        paid.findViewById(R.id.bt_wxpay_finish).performClick();
        assertTrue(paid.isFinishing());
        WXPayEntryActivity failed = answer(BaseResp.ErrCode.ERR_COMM);
        assertEquals("支付失败", text(failed, R.id.tv_wxpay_finish_success));
        failed.findViewById(R.id.bt_wxpay_finish).performClick();
        assertTrue(failed.isFinishing());
        // A cancelled payment shows no result and finishes the activity straight away.
        assertTrue(answer(BaseResp.ErrCode.ERR_USER_CANCEL).isFinishing());
    }
}
