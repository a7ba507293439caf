/*
 * Response extending BaseRsp with four string values (jwtAccount, offset, timestamp and token),
 * each with a plain getter and setter. Offset and timestamp stay strings, so any numeric use needs
 * parsing by the caller.
 */
package com.valneria.igo.bean;

public class JwtRsp extends BaseRsp {
    private String jwtAccount;
    private String offset;
    private String timestamp;
    private String token;

    public String getJwtAccount() {
        return jwtAccount;
    }

    public String getOffset() {
        return offset;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }

    public void setJwtAccount(String jwtAccount) {
        this.jwtAccount = jwtAccount;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
