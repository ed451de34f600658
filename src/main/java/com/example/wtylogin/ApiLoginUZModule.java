/*
 * Bridges a web page's JavaScript calls to WeChat login: checking the app is installed, requesting
 * authorization, exchanging the returned code for tokens, refreshing tokens, and validating a
 * token before fetching the profile. Each jsmethod_ entry stores its UZModuleContext in the shared
 * uzModuleContext field. Every reply goes through that field as JSON whose status and numeric code
 * follow the inline table. HTTP calls go through HttpUtil.OkPost and answer asynchronously, so
 * each callback first restores its own call's context. jsmethod_getWXUserInfo chains
 * checkAccess_Token, then getUserInfo on success.
 */
package com.example.wtylogin;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.jalnorio.qyYKJ.wxapi.WXEntryActivity;
import com.jalnorio.webkit.baselib.utils.DataFactory;
import com.jalnorio.webkit.baselib.utils.HttpUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiLoginUZModule extends UZModule {
    /**
     * Created by regToWx, either when jsmethod_isWXInstalled finds the app installed or on the
     * first jsmethod_WXAuth; null until then.
     */
    private IWXAPI iwxapi;
    /**
     * The context that sendMsgToHtml and sendCallbackDataToHtml reply to; every jsmethod_ call
     * overwrites it, which is why asynchronous callbacks reassign it before replying.
     */
    private UZModuleContext uzModuleContext;

    public ApiLoginUZModule(UZWebView webView) {
        super(webView);
    }

    /**
     * @param activity 上下文
     * @方法名: regToWx
     * @方法描述 TODO: 注册到微信
     */
    private void regToWx(Activity activity) {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        iwxapi = WXAPIFactory.createWXAPI(activity, WXLoginConfig.APP_ID, false);
        // 将应用的appId注册到微信
        iwxapi.registerApp(WXLoginConfig.APP_ID);
    }
    /**
     * @param moduleContext:括号里面的值  js回调实名
     * @方法名: jsmethod_isWXInstalled
     * @方法描述 TODO: 判断微信是否安装
     */
    public void jsmethod_isWXInstalled(UZModuleContext moduleContext) {
        this.uzModuleContext = moduleContext;
        boolean isWXInstall=isWeixinAvilible(context());
        // Registration happens only when the package is present; otherwise iwxapi stays null and
        // the page just receives installed=false.
        if (isWXInstall){
            regToWx((Activity) context());
        }
        JSONObject ret=new JSONObject();
        try {
            ret.put("installed",isWXInstall);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        uzModuleContext.success(ret,false);
    }
    /**
     * @param moduleContext 括号里面的值  js回调实名
     * @方法名: jsmethod_WXAuth
     * @方法描述 TODO: 微信授权
     */
    public void jsmethod_WXAuth(UZModuleContext moduleContext) {
        // sendReq below needs a registered instance even if the page never called
        // jsmethod_isWXInstalled; context() must be an Activity or the cast throws.
        if (iwxapi==null){
            regToWx((Activity) context());
        }
        this.uzModuleContext = moduleContext;
        // Builds the authorization request with the snsapi_userinfo scope and a fixed state value.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        iwxapi.sendReq(req);
        // Registers a listener for the authorization result that replies with the code and the
        // result value, e.g. result 1 gives {status:1, code:...}; result values other than 0, 1
        // and 2 send nothing back to the page.
        new WXEntryActivity().setSendResCode(new WXEntryActivity.SendResCode() {
            @Override
            public void sendResCode(String code,int result) {
                // Restores this call's context, since another jsmethod_ call may have replaced the
                // field while authorization was pending.
                uzModuleContext = moduleContext;
                if (result==0){
                    sendMsgToHtml(code,0 );
                }else if (result==1){
                    sendMsgToHtml(code,1 );
                }else if (result==2){
                    sendMsgToHtml(code,2 );
                }
            }
        });

    }
    /**
     * Replies with an integer status and the raw authorization code to whatever context
     * uzModuleContext holds when called.
     */
    public void sendMsgToHtml(String code,int status) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", status);
            ret.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        uzModuleContext.success(ret, false);

    }
    /**
     * Shared reply for the token and profile flows: status is a boolean here, unlike
     * sendMsgToHtml, and callbackCode uses the 0 to 6 and -1 table from the inline comment.
     */
    public void sendCallbackDataToHtml(boolean isSuccess, int callbackCode) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", isSuccess);//状态
            ret.put("code", callbackCode);//类型  0-成功  1-无效code;2-无效refresh_token;3-刷新accessToken无效;4-令牌过期 ;5-第三方令牌无效;6-网络异常；-1其他错误；
        } catch (JSONException e) {
            e.printStackTrace();
        }
        uzModuleContext.success(ret, false);
    }


    /**
     * @param moduleContext 括号里面的值  js回调实名
     * @方法名: jsmethod_getWXToken
     * @方法描述 TODO: 获取微信token
     */
    public void jsmethod_getWXToken(UZModuleContext moduleContext) {
        this.uzModuleContext = moduleContext;
        HashMap<String, String> params = new HashMap<>();

        // The secret and code come from the page's arguments and go straight into the query string
        // below; this method does not read APP_Secrect from WXLoginConfig.
        String apiSecrect = moduleContext.optString("apiSecret");
        String code = moduleContext.optString("code");
        StringBuffer getTokenUrl=new StringBuffer();
        getTokenUrl.append(WXLoginConfig.API_URL + "/sns/oauth2/access_token")
                .append("?appid=")
                .append(WXLoginConfig.APP_ID)
                .append("&secret=")
                .append(apiSecrect)
                .append("&code=")
                .append(code)
                .append("&grant_type=authorization_code");

        // Any body containing errcode is an error classified by substring: e.g. a body with 40013
        // replies status false, code 1; 40125 gives 2; 40029 gives 3; any other error gives -1. A
        // network failure replies code 4, and an empty body sends no reply at all.
        StringCallback accessTokenCallback = new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                uzModuleContext = moduleContext;
                sendCallbackDataToHtml(false, 4);
            }

            @Override
            public void onResponse(String response, int id) {
                uzModuleContext = moduleContext;
                if (!TextUtils.isEmpty(response)) {
                    if (response.contains("errcode")) {
                        if (response.contains("40013")) {
                            sendCallbackDataToHtml(false, 1);
                        } else if (response.contains("40125")) {
                            sendCallbackDataToHtml(false, 2);
                        } else if (response.contains("40029")) {
                            sendCallbackDataToHtml(false, 3);
                        } else {
                            sendCallbackDataToHtml(false, -1);
                        }
                    }else {
                        // Without errcode the body is parsed into WXTokenModel and returned with
                        // code 0; refresh_token is exposed as dynamicToken, the key
                        // jsmethod_refreshWXToken reads back.
                        WXTokenModel wxTokenModel = (WXTokenModel) DataFactory.getInstanceByJson(WXTokenModel.class, response);
                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("status", true);//状态
                            ret.put("code", 0);//类型  0-成功  1-无效code;2-无效refresh_token;3-刷新accessToken无效;4-令牌过期 ;5-第三方令牌无效;6-网络异常；-1其他错误；
                            ret.put("accessToken", wxTokenModel.getAccess_token());
                            ret.put("dynamicToken", wxTokenModel.getRefresh_token());
                            ret.put("expires", wxTokenModel.getExpires_in());
                            ret.put("openId", wxTokenModel.getOpenid());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        uzModuleContext.success(ret, false);
                    }
                }
            }
        };
        // All data travels in the URL; the empty map means the POST carries no form fields.
        HttpUtil.OkPost(getTokenUrl.toString(), params, accessTokenCallback);
    }
    public void checkAccess_Token(String access_token, String openid){
        // Captures the current context so the reply, and the getUserInfo chained from it, still
        // reach the jsmethod_getWXUserInfo caller if the field is overwritten before the response
        // arrives.
        final UZModuleContext caller = uzModuleContext;
        HashMap<String, String> params = new HashMap<>();
        StringCallback stringCallback=new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                uzModuleContext = caller;
                sendCallbackDataToHtml(false, 6);
            }

            @Override
            public void onResponse(String response, int id) {
                uzModuleContext = caller;
                if (!TextUtils.isEmpty(response)) {
                    // Only a body containing the exact text "errmsg":"ok" counts as valid and
                    // hands off to getUserInfo, whose callback then replies; 40003 replies code 2,
                    // anything else code 1, a network error code 6, and an empty body nothing.
                    if (response.contains("\"errmsg\":\"ok\"")) {
                        //获取用户信息
                        getUserInfo(access_token, openid);
                    } else if (response.contains("40003")) {
                        sendCallbackDataToHtml(false, 2);
                    } else  {
                        sendCallbackDataToHtml(false, 1);
                    }
                }
            }
        };
        HttpUtil.OkPost(WXLoginConfig.API_URL + "/sns/auth?access_token="+access_token+"&openid="+openid, params, stringCallback);
    }

    /**
     * Entry point for the profile: the token is validated first, and the reply comes from
     * checkAccess_Token or, on success, from getUserInfo.
     */
    public void jsmethod_getWXUserInfo(UZModuleContext moduleContext) {
        this.uzModuleContext = moduleContext;
        String access_token = moduleContext.optString("accessToken");
        String openid = moduleContext.optString("openid");
        String lang=moduleContext.optString("lang");
        checkAccess_Token(access_token, openid);
    }
    public void getUserInfo(String access_token, String openid){
        // Normally called from checkAccess_Token's callback right after uzModuleContext is
        // restored, so caller is the original page context.
        final UZModuleContext caller = uzModuleContext;
        HashMap<String, String> params = new HashMap<>();
        StringCallback stringCallback=new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                uzModuleContext = caller;
                sendCallbackDataToHtml(false, 6);
            }

            @Override
            public void onResponse(String response, int id) {
                uzModuleContext = caller;
                if (!TextUtils.isEmpty(response)) {
                    // Errors map 41001 to code 4, 40014 to code 5 and other errcode bodies to -1;
                    // otherwise the fields are copied from WXUserInfoModel with status true and
                    // code 0.
                    if (response.contains("errcode")) {
                        if (response.contains("41001")) {
                            sendCallbackDataToHtml(false, 4);
                        } else if (response.contains("40014")) {
                            sendCallbackDataToHtml(false, 5);
                        } else  {
                            sendCallbackDataToHtml(false, -1);
                        }
                    } else {
                        WXUserInfoModel wxUserInfoModel=(WXUserInfoModel) DataFactory.getInstanceByJson(WXUserInfoModel.class, response);
                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("status", true);
                            ret.put("openid", wxUserInfoModel.getOpenid());
                            ret.put("nickname", wxUserInfoModel.getNickname());
                            ret.put("sex", wxUserInfoModel.getSex());
                            ret.put("headimgurl", wxUserInfoModel.getHeadimgurl());
                            ret.put("privilege", wxUserInfoModel.getPrivilege());
                            ret.put("country", wxUserInfoModel.getCountry());
                            ret.put("city", wxUserInfoModel.getCity());
                            ret.put("province", wxUserInfoModel.getProvince());
                            ret.put("unionid", wxUserInfoModel.getUnionid());
                            ret.put("code",0);//类型  0-成功  1-无效code;2-无效refresh_token;3-刷新accessToken无效;4-令牌过期 ;5-第三方令牌无效;6-网络异常；-1其他错误；
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        uzModuleContext.success(ret, false);
                    }
                }
            }
        };
        HttpUtil.OkPost(WXLoginConfig.API_URL + "/sns/userinfo?access_token="+access_token+"&openid="+openid, params, stringCallback);
    }
    /**
     * @param moduleContext 括号里面的值  js回调实名
     * @方法名: jsmethod_refreshWXToken
     * @方法描述 TODO: 刷新微信token
     */
    public void jsmethod_refreshWXToken(UZModuleContext moduleContext) {
        this.uzModuleContext = moduleContext;
        HashMap<String, String> params = new HashMap<>();
        // Read under the dynamicToken key that the token replies use for the refresh token.
        String refresh_token=moduleContext.optString("dynamicToken");
        StringCallback stringCallback=new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                uzModuleContext = moduleContext;
                sendCallbackDataToHtml(false, 4);
            }

            @Override
            public void onResponse(String response, int id) {
                uzModuleContext = moduleContext;
                if (!TextUtils.isEmpty(response)) {
                    // Only 40030 is told apart, as code 3; a network failure here replies code 4,
                    // as in jsmethod_getWXToken.
                    if (response.contains("errcode")) {
                        if (response.contains("40030")) {
                            sendCallbackDataToHtml(false, 3);
                        }  else {
                            sendCallbackDataToHtml(false, -1);
                        }
                    } else {
                        WXTokenModel wxTokenModel = (WXTokenModel) DataFactory.getInstanceByJson(WXTokenModel.class, response);
                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("status", true);//状态
                            ret.put("code", 0);//类型  0-成功  1-无效code;2-无效refresh_token;3-刷新accessToken无效;4-令牌过期 ;5-第三方令牌无效;6-网络异常；-1其他错误；
                            ret.put("accessToken", wxTokenModel.getAccess_token());
                            ret.put("dynamicToken", wxTokenModel.getRefresh_token());
                            ret.put("expires", wxTokenModel.getExpires_in());
                            ret.put("openId", wxTokenModel.getOpenid());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        uzModuleContext.success(ret, false);
                    }
                }
            }
        };
        // The refresh URL carries the app id and refresh token but no secret.
        HttpUtil.OkPost(WXLoginConfig.API_URL + "/sns/oauth2/refresh_token?appid=" + WXLoginConfig.APP_ID + "&grant_type=refresh_token&refresh_token=" + refresh_token, params, stringCallback);
    }
    /**
     * [检测微信是否安装]
     *
     * @return boolean
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Flag 0 asks only for basic package info; the loop returns true on the first exact name
        // match and false if the list is null or nothing matches.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }
}
