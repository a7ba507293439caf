package com.valneria.igo.bean;

import java.util.List;

/**
 * userLimited is how many more the user may buy at the offer price; a negative value means no limit.
 */
public class TSpecRsp extends BaseRsp {
    private List<TSpecBean> specList;
    private int userLimited;

    public List<TSpecBean> getSpecList() {
        return specList;
    }

    public int getUserLimited() {
        return userLimited;
    }
}
