/*
 * Carries one coupon's id, type code, texts, a fixed value, a percent and start and end times, and
 * is Parcelable so it can cross Android component boundaries. Only getters are public, and apart
 * from the no-argument constructor the fields are set only by the Parcel constructor, so it and
 * writeToParcel must handle the ten fields in identical order.
 */
package com.valneria.igo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CouponBean implements Parcelable {
    private long couponId;
    private int type;
    private String title;
    private String name;
    private String description;
    private String notice;
    /**
     * value and percent are separate doubles, and both are always parcelled whatever the type code
     * is.
     */
    private double value;
    private double percent;
    /**
     * sTime and eTime are longs; this class does not fix their unit.
     */
    private long sTime;
    private long eTime;

    public CouponBean() {
    }

    public long getCouponId() {
        return this.couponId;
    }

    public String getDescription() {
        return this.description;
    }

    public String getName() {
        return this.name;
    }

    public String getNotice() {
        return this.notice;
    }

    public double getPercent() {
        return this.percent;
    }

    public String getTitle() {
        return this.title;
    }

    public int getType() {
        return this.type;
    }

    public double getValue() {
        return this.value;
    }

    public long geteTime() {
        return this.eTime;
    }

    public long getsTime() {
        return this.sTime;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Order: couponId, type, title, name, description, notice, value, percent, sTime, eTime.
     * Swapping the two doubles or the two longs on one side would not fail; it would silently
     * exchange their values after unparcelling.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.couponId);
        parcel.writeInt(this.type);
        parcel.writeString(this.title);
        parcel.writeString(this.name);
        parcel.writeString(this.description);
        parcel.writeString(this.notice);
        parcel.writeDouble(this.value);
        parcel.writeDouble(this.percent);
        parcel.writeLong(this.sTime);
        parcel.writeLong(this.eTime);
    }

    /**
     * Must mirror writeToParcel exactly; reading a double where a long was written corrupts every
     * field read after it.
     */
    protected CouponBean(Parcel parcel) {
        this.couponId = parcel.readLong();
        this.type = parcel.readInt();
        this.title = parcel.readString();
        this.name = parcel.readString();
        this.description = parcel.readString();
        this.notice = parcel.readString();
        this.value = parcel.readDouble();
        this.percent = parcel.readDouble();
        this.sTime = parcel.readLong();
        this.eTime = parcel.readLong();
    }

    /**
     * Used by the Android Parcel machinery to rebuild single coupons and coupon arrays.
     */
    public static final Creator<CouponBean> CREATOR = new Creator<CouponBean>() {
        public CouponBean createFromParcel(Parcel source) {
            return new CouponBean(source);
        }

        public CouponBean[] newArray(int size) {
            return new CouponBean[size];
        }
    };
}
