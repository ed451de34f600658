/*
 * Holds WeChat login settings; ApiLoginUZModule builds its request URLs from APP_ID and the
 * mutable API_URL base.
 */
package com.example.wtylogin;

public class WXLoginConfig {
    /**微信授权相关内容*/
    public static final String APP_ID = "YOUR_WX_APP_ID";
    public static final String APP_Secrect = "YOUR_WX_APP_SECRET";
    /**微信接口地址（设置）*/
    public static String API_URL = "https://api.weixin.qq.com";
}
