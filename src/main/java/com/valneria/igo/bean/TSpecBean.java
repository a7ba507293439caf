package com.valneria.igo.bean;

/**
 * One spec of a goods item: tSpec names it and number is its stock.
 */
public class TSpecBean {
    private String tSpec;
    private int number;

    public int getNumber() {
        return number;
    }

    public String gettSpec() {
        return tSpec;
    }
}
