/*
 * Request built once from a phone, a code, an int device and regId; it has no getters.
 */
package com.valneria.igo.bean;

public class LoginReq {
    private String phone;
    private String code;
    private int device;
    private String regId;

    public LoginReq(String phone, String code, int device, String regId) {
        this.phone = phone;
        this.code = code;
        this.device = device;
        this.regId = regId;
    }
}
