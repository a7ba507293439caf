/*
 * One order line: order and goods ids, name, picture, quantity, price, cost, tag and tSpec. Fields
 * are read through getters and are set only by the Parcel constructor, which reads them in the
 * order writeToParcel wrote them. CREATOR plugs that constructor into Android's Parcelable
 * machinery, so the order classes can write lists of these with writeTypedList and rebuild them
 * with createTypedArrayList.
 */
package com.valneria.igo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderContentBean implements Parcelable {
    private long orderId;
    private long goodsId;
    private String name;
    private String pic;
    private int number;
    private double price;
    private double cost;
    private String tag;
    private String tSpec;

    /**
     * Leaves every field at its default (0 or null), and there are no setters.
     */
    public OrderContentBean(){

    }

    public double getCost() {
        return cost;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getPic() {
        return pic;
    }

    public double getPrice() {
        return price;
    }

    public String getTag() {
        return tag;
    }

    public String gettSpec() {
        return tSpec;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes nine values in a fixed order: two longs, two strings, an int, two doubles, two
        // strings. Changing one side without the other misaligns every later read.
        dest.writeLong(this.orderId);
        dest.writeLong(this.goodsId);
        dest.writeString(this.name);
        dest.writeString(this.pic);
        dest.writeInt(this.number);
        dest.writeDouble(this.price);
        dest.writeDouble(this.cost);
        dest.writeString(this.tag);
        dest.writeString(this.tSpec);
    }

    protected OrderContentBean(Parcel in) {
        this.orderId = in.readLong();
        this.goodsId = in.readLong();
        this.name = in.readString();
        this.pic = in.readString();
        this.number = in.readInt();
        this.price = in.readDouble();
        this.cost = in.readDouble();
        this.tag = in.readString();
        this.tSpec = in.readString();
    }

    public static final Parcelable.Creator<OrderContentBean> CREATOR = new Parcelable.Creator<OrderContentBean>() {
        @Override
        public OrderContentBean createFromParcel(Parcel source) {
            return new OrderContentBean(source);
        }

        @Override
        public OrderContentBean[] newArray(int size) {
            return new OrderContentBean[size];
        }
    };
}
