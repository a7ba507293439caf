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
     * Both constructors leave this at 1. Only i() changes it.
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

    public CartBean a() {
        return bean;
    }

    public int b() {
        return check;
    }

    public long c() {
        return goodsId;
    }

    public long d() {
        return id;
    }

    public long e() {
        return marketId;
    }

    public int f() {
        return number;
    }

    public String g() {
        return tspec;
    }

    public void h(CartBean bean) {
        this.bean = bean;
    }

    public void i(int check) {
        this.check = check;
    }

    public void j(int number) {
        this.number = number;
    }
}
