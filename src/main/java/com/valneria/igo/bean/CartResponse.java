/*
 * Response body extending BaseRsp with two package-visible lists, cart groups and recommended
 * goods, either of which stays null unless something fills it.
 */
package com.valneria.igo.bean;

import java.util.List;

public class CartResponse extends BaseRsp {

    List<CartGroup> cartGoods;
    List<GoodsBean> recommendGoods;

    public CartResponse() {

    }

    public List<CartGroup> getCartGoods() {
        return this.cartGoods;
    }

    public List<GoodsBean> getRecommendGoods() {
        return this.recommendGoods;
    }
}
