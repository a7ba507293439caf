/*
 * A mutable holder of the user's id, token, phone, name, photo and sex, with a getter and a setter
 * for each field.
 */
package com.valneria.igo.bean;

/**
 * The logged-in user as kept in UserPrefs.
 */
public class User {
    /**
     * A long, 0 until set or parsed.
     */
    private long userId;
    /**
     * Null until set, so callers must handle a missing token.
     */
    private String userToken;
    private String phone;
    private String name;
    private String photo;
    /**
     * A plain int; this class gives its values no meaning and accepts any number.
     */
    private int sex;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
