package com.valneria.igo.bean;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat pay parameters as the server signs them; for Alipay only sign is used (the order string).
 */
public class PayParamBean {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /**
     * The JSON key is package, a Java keyword.
     */
    @SerializedName("package")
    private String packageX;
    private String sign;
    private String retcode;
    private String retmsg;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getSign() {
        return sign;
    }

    public String getRetcode() {
        return retcode;
    }

    public String getRetmsg() {
        return retmsg;
    }
}
