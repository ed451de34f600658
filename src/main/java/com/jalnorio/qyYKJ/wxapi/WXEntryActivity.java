/*
 * Receives authorization results from the WeChat open SDK and passes the returned code, with a
 * simplified status, to a statically held callback. onCreate and onNewIntent both hand the
 * launching intent to the SDK, which calls back onResp. onResp reports to the callback when one is
 * set and then finishes the activity in every case.
 */
package com.jalnorio.qyYKJ.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.example.wtylogin.WXLoginConfig;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信授权回调界面：把授权结果交给登录模块设置的回调。
 * 回调是静态的，因为模块设置它时用的是另一个实例。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public interface SendResCode {
        /** result：0 成功，1 用户取消，2 用户拒绝 */
        void sendResCode(String code, int result);
    }

    /**
     * Static so that a callback registered on any instance reaches the instance the SDK later
     * starts; it stays set until it is replaced.
     */
    private static SendResCode sendResCode;
    private IWXAPI api;

    public void setSendResCode(SendResCode sendResCode) {
        WXEntryActivity.sendResCode = sendResCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent below dispatches to onReq or onResp on this activity.
        api = WXAPIFactory.createWXAPI(this, WXLoginConfig.APP_ID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The activity may be reused, so setIntent makes getIntent return the new authorization
        // intent as well.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && sendResCode != null) {
            // Any error code other than OK or user-cancel maps to 2, so a denial and, for example,
            // a failed send are reported alike.
            int result = resp.errCode == BaseResp.ErrCode.ERR_OK ? 0
                    : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? 1 : 2;
            sendResCode.sendResCode(((SendAuth.Resp) resp).code, result);
        }
        // Runs for every response, including non-authorization ones and when no callback is set.
        finish();
    }
}
