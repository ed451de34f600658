/*
 * A read-only holder for the user-info reply; nothing in the class sets its fields, and each
 * getter returns its field as stored.
 */
package com.example.wtylogin;

import java.util.List;

/**
 * 微信用户信息接口的返回
 */
public class WXUserInfoModel {
    private String openid;
    private String nickname;
    /**
     * The only numeric field; it reads 0 when never set.
     */
    private int sex;
    private String province;
    private String city;
    private String country;
    private String headimgurl;
    private List<String> privilege;
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    /**
     * Returns the field itself rather than a copy, and it may be null.
     */
    public List<String> getPrivilege() {
        return privilege;
    }

    public String getUnionid() {
        return unionid;
    }
}
