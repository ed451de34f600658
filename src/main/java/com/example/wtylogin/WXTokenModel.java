/*
 * A read-only holder for the access-token reply: nothing in the class sets its fields, and
 * expires_in is kept as a String.
 */
package com.example.wtylogin;

/**
 * 微信 access_token 接口的返回
 */
public class WXTokenModel {
    private String access_token;
    private String expires_in;
    private String refresh_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getOpenid() {
        return openid;
    }
}
