/*
 * Holds an error code, error text, transaction and open id for one event. Each is set through its
 * setter; only errCode has a getter, so the other three can be read only through toString.
 */
package com.valneria.igo.event;

public class WxPayEvent {
    private int errCode;
    private String errStr;
    private String transaction;
    private String openId;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setErrStr(String errStr) {
        this.errStr = errStr;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }


    @Override
    public String toString() {
        // Null strings print as null inside the quotes.
        return "WxPayEvent{" +
                "errCode=" + errCode +
                ", errStr='" + errStr + '\'' +
                ", transaction='" + transaction + '\'' +
                ", openId='" + openId + '\'' +
                '}';
    }
}
