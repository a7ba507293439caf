/*
 * Describes one timed section with hint and secName texts, a station code and stationName, start
 * and end times and a list of GoodsBean items, and makes the whole section Parcelable. The goods
 * list is nested in the same parcel using GoodsBean's own parcelling, so GoodsBean's writeToParcel
 * and constructor must stay consistent for FlashBean to round-trip.
 */
package com.valneria.igo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FlashBean implements Parcelable {
    private String hint;
    private String secName;
    private int station;
    private String stationName;
    private long eTime;
    private long sTime;

    public List<GoodsBean> getGoods() {
        return goods;
    }

    /**
     * Gson fills this field from the JSON key goodsList rather than goods.
     */
    @SerializedName(value = "goodsList")
    private List<GoodsBean> goods;

    public FlashBean() {
    }

    public String getHint() {
        return this.hint;
    }

    public String getSecName() {
        return this.secName;
    }

    public int getStation() {
        return this.station;
    }

    public String getStationName() {
        return this.stationName;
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
     * eTime is written before sTime and the constructor reads them in the same order; swapping
     * only one side would exchange the two times.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.hint);
        parcel.writeString(this.secName);
        parcel.writeInt(this.station);
        parcel.writeString(this.stationName);
        parcel.writeLong(this.eTime);
        parcel.writeLong(this.sTime);
        // writeTypedList writes each GoodsBean through that class's own writeToParcel.
        parcel.writeTypedList(this.goods);
    }

    protected FlashBean(Parcel parcel) {
        this.hint = parcel.readString();
        this.secName = parcel.readString();
        this.station = parcel.readInt();
        this.stationName = parcel.readString();
        this.eTime = parcel.readLong();
        this.sTime = parcel.readLong();
        // GoodsBean.CREATOR must match the element type written above; it rebuilds each item
        // through GoodsBean's Parcel constructor.
        this.goods = parcel.createTypedArrayList(GoodsBean.CREATOR);
    }

    public static final Creator<FlashBean> CREATOR = new Creator<FlashBean>() {
        public FlashBean createFromParcel(Parcel source) {
            return new FlashBean(source);
        }

        public FlashBean[] newArray(int size) {
            return new FlashBean[size];
        }
    };
}
