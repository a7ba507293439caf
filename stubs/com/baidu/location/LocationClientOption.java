// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves. The
// stand-in keeps the options; only the scan span changes what the client does.
package com.baidu.location;

public class LocationClientOption {

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    BDLocationPurpose purpose;
    String coorType = "gcj02";
    int scanSpan;
    boolean openGps;
    boolean locationNotify;
    boolean needLocationDescribe;
    boolean needDeviceDirect;
    boolean ignoreKillProcess = true;
    boolean ignoreCacheException;
    boolean needLocationPoiList;
    boolean needAltitude;
    boolean needAddress;

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    public void setLocationPurpose(BDLocationPurpose purpose) {
        this.purpose = purpose;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /**
     * 0 asks for one result per start; 1000 ms or more asks for a result at that interval.
     */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setLocationNotify(boolean locationNotify) {
        this.locationNotify = locationNotify;
    }

    public void setIsNeedLocationDescribe(boolean need) {
        needLocationDescribe = need;
    }

    public void setNeedDeviceDirect(boolean need) {
        needDeviceDirect = need;
    }

    public void setIgnoreKillProcess(boolean ignore) {
        ignoreKillProcess = ignore;
    }

    public void SetIgnoreCacheException(boolean ignore) {
        ignoreCacheException = ignore;
    }

    public void setIsNeedLocationPoiList(boolean need) {
        needLocationPoiList = need;
    }

    public void setIsNeedAltitude(boolean need) {
        needAltitude = need;
    }

    public void setIsNeedAddress(boolean need) {
        needAddress = need;
    }

    public enum LocationMode {
        Hight_Accuracy
    }

    public enum BDLocationPurpose {
        SignIn,
        Sport
    }
}
