/*
 * Groups a list of CartBean lines under a name, an operationId, hint text, an int more flag and
 * two price values, cPrice and tPrice. Only getters exist, and getGoods returns the stored list
 * reference itself rather than a copy, so changes made through it change the group.
 */
package com.valneria.igo.bean;

import java.util.List;

public class CartGroup {
    private double cPrice;
    private List<CartBean> goods;
    private String hint;
    private int more;
    private String name;
    private long operationId;
    private double tPrice;

    public CartGroup() {
    }

    public List<CartBean> getGoods() {
        return this.goods;
    }

    public String getHint() {
        return this.hint;
    }

    public int getMore() {
        return this.more;
    }

    public String getName() {
        return this.name;
    }

    public long getOperationId() {
        return this.operationId;
    }

    public double getcPrice() {
        return this.cPrice;
    }

    public double gettPrice() {
        return this.tPrice;
    }
}
