/*
 * Parcelable bundle of a coupon list, an order prompt and a delivery-time list, so it can pass
 * between Android components. writeToParcel writes the three fields in a fixed order and the
 * Parcel constructor reads them back in that same order, with CREATOR linking the two. The
 * no-argument constructor plus the setters build an instance by hand.
 */
package com.valneria.igo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class OrderAddInfo implements Parcelable {
    private ArrayList<CouponBean> coupons;
    private OrderPromptRsp prompt;
    private ArrayList<DeliveryTimeBean> deliveryTimes;

    public OrderAddInfo() {
    }

    public ArrayList<CouponBean> getCoupons() {
        return coupons;
    }

    public ArrayList<DeliveryTimeBean> getDeliveryTimes() {
        return deliveryTimes;
    }

    public OrderPromptRsp getPrompt() {
        return prompt;
    }

    public void setCoupons(ArrayList<CouponBean> coupons) {
        this.coupons = coupons;
    }

    public void setDeliveryTimes(ArrayList<DeliveryTimeBean> deliveryTimes) {
        this.deliveryTimes = deliveryTimes;
    }

    public void setPrompt(OrderPromptRsp prompt) {
        this.prompt = prompt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: coupons, prompt, deliveryTimes. A null list
        // is written as a marker and read back as null.
        dest.writeTypedList(this.coupons);
        dest.writeParcelable(this.prompt, flags);
        dest.writeTypedList(this.deliveryTimes);
    }

    protected OrderAddInfo(Parcel in) {
        this.coupons = in.createTypedArrayList(CouponBean.CREATOR);
        // readParcelable needs the OrderPromptRsp class loader to instantiate the nested object.
        this.prompt = in.readParcelable(OrderPromptRsp.class.getClassLoader());
        this.deliveryTimes = in.createTypedArrayList(DeliveryTimeBean.CREATOR);
    }

    public static final Parcelable.Creator<OrderAddInfo> CREATOR = new Parcelable.Creator<OrderAddInfo>() {
        @Override
        public OrderAddInfo createFromParcel(Parcel source) {
            return new OrderAddInfo(source);
        }

        @Override
        public OrderAddInfo[] newArray(int size) {
            return new OrderAddInfo[size];
        }
    };
}
