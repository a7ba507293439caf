/*
 * Read-only block of a cutDown long, an operation id, two picture strings, an int station and a
 * GoodsBean list. Nothing in the class assigns these, so unset fields stay 0 or null.
 */
package com.valneria.igo.bean;

import java.util.List;

public class HomeSeckillBean {

    private long cutDown;
    private long operationId;
    private String pic;
    private String pic_black;
    private int station;
    private List<GoodsBean> goods;

    public long getCutDown() {
        return cutDown;
    }

    public long getOperationId() {
        return operationId;
    }

    public String getPic() {
        return pic;
    }

    public String getPic_black() {
        return pic_black;
    }

    public int getStation() {
        return station;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }
}
