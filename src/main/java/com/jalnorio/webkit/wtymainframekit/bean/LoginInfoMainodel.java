/*
 * Holds a login ID that can be read only through its getter.
 */
package com.jalnorio.webkit.wtymainframekit.bean;

/**
 * 登录信息
 */
public class LoginInfoMainodel {
    private String loginID;

    public String getLoginID() {
        return loginID;
    }
}
