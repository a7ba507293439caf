package com.valneria.igo.bean;

/**
 * Common part of the server's responses: code 200 means success, otherwise message says why.
 */
public class BaseRsp {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
