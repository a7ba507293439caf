/*
 * Order summary with a station code and name, an item count, a fee, a type, an id and
 * OrderContentBean lines. number is the only field with a setter, so callers can overwrite the
 * count.
 */
package com.valneria.igo.bean;

import java.util.List;

public class OrderBean {
    private int station;
    private String stationName;
    private int number;
    private double fee;
    private int type;
    private long orderId;
    private List<OrderContentBean> content;

    public List<OrderContentBean> getContent() {
        return content;
    }

    public double getFee() {
        return fee;
    }

    public int getNumber() {
        return number;
    }

    public long getOrderId() {
        return orderId;
    }

    public int getStation() {
        return station;
    }

    public String getStationName() {
        return stationName;
    }

    public int getType() {
        return type;
    }

    /**
     * Nothing here ties number to the size of content.
     */
    public void setNumber(int number) {
        this.number = number;
    }
}
