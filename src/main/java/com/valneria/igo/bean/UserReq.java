/*
 * Carries a user's photo, name, phone, sex and userId, all set only in the constructor, with no
 * getters.
 */
package com.valneria.igo.bean;

public class UserReq {
    private String photo;
    private String name;
    private String phone;
    private int sex;
    private long userId;

    public UserReq(String photo, String name, String phone, int sex, long userId) {
        this.photo = photo;
        this.name = name;
        this.phone = phone;
        this.sex = sex;
        this.userId = userId;
    }
}
