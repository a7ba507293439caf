package com.valneria.igo.domain;

import io.objectbox.annotation.Entity;

@Entity
public class RemindInfo {
    private long id;
    private long time;
    private long goodsId;
    private String goodsName;

    public RemindInfo() {
    }

    public RemindInfo(long time, long goodsId, String goodsName) {
        this.time = time;
        this.goodsId = goodsId;
        this.goodsName = goodsName;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public long getId() {
        return id;
    }

    public long getTime() {
        return time;
    }

    /**
     * Only RemindInfoCursor.put calls this, to write back the id a put returns. No other field has a
     * setter.
     */
    public void setId(long id) {
        this.id = id;
    }
}
