/*
 * Read-only description of a shop: distance as a double; latitude and longitude as strings;
 * location, long marketId, name, picture, reason, service phone and an int station. Nothing here
 * assigns the fields.
 */
package com.valneria.igo.bean;

public class NearShopBean {
    private double distance;
    /**
     * Coordinates are strings while distance is a double, so any geometry needs parsing first;
     * this class does none.
     */
    private String latitude;
    private String location;
    private String longitude;
    private long marketId;
    private String name;
    private String pic;
    private String reason;
    private String servicePhone;
    private int station;

    public double getDistance() {
        return distance;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLocation() {
        return location;
    }

    public String getLongitude() {
        return longitude;
    }

    public long getMarketId() {
        return marketId;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getReason() {
        return reason;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public int getStation() {
        return station;
    }
}
