/*
 * Response to an order commit, extending BaseRsp, carrying an order id, a pay fee, AfterTime, a
 * take type and OrderContentBean lines. orderId and payFee can be reset through setters. It is
 * Parcelable: writeToParcel and the Parcel constructor share one field order, which differs from
 * the declaration order.
 */
package com.valneria.igo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class OrderCommitRsp extends BaseRsp implements Parcelable {
    private long orderId;
    private double payFee;
    private long AfterTime;
    private int takeType;
    private ArrayList<OrderContentBean> orderContent;

    public OrderCommitRsp(){

    }

    public long getAfterTime() {
        return AfterTime;
    }

    public ArrayList<OrderContentBean> getOrderContent() {
        return orderContent;
    }

    public long getOrderId() {
        return orderId;
    }

    public double getPayFee() {
        return payFee;
    }

    public int getTakeType() {
        return takeType;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setPayFee(double payFee) {
        this.payFee = payFee;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence is orderId, AfterTime, takeType, payFee, orderContent. The reader must
        // follow this sequence, not the declaration order, or payFee and takeType would be
        // misread.
        dest.writeLong(this.orderId);
        dest.writeLong(this.AfterTime);
        dest.writeInt(this.takeType);
        dest.writeDouble(this.payFee);
        dest.writeTypedList(this.orderContent);
    }

    /**
     * Inherited BaseRsp fields are not restored; only the five fields written above come back.
     */
    protected OrderCommitRsp(Parcel in) {
        this.orderId = in.readLong();
        this.AfterTime = in.readLong();
        this.takeType = in.readInt();
        this.payFee = in.readDouble();
        this.orderContent = in.createTypedArrayList(OrderContentBean.CREATOR);
    }

    public static final Parcelable.Creator<OrderCommitRsp> CREATOR = new Parcelable.Creator<OrderCommitRsp>() {
        @Override
        public OrderCommitRsp createFromParcel(Parcel source) {
            return new OrderCommitRsp(source);
        }

        @Override
        public OrderCommitRsp[] newArray(int size) {
            return new OrderCommitRsp[size];
        }
    };
}
