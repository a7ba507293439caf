/*
 * Bundles every address field plus market and user ids into one request object whose private
 * fields are set only by the constructor, since the class has no getters or setters.
 */
package com.valneria.igo.bean;

public class AddressReq {

    private long marketId;
    private String marketName;
    private String address;
    private long addressId;
    private String doorNumber;
    private String name;
    private String phone;
    private int sex;
    private long userId;
    private int isDefault;

    /**
     * Argument order matters: marketId and addressId are both long, and sex and isDefault are both
     * int, so swapping either pair compiles without any error.
     */
    public AddressReq(long marketId, String marketName, String address, long addressId, String doorNumber,
                      String name, String phone, int sex, long userId, int isDefault) {
        this.marketId = marketId;
        this.marketName = marketName;
        this.address = address;
        this.addressId = addressId;
        this.doorNumber = doorNumber;
        this.name = name;
        this.phone = phone;
        this.sex = sex;
        this.userId = userId;
        this.isDefault = isDefault;
    }
}
