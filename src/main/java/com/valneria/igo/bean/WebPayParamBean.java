package com.valneria.igo.bean;

/**
 * The web page's coupon payment: wxParam for WeChat, zfbParam's sign for Alipay; member is handed
 * back to the page with the result.
 */
public class WebPayParamBean {
    private PayParamBean wxParam;
    private PayParamBean zfbParam;
    private String member;

    public PayParamBean getWxParam() {
        return wxParam;
    }

    public PayParamBean getZfbParam() {
        return zfbParam;
    }

    public String getMember() {
        return member;
    }
}
