/*
 * The self pick-up answer: the common code and message, a warning text and the cabinet orders.
 */
package com.valneria.igo.bean;

import java.util.List;

public class PickSelfRsp extends BaseRsp {
    private String warning;
    private List<PickBean> cabinetList;

    public String getWarning() {
        return warning;
    }

    public List<PickBean> getCabinetList() {
        return cabinetList;
    }
}
