/*
 * Holds one address record (contact name, phone, sex code, address text, door number, default flag
 * and id) and lets it be passed between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor, reached through CREATOR, must stay in lockstep: both handle the seven fields
 * in the same order, and that order differs from the field declaration order.
 */
package com.valneria.igo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AddressBean implements Parcelable {
    private String address;
    private long addressId;
    private String doorNumber;
    /**
     * isDefault is an int flag rather than a boolean; it is parcelled with writeInt and readInt,
     * so any int value survives the round trip.
     */
    private int isDefault;
    private String name;
    private String phone;
    private int sex;

    public AddressBean() {
    }

    public String getAddress() {
        return this.address;
    }

    public long getAddressId() {
        return this.addressId;
    }

    public String getDoorNumber() {
        return this.doorNumber;
    }

    public int getIsDefault() {
        return this.isDefault;
    }

    public String getName() {
        return this.name;
    }

    public String getPhone() {
        return this.phone;
    }

    public int getSex() {
        return this.sex;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressId(long addressId) {
        this.addressId = addressId;
    }

    public void setDoorNumber(String doorNumber) {
        this.doorNumber = doorNumber;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes isDefault, addressId, name, sex, phone, address, doorNumber in that order; a new
     * field must be written and read at the same position in the Parcel constructor, or every
     * later read picks up the wrong bytes.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.isDefault);
        parcel.writeLong(this.addressId);
        parcel.writeString(this.name);
        parcel.writeInt(this.sex);
        parcel.writeString(this.phone);
        parcel.writeString(this.address);
        parcel.writeString(this.doorNumber);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote; a mismatch would, for example, read
     * addressId's long where name's string was expected and corrupt everything after it.
     */
    protected AddressBean(Parcel parcel) {
        this.isDefault = parcel.readInt();
        this.addressId = parcel.readLong();
        this.name = parcel.readString();
        this.sex = parcel.readInt();
        this.phone = parcel.readString();
        this.address = parcel.readString();
        this.doorNumber = parcel.readString();
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays from a Parcel; createFromParcel
     * delegates to the protected constructor.
     */
    public static final Creator<AddressBean> CREATOR = new Creator<AddressBean>() {
        public AddressBean createFromParcel(Parcel source) {
            return new AddressBean(source);
        }

        public AddressBean[] newArray(int size) {
            return new AddressBean[size];
        }
    };
}
