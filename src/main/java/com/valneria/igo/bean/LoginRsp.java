/*
 * The login answer: the common code and message, plus the user's id and token.
 */
package com.valneria.igo.bean;

public class LoginRsp extends BaseRsp {
    private long userId;
    private String token;

    public long getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
