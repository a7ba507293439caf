/*
 * Unchecked error carrying an app-level code and message, which BaseObserver.handleError reports
 * as they are.
 */
package com.valneria.igo.net;

public class SelfException extends RuntimeException {

    private final Integer code;
    private final String message;

    public SelfException(Integer code, String message) {
        // The superclass message gets a prefix: code 500 with "busy" gives "SelfException 500
        // busy", while getMsg returns only "busy".
        super(buildMessage(code, message));
        this.code = code;
        this.message = message;
    }

    private static String buildMessage(Integer code, String message) {
        return "SelfException " + code + " " + message;
    }

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return message;
    }
}
