/*
 * Read-only record of a community with its id, name, address, owning marketId and a distance held
 * as a double; only getters exist.
 */
package com.valneria.igo.bean;

public class CommunityBean {
    private String address;
    private long communityId;
    private double distance;
    private long marketId;
    private String name;

    public CommunityBean() {
    }

    public String getAddress() {
        return this.address;
    }

    public long getCommunityId() {
        return this.communityId;
    }

    public double getDistance() {
        return this.distance;
    }

    public long getMarketId() {
        return this.marketId;
    }

    public String getName() {
        return this.name;
    }
}
