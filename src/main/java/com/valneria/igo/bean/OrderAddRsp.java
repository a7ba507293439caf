/*
 * Order-preview response extending BaseRsp. It holds a take type, an order id, a hint, a link,
 * remark and bag flags, five fee doubles, a default address and four GoodsBean lists. Gson maps
 * the JSON key defaultAddress onto curAddress. It is also Parcelable: writeToParcel and the Parcel
 * constructor walk the same field sequence, and CREATOR rebuilds instances from a Parcel. Only
 * getters exist, so the object is read-only after construction.
 */
package com.valneria.igo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderAddRsp extends BaseRsp implements Parcelable{
    private int takeType;

    private long orderId;
    private String hint;
    private String link;
    private int isRemarks;
    private int bagEnable;
    private double deliveryFee;
    private double initFee;
    private double goodsFee;
    private double discount;
    private double hyperFee;

    /**
     * Without this annotation Gson would look for a key named curAddress and leave the address
     * null.
     */
    @SerializedName("defaultAddress")
    private AddressBean curAddress;
    private List<GoodsBean> goods;

    /**
     * These three lists are kept apart from goods and parceled independently; nothing here relates
     * their contents.
     */
    private List<GoodsBean> todayGoods;
    private List<GoodsBean> fifteenGoods;
    private List<GoodsBean> nextDayGoods;

    public OrderAddRsp(){

    }

    public int getBagEnable() {
        return bagEnable;
    }

    public AddressBean getCurAddress() {
        return curAddress;
    }

    public double getDeliveryFee() {
        return deliveryFee;
    }

    public double getDiscount() {
        return discount;
    }

    public List<GoodsBean> getFifteenGoods() {
        return fifteenGoods;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public double getGoodsFee() {
        return goodsFee;
    }

    public String getHint() {
        return hint;
    }

    public double getHyperFee() {
        return hyperFee;
    }

    public double getInitFee() {
        return initFee;
    }

    public int getIsRemarks() {
        return isRemarks;
    }

    public String getLink() {
        return link;
    }

    public List<GoodsBean> getNextDayGoods() {
        return nextDayGoods;
    }

    public long getOrderId() {
        return orderId;
    }

    public int getTakeType() {
        return takeType;
    }

    public List<GoodsBean> getTodayGoods() {
        return todayGoods;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes must stay in this exact order, because reading a double where an int was written
        // would shift every later field. Inherited BaseRsp fields are not written, so they are
        // absent after unparceling.
        dest.writeInt(this.takeType);
        dest.writeLong(this.orderId);
        dest.writeString(this.hint);
        dest.writeString(this.link);
        dest.writeInt(this.isRemarks);
        dest.writeInt(this.bagEnable);
        dest.writeDouble(this.deliveryFee);
        dest.writeDouble(this.initFee);
        dest.writeDouble(this.goodsFee);
        dest.writeDouble(this.discount);
        dest.writeDouble(this.hyperFee);
        // flags is passed through so the nested AddressBean is written under the same write flags.
        dest.writeParcelable(this.curAddress, flags);
        dest.writeTypedList(this.goods);
        dest.writeTypedList(this.todayGoods);
        dest.writeTypedList(this.fifteenGoods);
        dest.writeTypedList(this.nextDayGoods);
    }

    /**
     * Mirrors writeToParcel: fields are read in identical order, primitives first, then the
     * address and the four lists. Null lists come back as null.
     */
    protected OrderAddRsp(Parcel in) {
        this.takeType = in.readInt();
        this.orderId = in.readLong();
        this.hint = in.readString();
        this.link = in.readString();
        this.isRemarks = in.readInt();
        this.bagEnable = in.readInt();
        this.deliveryFee = in.readDouble();
        this.initFee = in.readDouble();
        this.goodsFee = in.readDouble();
        this.discount = in.readDouble();
        this.hyperFee = in.readDouble();
        // readParcelable needs the AddressBean class loader to build the nested object.
        this.curAddress = in.readParcelable(AddressBean.class.getClassLoader());
        this.goods = in.createTypedArrayList(GoodsBean.CREATOR);
        this.todayGoods = in.createTypedArrayList(GoodsBean.CREATOR);
        this.fifteenGoods = in.createTypedArrayList(GoodsBean.CREATOR);
        this.nextDayGoods = in.createTypedArrayList(GoodsBean.CREATOR);
    }

    public static final Parcelable.Creator<OrderAddRsp> CREATOR = new Parcelable.Creator<OrderAddRsp>() {
        @Override
        public OrderAddRsp createFromParcel(Parcel source) {
            return new OrderAddRsp(source);
        }

        @Override
        public OrderAddRsp[] newArray(int size) {
            return new OrderAddRsp[size];
        }
    };
}
