/*
 * Write-once request carrying device height, width, id, maker and system as strings, plus a user
 * id and a version. The constructor sets every field and there are no getters, so the values are
 * reachable only by reflection.
 */
package com.valneria.igo.bean;

public class HomeReq {
    private String deviceHeight;
    private String deviceId;
    private String deviceManufacturer;
    private String deviceSystem;
    private String deviceWidth;
    private long userId;
    private String version;

    public HomeReq(String deviceHeight, String deviceId, String deviceManufacturer, String deviceSystem, String deviceWidth, long userId, String version) {
        this.deviceHeight = deviceHeight;
        this.deviceId = deviceId;
        this.deviceManufacturer = deviceManufacturer;
        this.deviceSystem = deviceSystem;
        this.deviceWidth = deviceWidth;
        this.userId = userId;
        this.version = version;
    }
}
