/*
 * Holds the WeChat app id, merchant id and API key as constants read by the pay classes.
 */
package com.jalnorio.wtypaykit.pay.wx;

public class WXPayConfig {



    public static final  String  APP_ID="YOUR_WX_APP_ID";
    public static final  String  MCH_ID="YOUR_MCH_ID";

    public static  final  String API_KEY="YOUR_API_KEY";

}
