// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves. A
// location provider is a device: the stand-in reports the position that a setting or a test
// gives it.
package com.baidu.location;

/**
 * One location result: a position with its accuracy radius in metres, and the type code that
 * tells a fix from a failure.
 */
public class BDLocation {

    /** A fix from satellites. */
    public static final int TypeGpsLocation = 61;
    /** No fix: nothing to locate by. */
    public static final int TypeCriteriaException = 62;
    /** No fix: offline location failed. */
    public static final int TypeOffLineLocationFail = 67;
    /** A fix from the network. */
    public static final int TypeNetWorkLocation = 161;
    /** No fix: the location service refused. */
    public static final int TypeServerError = 167;

    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private float radius;
    private int locType = TypeCriteriaException;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }
}
