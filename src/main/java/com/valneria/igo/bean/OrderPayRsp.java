/*
 * Response extending BaseRsp that only carries a PayParamBean, exposed read-only.
 */
package com.valneria.igo.bean;

public class OrderPayRsp extends BaseRsp {
    private PayParamBean payParam;

    public PayParamBean getPayParam() {
        return payParam;
    }
}
