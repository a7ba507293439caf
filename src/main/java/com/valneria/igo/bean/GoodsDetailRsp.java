/*
 * Extends BaseRsp with a product's GoodsDetailInfo, its list of GoodsDetailPic pictures and a
 * linkGoods list of GoodsBean; the getters return the stored references directly.
 */
package com.valneria.igo.bean;

import java.util.List;

public class GoodsDetailRsp extends BaseRsp {

    private GoodsDetailInfo goodsInfo;
    private List<GoodsDetailPic> goodsPic;
    private List<GoodsBean> linkGoods;

    public GoodsDetailRsp() {
    }

    public GoodsDetailInfo getGoodsInfo() {
        return this.goodsInfo;
    }

    public List<GoodsDetailPic> getGoodsPic() {
        return this.goodsPic;
    }

    public List<GoodsBean> getLinkGoods() {
        return linkGoods;
    }
}
