/*
 * Represents one product line in a cart, carrying its CartInfo, quantities, labels and three price
 * fields, and turns the prices into display strings through StringUtils.formatMoney.
 * getSellingPrice and getMarkedPrice test hPrice and sPrice against zero in matching ways, so the
 * two strings stay consistent.
 */
package com.valneria.igo.bean;

import com.valneria.igo.domain.CartInfo;
import com.valneria.igo.util.StringUtils;

public class CartBean {
    private CartInfo cartInfo;
    private int cNumber;
    private int check;
    private String color;
    private long goodsId;
    private double hPrice;
    private String label;
    private String name;
    private String pic;
    private double sPrice;
    private int sNumber;
    private String tag;
    private String tSpec;
    private String take;
    private double xPrice;
    /**
     * userLimited starts at -1 rather than 0, so an object that is never given a limit reports -1.
     */
    private int userLimited = -1;

    public CartBean() {
    }

    public CartInfo getCartInfo() {
        return this.cartInfo;
    }

    public int getcNumber() {
        return this.cNumber;
    }

    public int getCheck() {
        return this.check;
    }

    public String getColor() {
        return this.color;
    }

    public long getGoodsId() {
        return this.goodsId;
    }

    public String getLabel() {
        return this.label;
    }

    /**
     * Returns an empty string when hPrice and sPrice are both exactly 0, so no second price is
     * shown; otherwise it formats xPrice. Example: hPrice 0, sPrice 8.5, xPrice 10 gives
     * formatMoney(10).
     */
    public String getMarkedPrice() {
        if (this.hPrice == 0.0d && this.sPrice == 0.0d) {
            return "";
        }
        return StringUtils.formatMoney(this.xPrice);
    }

    public String getName() {
        return this.name;
    }

    public String getPic() {
        return this.pic;
    }


    /**
     * Picks the first non-zero of hPrice, then sPrice, and falls back to xPrice even when it is 0.
     * With hPrice 0, sPrice 8.5, xPrice 10 this returns formatMoney(8.5).
     */
    public String getSellingPrice() {
        if (this.hPrice != 0.0d) {
            return StringUtils.formatMoney(this.hPrice);
        } else if (this.sPrice != 0.0d) {
            return StringUtils.formatMoney(this.sPrice);
        } else {
            return StringUtils.formatMoney(this.xPrice);
        }
    }

    public String getTag() {
        return this.tag;
    }

    public String getTake() {
        return this.take;
    }

    public int getUserLimited() {
        return this.userLimited;
    }


    public String gettSpec() {
        return this.tSpec;
    }



    public void setCartInfo(CartInfo cartInfo) {
        this.cartInfo = cartInfo;
    }

    public void setcNumber(int cNumber) {
        this.cNumber = cNumber;
    }

    public void setCheck(int check) {
        this.check = check;
    }

    public int getsNumber() {
        return sNumber;
    }
}
