/*
 * Receives a broadcast, creates a WeChat API handle, and registers the fixed app id from
 * WXPayConfig with it.
 */
package com.jalnorio.wtypaykit.pay.wx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
    public AppRegister() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 将该app注册到微信
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
        // Registration uses the configured APP_ID, not an id from order data as WXPay does.
        msgApi.registerApp(WXPayConfig.APP_ID);
    }
}
