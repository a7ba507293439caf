/*
 * Carries regId, userId and device, set only in the constructor, with no getters.
 */
package com.valneria.igo.bean;

public class RegIdReq {
    private String regId;
    private String userId;
    private int device;

    public RegIdReq(String regId, String userId, int device) {
        this.regId = regId;
        this.userId = userId;
        this.device = device;
    }
}
