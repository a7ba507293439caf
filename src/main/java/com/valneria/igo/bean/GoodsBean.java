/*
 * Models one product for list display and for parcelling: it exposes raw fields, derives selling
 * and marked prices as styled text, and acts as a multi-type list item whose itemType defaults to
 * ITEM_GOODS. Price display runs from getSellingPrice to getSellingPriceSimple to
 * getSellingPriceD, which chooses among hPrice, sPrice and xPrice, while getMarkedPrice uses the
 * same zero test to decide whether xPrice appears struck through. writeToParcel and the Parcel
 * constructor handle all nineteen fields in one shared order.
 */
package com.valneria.igo.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.valneria.igo.util.SpanUtils;
import com.valneria.igo.util.StringUtils;

public class GoodsBean implements MultiItemEntity, Parcelable {

    /**
     * Item type codes for the list adapter: 1 marks a header row and 2 an ordinary goods row.
     */
    public static final int ITEM_HEAD = 1;
    public static final int ITEM_GOODS = 2;

    private String color;
    private int cNumber;
    private long goodsId;
    private double hPrice;
    private String label;
    private String name;
    private String pic;
    private double sPrice;
    private int saleNumber;
    private String tSpec;
    private String tag;
    private int weight;

    /**
     * first and last are position flags that callers set through setFirst and setLast; each is
     * parcelled as a single byte.
     */
    private boolean first;
    private boolean last;

    private String take;

    /**
     * Defaults to ITEM_GOODS, so an object that never receives setItemType is treated as a goods
     * row.
     */
    private int itemType = ITEM_GOODS;

    private int number;

    /**
     * goodsType starts at -1, so an object never given setGoodsType reports -1 rather than 0.
     */
    private int goodsType = -1;
    private double xPrice;

    public GoodsBean() {
    }

    public String getColor() {
        return this.color;
    }

    public long getGoodsId() {
        return this.goodsId;
    }

    public int getGoodsType() {
        return goodsType;
    }

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public String getLabel() {
        return this.label;
    }

    /**
     * Returns an empty builder when hPrice and sPrice are both exactly 0, meaning neither of them
     * is set; otherwise it builds "¥" followed by formatMoney(xPrice) and applies strikethrough
     * through SpanUtils. Example: hPrice 0, sPrice 0, xPrice 12 gives an empty result, while
     * sPrice 9.9 with the same xPrice gives a struck-through 12.
     */
    public SpannableStringBuilder getMarkedPrice() {
        SpannableStringBuilder builder;
        if (this.hPrice == 0.0d && this.sPrice == 0.0d) {
            builder = new SpannableStringBuilder();
        } else {
            SpanUtils.SpanBuilder spanBuilder = SpanUtils.from("¥");
            spanBuilder.text(StringUtils.formatMoney(xPrice));
            spanBuilder.strikethrough();
            builder = spanBuilder.build();
        }
        return builder;
    }

    public String getName() {
        return this.name;
    }

    public int getNumber() {
        return number;
    }

    public String getPic() {
        return this.pic;
    }

    public int getSaleNumber() {
        return this.saleNumber;
    }

    /**
     * Starts from "¥ " with a trailing space, applies relativeSize(0.8f) through SpanUtils, then
     * appends the formatted price from getSellingPriceSimple.
     */
    public SpannableStringBuilder getSellingPrice() {
        SpanUtils.SpanBuilder spanBuilder = SpanUtils.from("¥ ");
        spanBuilder.relativeSize(0.8f);
        spanBuilder.text(getSellingPriceSimple());
        return spanBuilder.build();

    }

    /**
     * Precedence is hPrice, then sPrice, then xPrice, and a price counts as set only when it is
     * not exactly 0.0. Example: hPrice 0, sPrice 9.9, xPrice 12 returns 9.9; when all three are 0
     * it returns 0.0 from xPrice.
     */
    public double getSellingPriceD() {
        if (this.hPrice != 0.0d) {
            return this.hPrice;
        } else if (this.sPrice != 0.0d) {
            return this.sPrice;
        } else {
            return xPrice;
        }
    }

    /**
     * Formats the chosen numeric price with StringUtils.formatMoney; getSellingPrice uses it, so
     * the plain and styled strings always show the same value.
     */
    public String getSellingPriceSimple() {
        return StringUtils.formatMoney(getSellingPriceD());
    }

    public String getTag() {
        return this.tag;
    }

    public String getTake() {
        return this.take;
    }

    public int getWeight() {
        return this.weight;
    }

    public int getcNumber() {
        return this.cNumber;
    }

    public String gettSpec() {
        return this.tSpec;
    }

    public boolean isFirst() {
        return first;
    }

    public boolean isLast() {
        return last;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Every field goes out in this order, with each boolean written as one byte, 1 for true and 0
     * for false. A new field must be added at the same position here and in the Parcel
     * constructor.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.goodsId);
        parcel.writeString(this.name);
        parcel.writeString(this.pic);
        parcel.writeDouble(this.xPrice);
        parcel.writeDouble(this.hPrice);
        parcel.writeDouble(this.sPrice);
        parcel.writeString(this.label);
        parcel.writeString(this.color);
        parcel.writeString(this.tag);
        parcel.writeInt(this.number);
        parcel.writeInt(this.cNumber);
        parcel.writeInt(this.weight);
        parcel.writeInt(this.saleNumber);
        parcel.writeString(this.tSpec);
        parcel.writeByte(this.first ? (byte) 1 : 0);
        parcel.writeByte(this.last ? (byte) 1 : 0);
        parcel.writeInt(this.itemType);
        parcel.writeString(this.take);
        parcel.writeInt(this.goodsType);
    }

    /**
     * Mirrors writeToParcel field by field; each boolean is restored as true for any non-zero
     * byte.
     */
    protected GoodsBean(Parcel parcel) {
        this.goodsId = parcel.readLong();
        this.name = parcel.readString();
        this.pic = parcel.readString();
        this.xPrice = parcel.readDouble();
        this.hPrice = parcel.readDouble();
        this.sPrice = parcel.readDouble();
        this.label = parcel.readString();
        this.color = parcel.readString();
        this.tag = parcel.readString();
        this.number = parcel.readInt();
        this.cNumber = parcel.readInt();
        this.weight = parcel.readInt();
        this.saleNumber = parcel.readInt();
        this.tSpec = parcel.readString();
        this.first = parcel.readByte() != 0;
        this.last = parcel.readByte() != 0;
        this.itemType = parcel.readInt();
        this.take = parcel.readString();
        this.goodsType = parcel.readInt();
    }

    /**
     * FlashBean also uses this through createTypedArrayList to rebuild its goods list.
     */
    public static final Creator<GoodsBean> CREATOR = new Creator<GoodsBean>() {
        public GoodsBean createFromParcel(Parcel source) {
            return new GoodsBean(source);
        }

        public GoodsBean[] newArray(int size) {
            return new GoodsBean[size];
        }
    };
}
