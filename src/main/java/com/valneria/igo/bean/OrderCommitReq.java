/*
 * Order-submission request with two constructors that fill different subsets of fields; the fields
 * have no getters.
 */
package com.valneria.igo.bean;

public class OrderCommitReq {
    private long orderId;
    private int bagEnable;
    private int takeType;
    private long couponId;
    private double money;
    private long addressId;
    private String delivery;
    private String ip;
    private int payType;
    private int compType;
    private int comp;
    private String remarks;

    /**
     * Form with bag, coupon, address, delivery and remarks; payType, compType and comp stay 0.
     */
    public OrderCommitReq(long orderId, int bagEnable, int takeType, long couponId, double money, long addressId, String delivery, String ip,String remarks) {
        this.orderId = orderId;
        this.bagEnable = bagEnable;
        this.takeType = takeType;
        this.couponId = couponId;
        this.money = money;
        this.addressId = addressId;
        this.delivery = delivery;
        this.ip = ip;
        this.remarks = remarks;
    }

    /**
     * Form carrying payType, compType and comp. bagEnable, couponId and addressId stay 0 while
     * delivery and remarks stay null, so the two forms differ in which fields are set.
     */
    public OrderCommitReq(long orderId, int takeType, double money, String ip, int payType, int compType, int comp) {
        this.orderId = orderId;
        this.takeType = takeType;
        this.money = money;
        this.ip = ip;
        this.payType = payType;
        this.compType = compType;
        this.comp = comp;
    }
}
