package com.valneria.igo.bean;

/**
 * What the web page is told about the shop and the user. There are no getters, so these fields are
 * read only through serialization.
 */
public class FetchBaseInfo {
    private long marketId;
    private String marketName;
    private String marketLocation;
    private String sign;
    private String timestamp;
    private long userId;
    private String userToken;

    public void setMarketId(long marketId) {
        this.marketId = marketId;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public void setMarketLocation(String marketLocation) {
        this.marketLocation = marketLocation;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
