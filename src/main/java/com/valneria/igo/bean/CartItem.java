/*
 * Wraps one row of a multi-type cart list: itemType says which kind of row it is and spanSize how
 * wide it is. shopName, group, cart and rec are independent optional payloads, and nothing here
 * ties a payload to an item type, so the code that builds items must set the payload its type
 * needs.
 */
package com.valneria.igo.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CartItem implements MultiItemEntity {

    /**
     * A FULL item spans twice as many columns as a HALF item.
     */
    public static final int FULL_SPAN_SIZE = 2;
    public static final int HALF_SPAN_SIZE = 1;

    /**
     * Item type codes 1 to 7 must stay distinct, because getItemType is the value the multi-item
     * adapter uses to choose a row layout.
     */
    public static final int CART_SHOP = 1;
    public static final int CART_GROUP = 2;
    public static final int CART_GOODS = 3;

    // 购物车空的情况下的展示
    public static final int CART_EMPTY = 4;
    public static final int CART_CLEAR = 5;

    public static final int CART_REC_TITLE = 6;
    public static final int CART_REC_GOODS = 7;

    private int itemType;
    private int spanSize;
    // 商店的基础信息
    private String shopName;
    // 购物车信息
    private CartGroup group;
    // 购物车单个商品信息
    private CartBean cart;
    // 推荐的商品信息
    private GoodsBean rec;

    /**
     * Type and span are fixed at construction and have no setters; payloads are attached
     * afterwards through the setters.
     */
    public CartItem(int itemType,int spanSize){
        this.itemType = itemType;
        this.spanSize = spanSize;
    }

    public CartBean getCart() {
        return cart;
    }

    public CartGroup getGroup() {
        return group;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public GoodsBean getRec() {
        return rec;
    }

    public String getShopName() {
        return shopName;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public void setCart(CartBean cart) {
        this.cart = cart;
    }

    public void setGroup(CartGroup group) {
        this.group = group;
    }

    public void setRec(GoodsBean rec) {
        this.rec = rec;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }
}
