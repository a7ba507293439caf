/*
 * Holds the detail data for one product and turns its three prices into display strings with
 * StringUtils.formatMoney, using the same precedence and zero tests as CartBean and GoodsBean.
 */
package com.valneria.igo.bean;

import com.valneria.igo.util.StringUtils;

public class GoodsDetailInfo {
    private String color;
    private String info;
    private String introduction;
    private String label;
    private String name;
    private int number;
    private long operationId;
    private int sales;
    private String tag;
    private String take;
    private double hPrice;
    private double sPrice;
    private double xPrice;

    public GoodsDetailInfo() {
    }

    public String getColor() {
        return this.color;
    }

    public String getInfo() {
        return this.info;
    }

    public String getIntroduction() {
        return this.introduction;
    }

    public String getLabel() {
        return this.label;
    }

    /**
     * Returns an empty string when hPrice and sPrice are both exactly 0; otherwise the formatted
     * xPrice. With hPrice 0, sPrice 5 and xPrice 7 this gives formatMoney(7).
     */
    public String getMarkedPrice() {
        if (this.hPrice == 0.0d && this.sPrice == 0.0d) {
            return "";
        }
        return StringUtils.formatMoney(xPrice);
    }

    public String getName() {
        return this.name;
    }

    public int getNumber() {
        return this.number;
    }

    public long getOperationId() {
        return this.operationId;
    }

    public int getSales() {
        return this.sales;
    }

    /**
     * Returns the first non-zero of hPrice and sPrice, else xPrice; with hPrice 0, sPrice 5 and
     * xPrice 7 the result is formatMoney(5).
     */
    public String getSellingPrice() {
        if (this.hPrice != 0.0d) {
            return StringUtils.formatMoney(this.hPrice);
        } else if (this.sPrice != 0.0d) {
            return StringUtils.formatMoney(this.sPrice);
        } else {
            return StringUtils.formatMoney(xPrice);
        }
    }

    public String getTag() {
        return this.tag;
    }

    public String getTake() {
        return this.take;
    }


}
