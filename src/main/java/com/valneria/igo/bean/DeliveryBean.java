/*
 * Read-only record linking an orderId to a station code and its stationName, plus a butName string
 * and an enable int flag; it holds no logic, only getters.
 */
package com.valneria.igo.bean;

public class DeliveryBean {
    private String butName;
    private int enable;
    private long orderId;
    private int station;
    private String stationName;

    public DeliveryBean() {
    }

    public String getButName() {
        return this.butName;
    }

    public int getEnable() {
        return this.enable;
    }

    public long getOrderId() {
        return this.orderId;
    }

    public int getStation() {
        return this.station;
    }

    public String getStationName() {
        return this.stationName;
    }
}
