/*
 * Order-detail response extending BaseRsp whose fields Gson fills from prefixed JSON keys. base_
 * keys carry order data, delivery_ keys carry recipient data, take_cabinet carries the cabinet,
 * and base_orderGoods carries the line list. The Java names drop these prefixes, and all values
 * are exposed only through getters.
 */
package com.valneria.igo.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderDetailRsp extends BaseRsp {

    /**
     * Each SerializedName must match the server key exactly; a mismatch leaves that field at 0 or
     * null without any error.
     */
    @SerializedName("base_orderId")
    private long orderId;
    @SerializedName("base_orderDone")
    private int orderDone;
    /**
     * payType is a string here, unlike the int payType in OrderCommitReq.
     */
    @SerializedName("base_payType")
    private String payType;
    @SerializedName("base_orderStation")
    private int orderStation;
    @SerializedName("base_orderType")
    private int orderType;
    @SerializedName("base_deliveryFee")
    private double deliveryFee;
    /**
     * orderFee, discount and payFee arrive as separate doubles; this class does not check that
     * they reconcile.
     */
    @SerializedName("base_orderFee")
    private double orderFee;
    @SerializedName("base_discount")
    private double discount;
    @SerializedName("base_payFee")
    private double payFee;
    /**
     * orderTime and deliveryTime are kept as raw strings; no parsing happens in this class.
     */
    @SerializedName("base_orderTime")
    private String orderTime;
    @SerializedName("base_market")
    private String market;
    @SerializedName("delivery_address")
    private String deliveryAddress;
    @SerializedName("delivery_name")
    private String deliveryName;
    @SerializedName("delivery_phone")
    private String deliveryPhone;
    @SerializedName("take_cabinet")
    private String takeCabinet;
    @SerializedName("delivery_time")
    private String deliveryTime;
    /**
     * Mapped onto contentList; it stays null if the key is absent.
     */
    @SerializedName("base_orderGoods")
    private List<OrderContentBean> contentList;

    public List<OrderContentBean> getContentList() {
        return contentList;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public double getDeliveryFee() {
        return deliveryFee;
    }

    public String getDeliveryName() {
        return deliveryName;
    }

    public String getDeliveryPhone() {
        return deliveryPhone;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public double getDiscount() {
        return discount;
    }

    public String getMarket() {
        return market;
    }

    public int getOrderDone() {
        return orderDone;
    }

    public double getOrderFee() {
        return orderFee;
    }

    public long getOrderId() {
        return orderId;
    }

    public int getOrderStation() {
        return orderStation;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public int getOrderType() {
        return orderType;
    }

    public double getPayFee() {
        return payFee;
    }

    public String getPayType() {
        return payType;
    }

    public String getTakeCabinet() {
        return takeCabinet;
    }
}
