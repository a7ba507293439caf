package com.valneria.igo.bean;

/**
 * One wallet record: type 1 is money in, anything else money out.
 */
public class WalletDetailBean {
    private String content;
    private long optime;
    private int type;
    private double opMoney;

    public String getContent() {
        return content;
    }

    public long getOptime() {
        return optime;
    }

    public int getType() {
        return type;
    }

    public double getOpMoney() {
        return opMoney;
    }
}
