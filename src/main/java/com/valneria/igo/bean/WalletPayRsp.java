package com.valneria.igo.bean;

/**
 * A recharge order: wxParam for WeChat, zfbParam's sign for Alipay.
 */
public class WalletPayRsp extends BaseRsp {
    private PayParamBean wxParam;
    private PayParamBean zfbParam;

    public PayParamBean getWxParam() {
        return wxParam;
    }

    public PayParamBean getZfbParam() {
        return zfbParam;
    }
}
