/*
 * Launches WeChat Pay for an order the server has already built. Either constructor copies the
 * prepay id and sign from the order bean, creates an API handle, and registers it under the bean's
 * app id. It then fills one PayReq entirely from bean fields and sends it, so the nonce, timestamp
 * and signature all come from the server. The no-argument builder instead takes the app and
 * merchant ids from WXPayConfig and makes its own nonce and timestamp. The msg and prepay_id
 * constructor parameters do not feed the request.
 */
package com.jalnorio.wtypaykit.pay.wx;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jalnorio.webkit.baselib.utils.ToastUtils;

import java.util.List;
import java.util.Random;

/*
*  微信支付
* */
public class WXPay {




    /**
     * One request object is reused; each builder overwrites all seven of its fields before
     * sending.
     */
    private PayReq req;
    private IWXAPI msgApi;
    /**
     * Both this and sign are set from the bean in the constructors and read only by the
     * no-argument builder.
     */
    private String prepay_id;
    private String sign;
    private Context context;

    public WXPay(WxPayModel wxPayModel,Context context, String msg, String prepay_id) {
        this.context=context;
        this.prepay_id=wxPayModel.getDataBean().getPrepay_id();
        this.sign=wxPayModel.getDataBean().getSign();
        req=new PayReq();
        msgApi = WXAPIFactory.createWXAPI(context, null);
        // Registration has to come before sendReq, so it runs before genPayReq.
        msgApi.registerApp(wxPayModel.getDataBean().getAppid());
        genPayReq(wxPayModel);
        Log.d("prepay_id","(WXPay:48)-->>" + msg);
        Log.d("this.sign","(WXPay:48)-->>" + this.sign);
    }
    public WXPay(WxPayModel.DataBean dataBean,Context context, String msg, String prepay_id) {
        this.context=context;
        this.prepay_id=dataBean.getPrepay_id();
        this.sign=dataBean.getSign();
        req=new PayReq();
        msgApi = WXAPIFactory.createWXAPI(context, null);
        msgApi.registerApp(dataBean.getAppid());
        genPayReq(dataBean);
    }

    /*
    * 调起微信支付
    * */
    private void genPayReq() {
        req.appId          =WXPayConfig.APP_ID;
        // 商家id
        req.partnerId      =WXPayConfig.MCH_ID;
        // 预支付id
        req.prepayId       = prepay_id;
        // Fixed package value used by the WeChat app-pay request.
        req.packageValue   = "Sign=WXPay";
        // 随机串，防重发
        req.nonceStr       = genNonceStr();
        // 时间戳，防重发
        req.timeStamp      = String.valueOf(genTimeStamp());
        // 签名
        req.sign           = sign;
        // If checkArgs fails, nothing is sent and nothing is shown; a false sendReq is reported as
        // WeChat not being installed.
        if(req.checkArgs()) {
            if(!msgApi.sendReq(req)) {
                ToastUtils.showLong("您还没有安装微信客户端");
            }

        }

    }

    /*
    *
    * 调起微信支付
    * */
    private void genPayReq(WxPayModel wxPayModel) {

        req.appId          =wxPayModel.getDataBean().getAppid();
        // 商家id
        req.partnerId      =wxPayModel.getDataBean().getMch_id();
        // 预支付id
        req.prepayId       = wxPayModel.getDataBean().getPrepay_id();
        req.packageValue   = "Sign=WXPay";
        // 随机串，防重发
        req.nonceStr       = wxPayModel.getDataBean().getNonce_str();
        // 时间戳，防重发
        req.timeStamp      = wxPayModel.getDataBean().getTimestamp();
        // 签名
        req.sign           = wxPayModel.getDataBean().getSign();

        // Unlike the DataBean path, this path shows no message when sendReq returns false.
        msgApi.sendReq(req);


    }
    /*
    *
    * 调起微信支付
    * */
    private void genPayReq(WxPayModel.DataBean dataBean) {

        req.appId          =dataBean.getAppid();
        // 商家id
        req.partnerId      =dataBean.getMch_id();
        // 预支付id
        req.prepayId       = dataBean.getPrepay_id();
        req.packageValue   = "Sign=WXPay";
        // 随机串，防重发
        req.nonceStr       = dataBean.getNonce_str();
        // 时间戳，防重发
        req.timeStamp      = dataBean.getTimestamp();
        // 签名
        req.sign           = dataBean.getSign();

        // sendReq returns false when the WeChat app cannot be launched, so the toast asks the user
        // to install it.
        if(!msgApi.sendReq(req)){
            Toast.makeText(context,"您还未安装微信客户端,请安装后重试!",Toast.LENGTH_LONG).show();
        }

    }

    /**
     * 生成签名
     * @param signParams
     * @return
     */
    private  String genAppSign(List<String> signParams) {
        // Entries are appended as-is with no separator, so any "name=value&" formatting must
        // already be in them; for example, ["a=1&","b=2&"] becomes "a=1&b=2&key=" plus API_KEY
        // before the uppercase MD5.
        StringBuilder sb=new StringBuilder();
        for (int i = 0; i < signParams.size(); i++) {
            sb.append(signParams.get(i));
        }
        sb.append("key=");
        sb.append(WXPayConfig.API_KEY);

        String appSign=MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
        return appSign;
    }

    /**
     * 随机串，防重发
     * @return
     */
    private  String  genNonceStr() {
        Random random=new Random();
        // The input is a random int from 0 to 9999, so at most 10000 distinct nonce digests can
        // occur.
        return MD5.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
    }

    /**
     * 时间戳，防重发
     * @return
     */
    private long genTimeStamp() {
        // Converts milliseconds to whole seconds, e.g. 1700000000123 becomes 1700000000.
        return  System.currentTimeMillis()/1000;
    }

}
