/*
 * Carries a dialog's web address and its rectangle, which DialogManager reads in dp.
 */
package com.jalnorio.webkit.wtymainframekit.boxDialog.bean;

/**
 * 弹窗参数：网页地址与位置
 */
public class CustomDialogBean {
    private RectBean rectBean;
    private String webURL;

    public RectBean getRectBean() {
        return rectBean;
    }

    public void setRectBean(RectBean rectBean) {
        this.rectBean = rectBean;
    }

    public String getWebURL() {
        return webURL;
    }

    public void setWebURL(String webURL) {
        this.webURL = webURL;
    }

    /**
     * x and y give the top-left offset and w and h the size; at density 2, an x of 20 becomes 40
     * px.
     */
    public static class RectBean {
        private double x;
        private double y;
        private double w;
        private double h;

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }

        public double getW() {
            return w;
        }

        public double getH() {
            return h;
        }
    }
}
