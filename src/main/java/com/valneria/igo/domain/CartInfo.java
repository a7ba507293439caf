package com.valneria.igo.domain;

import com.valneria.igo.bean.CartBean;

import io.objectbox.annotation.Entity;

@Entity
public class CartInfo {
    /**
     * Package-private with no setter, because CartInfoCursor.put and CartInfoIdGetter read and write
     * it directly.
     */
    long id;

    private long marketId;
    private long goodsId;
    private String tspec;
    private int number;
    /**
     * Both constructors leave this at 1. Only setCheck() changes it.
     */
    private int check = 1;
    /**
     * Not one of the properties in CartInfoMeta, and CartInfoCursor.put never writes it.
     */
    private CartBean bean;

    public CartInfo() {
    }

    public CartInfo(long marketId, long goodsId, String tspec, int number) {
        this.marketId = marketId;
        this.goodsId = goodsId;
        this.tspec = tspec;
        this.number = number;
    }

    public CartBean getBean() {
        return bean;
    }

    public int getCheck() {
        return check;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public long getId() {
        return id;
    }

    public long getMarketId() {
        return marketId;
    }

    public int getNumber() {
        return number;
    }

    public String getTspec() {
        return tspec;
    }

    public void setBean(CartBean bean) {
        this.bean = bean;
    }

    public void setCheck(int check) {
        this.check = check;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
