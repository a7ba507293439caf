/*
 * Read-only record of an operation block with an operationId, a pic, a station code, a typeA code
 * and a list of GoodsBean items. Unlike FlashBean, which stores its times as longs, this class
 * keeps sTime and eTime as Strings and exposes them through getSTime and getETime.
 */
package com.valneria.igo.bean;

import java.util.List;

public class HomeHyperBean {
    private String eTime;
    private List<GoodsBean> goods;
    private long operationId;
    private String pic;
    private String sTime;
    private int station;
    private int typeA;

    public HomeHyperBean() {
    }

    public String getETime() {
        return this.eTime;
    }

    public List<GoodsBean> getGoods() {
        return this.goods;
    }

    public long getOperationId() {
        return this.operationId;
    }

    public String getPic() {
        return this.pic;
    }

    public String getSTime() {
        return this.sTime;
    }

    public int getStation() {
        return this.station;
    }

    public int getTypeA() {
        return this.typeA;
    }
}
