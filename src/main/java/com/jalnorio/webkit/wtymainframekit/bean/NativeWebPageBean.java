/*
 * Holds a web page URL plus five string flags for a native web page; in this class only the URL
 * can be read back, while the flags can only be set.
 */
package com.jalnorio.webkit.wtymainframekit.bean;

/**
 * 原生网页参数
 */
public class NativeWebPageBean {
    private String webURL;
    /**
     * Flags are kept as strings, and this class does not parse them.
     */
    private String isSystemNavBar;
    private String isRightSlideBack;
    private String isSystemRefresh;
    private String isWebElasticity;
    private String isHorizontalScreen;

    public String getWebURL() {
        return webURL;
    }

    public void setWebURL(String webURL) {
        this.webURL = webURL;
    }

    public void setIsSystemNavBar(String isSystemNavBar) {
        this.isSystemNavBar = isSystemNavBar;
    }

    public void setIsRightSlideBack(String isRightSlideBack) {
        this.isRightSlideBack = isRightSlideBack;
    }

    public void setIsSystemRefresh(String isSystemRefresh) {
        this.isSystemRefresh = isSystemRefresh;
    }

    public void setIsWebElasticity(String isWebElasticity) {
        this.isWebElasticity = isWebElasticity;
    }

    public void setIsHorizontalScreen(String isHorizontalScreen) {
        this.isHorizontalScreen = isHorizontalScreen;
    }
}
