/*
 * A read-only goods entry with name, tag, price, count and picture. There are no setters, so only
 * parsing fills the fields.
 */
package com.valneria.igo.bean;

public class PickGoodsBean {
    private String name;
    private String tag;
    private double price;
    private int number;
    private String pic;

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public double getPrice() {
        return price;
    }

    public int getNumber() {
        return number;
    }

    public String getPic() {
        return pic;
    }
}
